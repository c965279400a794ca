/*
 * Holds an enterprise certificate applicant's details in public fields: company identifiers and
 * location first, then one contact person's identity and address. It implements ApplyInfo and
 * answers false from isUser(), which is how it is told apart from UserInfo when both are passed
 * around as ApplyInfo. InfoConverter.toEnterprise casts to this class and copies every field into
 * an Enterprise, so a field added here reaches Enterprise only if that converter gets a matching
 * line. The getters and setters are plain field access with no checks.
 */
package com.renlelio.mshield.hsof.entity;

import com.renlelio.mshield.hsof.interfaces.ApplyInfo;

public class EnterpriseInfo implements ApplyInfo {
    /**
     * The five company identifiers are plain strings with no format check, and any of them may
     * stay null.
     */
    public String entName; //企业名称
    public String entCreditCode; //企业社会统一信用代码
    public String entRegNo; //工商注册号
    public String entOrgCode; //企业组织机构代码
    public String entTINNo; //企业税务登记号

    /**
     * Location and contact channels for the company itself, kept apart from the contact fields
     * below, which describe the contact person.
     */
    public String city;    //企业所在城市
    public String province; //企业所在省份编码
    public String country;  //企业所在国家地区编码
    public String zipCode;  //企业邮编
    public String email;    // 邮箱
    public String fax; // 传真

    /**
     * Every field from here down concerns the contact person, and toEnterprise copies each one
     * into the matching Enterprise contact setter.
     */
    public String contactMan; //企业联系人名称
    /**
     * Because this is an int, an unset card type reads 0 rather than null, and toString prints it
     * without quotes.
     */
    public int contactCardType;    //联系人证件类型
    public String contactCardNo; //联系人证件号码
    /**
     * The same int default applies as for contactCardType: an unset value is 0, and toEnterprise
     * passes it on unchanged.
     */
    public int contactGender; //联系人性别
    public String contactEmail; //联系人邮箱
    /**
     * The spelling contactMoblie is used by this field, its getter and setter, and Enterprise's
     * setter, so a rename has to touch all of them.
     */
    public String contactMoblie; //联系人手机号码
    public String contactAddress; //联系人地址
    public String contactZipCode; //联系人邮编
    public String contactProvince; //联系人所在省份编码
    public String contactCity; //联系人所在城市名称
    public String contactUnit;    //联系人所在单位名称
    public String contactOrg;    //联系人所在部门名称

    /**
     * Each getter returns the stored reference itself; since String is immutable, callers cannot
     * change this object through a getter.
     */
    public String getEntName() {
        return entName;
    }

    public String getEntCreditCode() {
        return entCreditCode;
    }

    public String getEntRegNo() {
        return entRegNo;
    }

    public String getEntOrgCode() {
        return entOrgCode;
    }

    public String getEntTINNo() {
        return entTINNo;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getContactMan() {
        return contactMan;
    }

    public int getContactCardType() {
        return contactCardType;
    }

    public String getContactCardNo() {
        return contactCardNo;
    }

    public int getContactGender() {
        return contactGender;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactMoblie() {
        return contactMoblie;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactZipCode() {
        return contactZipCode;
    }

    public String getContactProvince() {
        return contactProvince;
    }

    public String getContactCity() {
        return contactCity;
    }

    public String getContactUnit() {
        return contactUnit;
    }

    public String getContactOrg() {
        return contactOrg;
    }

    /**
     * The setters assign without validation, so null, empty or very long values are kept exactly
     * as given.
     */
    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setEntCreditCode(String entCreditCode) {
        this.entCreditCode = entCreditCode;
    }

    public void setEntRegNo(String entRegNo) {
        this.entRegNo = entRegNo;
    }

    public void setEntOrgCode(String entOrgCode) {
        this.entOrgCode = entOrgCode;
    }

    public void setEntTINNo(String entTINNo) {
        this.entTINNo = entTINNo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setContactMan(String contactMan) {
        this.contactMan = contactMan;
    }

    public void setContactCardType(int contactCardType) {
        this.contactCardType = contactCardType;
    }

    public void setContactCardNo(String contactCardNo) {
        this.contactCardNo = contactCardNo;
    }

    public void setContactGender(int contactGender) {
        this.contactGender = contactGender;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactMoblie(String contactMoblie) {
        this.contactMoblie = contactMoblie;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactZipCode(String contactZipCode) {
        this.contactZipCode = contactZipCode;
    }

    public void setContactProvince(String contactProvince) {
        this.contactProvince = contactProvince;
    }

    public void setContactCity(String contactCity) {
        this.contactCity = contactCity;
    }

    public void setContactUnit(String contactUnit) {
        this.contactUnit = contactUnit;
    }

    public void setContactOrg(String contactOrg) {
        this.contactOrg = contactOrg;
    }

    /**
     * Lists all twenty-three fields in declaration order; string values are wrapped in single
     * quotes, so a null prints as 'null', while the two int fields print bare.
     */
    @Override
    public String toString() {
        return "EnterpriseInfo{" +
                "entName='" + entName + '\'' +
                ", entCreditCode='" + entCreditCode + '\'' +
                ", entRegNo='" + entRegNo + '\'' +
                ", entOrgCode='" + entOrgCode + '\'' +
                ", entTINNo='" + entTINNo + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", country='" + country + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", email='" + email + '\'' +
                ", fax='" + fax + '\'' +
                ", contactMan='" + contactMan + '\'' +
                ", contactCardType=" + contactCardType +
                ", contactCardNo='" + contactCardNo + '\'' +
                ", contactGender=" + contactGender +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactMoblie='" + contactMoblie + '\'' +
                ", contactAddress='" + contactAddress + '\'' +
                ", contactZipCode='" + contactZipCode + '\'' +
                ", contactProvince='" + contactProvince + '\'' +
                ", contactCity='" + contactCity + '\'' +
                ", contactUnit='" + contactUnit + '\'' +
                ", contactOrg='" + contactOrg + '\'' +
                '}';
    }

    /**
     * Always false, whereas UserInfo returns true, so a caller holding an ApplyInfo can choose
     * between toEnterprise and toUser without using instanceof.
     */
    @Override
    public boolean isUser() {
        return false;
    }
}
