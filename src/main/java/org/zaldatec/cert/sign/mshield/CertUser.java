/*
 * Holds one person's details and turns them into a new UserInfo for the certificate library. It
 * also implements Parcelable so it can be passed through an Android Intent or Bundle.
 * writeToParcel writes the thirteen fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. isUser always returns true, which marks an
 * object as the personal kind of CertApply.
 */
package org.zaldatec.cert.sign.mshield;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;

/**
 * 证书个人用户
 */
public class CertUser implements CertApply, Parcelable {

    public String userName;
    public int cardType;
    public String cardNo;//证件号码
    public String mobile;//手机号码
    public String address;//联系地址
    public String zipcode;//邮编
    public String email;
    public int gender;//性别
    public String province;//省份
    public String city;//城市
    public String unit;//工作单位
    public String org;//部门
    public String country;

    public CertUser() {
    }

    /**
     * Reads eleven strings and two ints in exactly the order writeToParcel writes them. A new
     * field must go in at the same position in both methods, or every later value is read into the
     * wrong field.
     */
    public CertUser(Parcel in) {
        userName = in.readString();
        cardType = in.readInt();
        cardNo = in.readString();
        mobile = in.readString();
        address = in.readString();
        zipcode = in.readString();
        email = in.readString();
        gender = in.readInt();
        province = in.readString();
        city = in.readString();
        unit = in.readString();
        org = in.readString();
        country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public ApplyInfo getApplyInfo() {
        // A new UserInfo is built on each call and returned as ApplyInfo. A field added to this
        // class reaches the library only if it is also set here.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(userName);
        userInfo.setCardType(cardType);
        userInfo.setCardNo(cardNo);
        userInfo.setMobile(mobile);
        userInfo.setAddress(address);
        userInfo.setZipcode(zipcode);
        userInfo.setEmail(email);
        userInfo.setGender(gender);
        userInfo.setProvince(province);
        userInfo.setCity(city);
        userInfo.setUnit(unit);
        userInfo.setOrg(org);
        userInfo.setCountry(country);
        return userInfo;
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

    @Override
    public boolean isUser() {
        return true;
    }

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

    @Override
    public String toString() {
        return "CertUser{" +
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeInt(cardType);
        dest.writeString(cardNo);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(zipcode);
        dest.writeString(email);
        dest.writeInt(gender);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(unit);
        dest.writeString(org);
        dest.writeString(country);
    }

    /**
     * Android finds this public static CREATOR by name when it unmarshals the parcel. newArray
     * only sizes an empty array for the framework.
     */
    public static final Creator<CertUser> CREATOR = new Creator<CertUser>() {
        @Override
        public CertUser createFromParcel(Parcel in) {
            return new CertUser(in);
        }

        @Override
        public CertUser[] newArray(int size) {
            return new CertUser[size];
        }
    };
}
