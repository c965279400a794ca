/*
 * Holds one user's personal registration data as public fields with plain getters and setters.
 * Every value is a string except cardType and gender, which are ints defaulting to 0. No method
 * validates or converts a value, so each getter returns exactly what was last set, or null for a
 * string never assigned.
 */
package com.renlelio.mshield.sof.entity;

public class User {

    public String userName;
    /**
     * Because it is a primitive int, an unset card type reads as 0 and cannot be distinguished
     * from an explicit 0.
     */
    public int cardType;
    public String cardNo;
    public String mobile;
    public String address;
    /**
     * The field is named zipcode here, while Enterprise uses zipCode, so code copying between the
     * two must map the names by hand.
     */
    public String zipcode;
    public String email;
    public int gender;
    public String province;
    public String city;
    public String unit;
    public String org;
    public String country;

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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Any int is stored unchanged; no set of valid values is checked.
     */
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

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order with strings quoted, so card number,
        // mobile and address appear in full wherever this text is logged.
        return "User{" +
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
}
