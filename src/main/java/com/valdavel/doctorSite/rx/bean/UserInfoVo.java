/*
 * Holds a user's registration, login and certificate state and passes it between Android
 * components as a Parcelable. writeToParcel emits all fifteen fields in one fixed sequence, and
 * the Parcel constructor reads them back in the same sequence. Adding, removing or reordering a
 * field therefore means changing both methods together. Booleans travel as single bytes, 1 for
 * true and 0 for false.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only declared constructor takes a Parcel, so Java generates no no-argument one and new
 * UserInfoVo() does not compile.
 */
public class UserInfoVo implements Parcelable {
    private boolean isRegist;  //用户是否已经注册

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte per boolean, so a true isRegist becomes 1 and a false one 0; the
        // constructor's != 0 check turns any non-zero byte back into true.
        dest.writeByte(this.isRegist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCert ? (byte) 1 : (byte) 0);
        dest.writeString(this.cert);
        dest.writeString(this.certSn);
        dest.writeByte(this.trust ? (byte) 1 : (byte) 0);
        dest.writeString(this.expireTime);
        dest.writeString(this.notBefore);
        dest.writeString(this.notAfter);
        dest.writeByte(this.verify ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeString(this.userName);
        dest.writeString(this.mobile);
        // authStatus and status are written last as ints and must also be read last, in the same
        // order.
        dest.writeInt(this.authStatus);
        dest.writeInt(this.status);
    }

    /**
     * Reads in the exact write order; one skipped or extra read makes every later read take the
     * wrong slot.
     */
    public UserInfoVo(Parcel in) {
        this.isRegist = in.readByte() != 0;
        this.isLogin = in.readByte() != 0;
        this.hasCert = in.readByte() != 0;
        this.cert = in.readString();
        this.certSn = in.readString();
        this.trust = in.readByte() != 0;
        this.expireTime = in.readString();
        this.notBefore = in.readString();
        this.notAfter = in.readString();
        this.verify = in.readByte() != 0;
        this.uuid = in.readString();
        this.userName = in.readString();
        this.mobile = in.readString();
        this.authStatus = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android finds this public static field by name when rebuilding the object; newArray returns
     * an array of nulls of the given size.
     */
    public static final Parcelable.Creator<UserInfoVo> CREATOR = new Parcelable.Creator<UserInfoVo>() {
        @Override
        public UserInfoVo createFromParcel(Parcel source) {
            return new UserInfoVo(source);
        }

        @Override
        public UserInfoVo[] newArray(int size) {
            return new UserInfoVo[size];
        }
    };

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * These fields are declared after the methods, but their position in the source has no effect
     * on the Parcel order, which writeToParcel alone sets.
     */
    private boolean isLogin;   //用户是否登录
    private boolean hasCert;
    private String cert;  //用户签名证书
    private String certSn; //用户证书的序列号
    private boolean trust;  //证书是信任
    private String expireTime; //证书的过期时间
    private String notBefore;   //证书的生效时间
    private String notAfter;    //证书的终止时间
    private boolean verify; //是否已认证
    private String uuid;
    private String userName;
    private String mobile;
    /**
     * authStatus and status are two independent ints; nothing in this class ties one to the other.
     */
    private int authStatus;
    private int status;

    /**
     * Accessors read and set the stored values directly; a setter call does not change data
     * already written to a Parcel.
     */
    public boolean isIsRegist() {
        return isRegist;
    }

    public void setIsRegist(boolean isRegist) {
        this.isRegist = isRegist;
    }

    public boolean isIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isHasCert() {
        return hasCert;
    }

    public void setHasCert(boolean hasCert) {
        this.hasCert = hasCert;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public boolean isTrust() {
        return trust;
    }

    public void setTrust(boolean trust) {
        this.trust = trust;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(String notBefore) {
        this.notBefore = notBefore;
    }

    /**
     * notBefore and notAfter are raw strings; no check keeps notBefore earlier than notAfter or
     * consistent with expireTime.
     */
    public String getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }

}
