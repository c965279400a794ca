/*
 * A plain holder of enterprise and contact details that turns into a new EnterpriseInfo for the
 * certificate library. Callers fill it either through the public fields or through the setters,
 * which touch the same state. They then call getApplyInfo, which copies every field across one by
 * one. isUser always returns false, which marks an object as the enterprise kind of CertApply.
 */
package org.zaldatec.cert.sign.mshield;

import com.renlelio.mshield.hsof.entity.EnterpriseInfo;

/**
 * 证书企业用户
 */
public class CertEnterprise implements CertApply {

    /**
     * There is no explicit constructor, so every String field starts as null until it is assigned.
     */
    public String entName;
    public String entCreditCode;
    public String entRegNo;
    public String entOrgCode;
    public String entTINNo;
    public String city;
    public String province;
    public String country;
    public String zipCode;
    public String email;
    public String fax;
    public String contactMan;
    /**
     * contactCardType and contactGender are ints and default to 0 when never set, so an unset
     * value cannot be told apart from a real 0.
     */
    public int contactCardType;
    public String contactCardNo;
    public int contactGender;
    public String contactEmail;
    public String contactMoblie;
    public String contactAddress;
    public String contactZipCode;
    public String contactProvince;
    public String contactCity;
    public String contactUnit;
    public String contactOrg;

    /**
     * The return type is narrowed from ApplyInfo to EnterpriseInfo, which the language allows only
     * because EnterpriseInfo is an ApplyInfo. Callers holding a CertEnterprise therefore get the
     * concrete type without a cast.
     */
    @Override
    public EnterpriseInfo getApplyInfo() {
        // A new EnterpriseInfo is built on each call, so changing this object later does not alter
        // one returned earlier. A field added to this class reaches the library only if its setter
        // call is also added here.
        EnterpriseInfo enterpriseInfo = new EnterpriseInfo();
        enterpriseInfo.setEntName(entName);
        enterpriseInfo.setEntCreditCode(entCreditCode);
        enterpriseInfo.setEntRegNo(entRegNo);
        enterpriseInfo.setEntOrgCode(entOrgCode);
        enterpriseInfo.setEntTINNo(entTINNo);
        enterpriseInfo.setCity(city);
        enterpriseInfo.setProvince(province);
        enterpriseInfo.setCountry(country);
        enterpriseInfo.setZipCode(zipCode);
        enterpriseInfo.setEmail(email);
        enterpriseInfo.setFax(fax);
        enterpriseInfo.setContactMan(contactMan);
        enterpriseInfo.setContactCardType(contactCardType);
        enterpriseInfo.setContactCardNo(contactCardNo);
        enterpriseInfo.setContactGender(contactGender);
        enterpriseInfo.setContactEmail(contactEmail);
        enterpriseInfo.setContactMoblie(contactMoblie);
        enterpriseInfo.setContactAddress(contactAddress);
        enterpriseInfo.setContactZipCode(contactZipCode);
        enterpriseInfo.setContactProvince(contactProvince);
        enterpriseInfo.setContactCity(contactCity);
        enterpriseInfo.setContactUnit(contactUnit);
        enterpriseInfo.setContactOrg(contactOrg);
        return enterpriseInfo;
    }

    /**
     * The getters and setters from here on only read and write the matching public field, with no
     * checks or conversion.
     */
    public String getCity() {
        return city;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactCardNo() {
        return contactCardNo;
    }

    public int getContactCardType() {
        return contactCardType;
    }

    public String getContactCity() {
        return contactCity;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public int getContactGender() {
        return contactGender;
    }

    public String getContactMan() {
        return contactMan;
    }

    public String getContactMoblie() {
        return contactMoblie;
    }

    public String getContactOrg() {
        return contactOrg;
    }

    public String getContactProvince() {
        return contactProvince;
    }

    public String getContactUnit() {
        return contactUnit;
    }

    public String getContactZipCode() {
        return contactZipCode;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getEntCreditCode() {
        return entCreditCode;
    }

    public String getEntName() {
        return entName;
    }

    public String getEntOrgCode() {
        return entOrgCode;
    }

    public String getEntRegNo() {
        return entRegNo;
    }

    public String getEntTINNo() {
        return entTINNo;
    }

    public String getFax() {
        return fax;
    }

    public String getProvince() {
        return province;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Always false here, while CertUser returns true.
     */
    @Override
    public boolean isUser() {
        return false;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactCardNo(String contactCardNo) {
        this.contactCardNo = contactCardNo;
    }

    public void setContactCardType(int contactCardType) {
        this.contactCardType = contactCardType;
    }

    public void setContactCity(String contactCity) {
        this.contactCity = contactCity;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactGender(int contactGender) {
        this.contactGender = contactGender;
    }

    public void setContactMan(String contactMan) {
        this.contactMan = contactMan;
    }

    public void setContactMoblie(String contactMoblie) {
        this.contactMoblie = contactMoblie;
    }

    public void setContactOrg(String contactOrg) {
        this.contactOrg = contactOrg;
    }

    public void setContactProvince(String contactProvince) {
        this.contactProvince = contactProvince;
    }

    public void setContactUnit(String contactUnit) {
        this.contactUnit = contactUnit;
    }

    public void setContactZipCode(String contactZipCode) {
        this.contactZipCode = contactZipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntCreditCode(String entCreditCode) {
        this.entCreditCode = entCreditCode;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setEntOrgCode(String entOrgCode) {
        this.entOrgCode = entOrgCode;
    }

    public void setEntRegNo(String entRegNo) {
        this.entRegNo = entRegNo;
    }

    public void setEntTINNo(String entTINNo) {
        this.entTINNo = entTINNo;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Prints every field, including the contact card number, mobile and email, so any log that
     * receives this string holds those values.
     */
    @Override
    public String toString() {
        return "CertEnterprise{" +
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
}
