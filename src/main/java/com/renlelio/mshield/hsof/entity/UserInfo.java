/*
 * Holds an individual certificate applicant's details as public fields: name, identity document,
 * contact channels, and the organisation hierarchy the person belongs to. It implements ApplyInfo
 * and returns true from isUser(), the flag that separates it from EnterpriseInfo.
 * InfoConverter.toUser casts an ApplyInfo to this class and copies all thirteen fields into a
 * User, so a new field added here also needs a line in that converter.
 */
package com.renlelio.mshield.hsof.entity;

import com.renlelio.mshield.hsof.interfaces.ApplyInfo;

/**
 * 申请用户信息
 */
public class UserInfo implements ApplyInfo {

    /**
     * 数字证书用户姓名
     */
    public String userName;

    /**
     * 证件类型
     */
    public int cardType;

    /**
     * 证件号码
     */
    public String cardNo;

    /**
     * 手机号码
     */
    public String mobile;

    /**
     * 用户联系地址
     */
    public String address;

    /**
     * 用户联系人邮政编码
     */
    public String zipcode;

    /**
     * 用户联系人邮件
     */
    public String email;

    /**
     * 用户所属机构的省或直辖市名称
     */
    public String province;

    /**
     * 用户所属机构的子公司级地区或城市名称
     */
    public String city;
    /**
     * 用户所属机构的分（子）公司名称
     */
    public String unit;
    /**
     * 用户所属机构的部门名称
     */
    public String org;
    /**
     * 用户国家码
     */
    public String country;

    /**
     * 性别
     */
    public int gender;


    /**
     * The accessors are ordered alphabetically rather than in field order, and each getter returns
     * its field directly, with no default applied to null strings.
     */
    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrg() {
        return org;
    }

    public String getProvince() {
        return province;
    }

    public String getUnit() {
        return unit;
    }

    public String getUserName() {
        return userName;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * The setters store values unchecked; cardType and gender are ints, so if left unset they hold
     * 0, which toUser passes on to User.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Prints the fields in declaration order except gender, which appears right after email;
     * string values are single-quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", cardType=" + cardType +
                ", cardNo='" + cardNo + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", zipcode='" + zipcode + '\'' +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", unit='" + unit + '\'' +
                ", org='" + org + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    /**
     * Always true, and an ApplyInfo that answers true here is one toUser can cast, whereas
     * EnterpriseInfo answers false and goes to toEnterprise.
     */
    @Override
    public boolean isUser() {
        return true;
    }
}
