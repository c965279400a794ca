/*
 * Holds one user account record and moves it across a Parcel. There are two long timestamp fields
 * and fourteen string fields, with plain getters and setters that store values as given. The
 * Parcel constructor and writeToParcel must agree on the sequence: a long, seven strings, a long,
 * then seven strings. A mismatch makes reads fall out of step, so a string can land in the wrong
 * field or a long can be read where a string was written.
 */
package com.valdavel.doctorSite.tee3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    /**
     * UPDATE_DATE and CREATE_DATE are the only long fields. They sit in the first and ninth
     * positions of the parcel sequence.
     */
    private long UPDATE_DATE;
    private String ORG_NAME;
    private String IP;
    private String USER_NAME;
    private String LAST_LOGIN;
    private String REAL_NAME;
    private String IDENTITY_ID;
    private String STATUS;
    private long CREATE_DATE;
    private String SEX_CODE;
    private String PASSWORD;
    private String ORG_CODE;
    private String USER_TYPE;
    private String ROLE_ID;
    private String DOCTOR_ID;
    private String ID;

    /**
     * Reads fields in exactly the order writeToParcel writes them. readLong at positions one and
     * nine must line up with writeLong there.
     */
    public UserInfo(Parcel in) {
        UPDATE_DATE = in.readLong();
        ORG_NAME = in.readString();
        IP = in.readString();
        USER_NAME = in.readString();
        LAST_LOGIN = in.readString();
        REAL_NAME = in.readString();
        IDENTITY_ID = in.readString();
        STATUS = in.readString();
        CREATE_DATE = in.readLong();
        SEX_CODE = in.readString();
        PASSWORD = in.readString();
        ORG_CODE = in.readString();
        USER_TYPE = in.readString();
        ROLE_ID = in.readString();
        DOCTOR_ID = in.readString();
        ID = in.readString();
    }

    /**
     * The static CREATOR is what Android uses to rebuild UserInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Getters return fields unchanged and do no conversion; strings that were null when parceled
     * come back null.
     */
    public long getCREATE_DATE() {
        return CREATE_DATE;
    }

    public String getDOCTOR_ID() {
        return DOCTOR_ID;
    }

    public String getID() {
        return ID;
    }

    public String getIDENTITY_ID() {
        return IDENTITY_ID;
    }

    public String getIP() {
        return IP;
    }

    public String getLAST_LOGIN() {
        return LAST_LOGIN;
    }

    public String getORG_CODE() {
        return ORG_CODE;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public String getREAL_NAME() {
        return REAL_NAME;
    }

    public String getROLE_ID() {
        return ROLE_ID;
    }

    public String getSEX_CODE() {
        return SEX_CODE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public long getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getUSER_TYPE() {
        return USER_TYPE;
    }

    /**
     * Setters store the value without checks, so null or empty strings are kept as given.
     */
    public void setCREATE_DATE(long value) {
        this.CREATE_DATE = value;
    }


    public void setDOCTOR_ID(String value) {
        this.DOCTOR_ID = value;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public void setIDENTITY_ID(String value) {
        this.IDENTITY_ID = value;
    }

    public void setIP(String value) {
        this.IP = value;
    }

    public void setLAST_LOGIN(String value) {
        this.LAST_LOGIN = value;
    }

    public void setORG_CODE(String value) {
        this.ORG_CODE = value;
    }

    public void setORG_NAME(String value) {
        this.ORG_NAME = value;
    }

    public void setPASSWORD(String value) {
        this.PASSWORD = value;
    }

    public void setREAL_NAME(String value) {
        this.REAL_NAME = value;
    }

    public void setROLE_ID(String value) {
        this.ROLE_ID = value;
    }

    public void setSEX_CODE(String value) {
        this.SEX_CODE = value;
    }

    public void setSTATUS(String value) {
        this.STATUS = value;
    }

    public void setUPDATE_DATE(long value) {
        this.UPDATE_DATE = value;
    }

    public void setUSER_NAME(String value) {
        this.USER_NAME = value;
    }

    public void setUSER_TYPE(String value) {
        this.USER_TYPE = value;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor at the same position, or
        // every value after it shifts.
        dest.writeLong(UPDATE_DATE);
        dest.writeString(ORG_NAME);
        dest.writeString(IP);
        dest.writeString(USER_NAME);
        dest.writeString(LAST_LOGIN);
        dest.writeString(REAL_NAME);
        dest.writeString(IDENTITY_ID);
        dest.writeString(STATUS);
        dest.writeLong(CREATE_DATE);
        dest.writeString(SEX_CODE);
        dest.writeString(PASSWORD);
        dest.writeString(ORG_CODE);
        dest.writeString(USER_TYPE);
        dest.writeString(ROLE_ID);
        dest.writeString(DOCTOR_ID);
        dest.writeString(ID);
    }
}
