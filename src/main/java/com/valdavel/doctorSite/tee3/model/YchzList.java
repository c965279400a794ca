/*
 * Holds one flat record of 18 String fields, one int and one long, and carries it between Android
 * components through Parcel. The Parcel constructor and writeToParcel handle every field in
 * declaration order, so the two methods must stay in step, with each value read at the same
 * position and with the same type as it was written. CREATOR lets the platform rebuild instances
 * from a parcel, and the getters and setters give plain access to each field.
 */
package com.valdavel.doctorSite.tee3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the Parcel constructor is declared, so there is no no-argument constructor.
 */
public class YchzList implements Parcelable {

    private String TMS_HZLX;
    private String HZXM;
    private String TMS_FS;
    private String XB;
    private String HZJG;
    private String SFZJHM;
    private String HZYS;
    private String HZZT;
    private String HZID;
    private int ROW_ID;
    private String SQYSID;
    private String HZRQ;
    private String YYJG;
    private String HZYYID;
    private String HZKS;
    private long SQRQ;
    private String HZZTID;
    private String HZYSID;
    private String SQJG;
    private String SQYS;

    /**
     * Reads each field in the order writeToParcel writes it. ROW_ID uses readInt and SQRQ readLong
     * to match writeInt and writeLong; reading SQRQ with readInt instead would leave part of the
     * long unread and shift every later string.
     */
    public YchzList(Parcel in) {
        TMS_HZLX = in.readString();
        HZXM = in.readString();
        TMS_FS = in.readString();
        XB = in.readString();
        HZJG = in.readString();
        SFZJHM = in.readString();
        HZYS = in.readString();
        HZZT = in.readString();
        HZID = in.readString();
        ROW_ID = in.readInt();
        SQYSID = in.readString();
        HZRQ = in.readString();
        YYJG = in.readString();
        HZYYID = in.readString();
        HZKS = in.readString();
        SQRQ = in.readLong();
        HZZTID = in.readString();
        HZYSID = in.readString();
        SQJG = in.readString();
        SQYS = in.readString();
    }

    /**
     * Looked up by name when the platform unparcels a YchzList, so it must remain public static
     * final and named CREATOR; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<YchzList> CREATOR = new Creator<YchzList>() {
        @Override
        public YchzList createFromParcel(Parcel in) {
            return new YchzList(in);
        }

        @Override
        public YchzList[] newArray(int size) {
            return new YchzList[size];
        }
    };

    public String getHZID() {
        return HZID;
    }

    public String getHZJG() {
        return HZJG;
    }

    public String getHZKS() {
        return HZKS;
    }

    public String getHZRQ() {
        return HZRQ;
    }

    public String getHZXM() {
        return HZXM;
    }

    public String getHZYS() {
        return HZYS;
    }

    public String getHZYSID() {
        return HZYSID;
    }

    public String getHZYYID() {
        return HZYYID;
    }

    public String getHZZT() {
        return HZZT;
    }

    public String getHZZTID() {
        return HZZTID;
    }

    public int getROW_ID() {
        return ROW_ID;
    }

    public String getSFZJHM() {
        return SFZJHM;
    }

    public String getSQJG() {
        return SQJG;
    }

    public long getSQRQ() {
        return SQRQ;
    }

    public String getSQYS() {
        return SQYS;
    }

    public String getSQYSID() {
        return SQYSID;
    }

    public String getTMS_FS() {
        return TMS_FS;
    }

    public String getTMS_HZLX() {
        return TMS_HZLX;
    }

    public String getXB() {
        return XB;
    }

    public String getYYJG() {
        return YYJG;
    }

    public void setHZID(String HZID) {
        this.HZID = HZID;
    }

    public void setHZJG(String HZJG) {
        this.HZJG = HZJG;
    }

    public void setHZKS(String HZKS) {
        this.HZKS = HZKS;
    }

    public void setHZRQ(String HZRQ) {
        this.HZRQ = HZRQ;
    }

    public void setHZXM(String HZXM) {
        this.HZXM = HZXM;
    }

    public void setHZYS(String HZYS) {
        this.HZYS = HZYS;
    }

    public void setHZYSID(String HZYSID) {
        this.HZYSID = HZYSID;
    }

    public void setHZYYID(String HZYYID) {
        this.HZYYID = HZYYID;
    }

    public void setHZZT(String HZZT) {
        this.HZZT = HZZT;
    }

    public void setHZZTID(String HZZTID) {
        this.HZZTID = HZZTID;
    }

    public void setROW_ID(int ROW_ID) {
        this.ROW_ID = ROW_ID;
    }

    public void setSFZJHM(String SFZJHM) {
        this.SFZJHM = SFZJHM;
    }

    public void setSQJG(String SQJG) {
        this.SQJG = SQJG;
    }

    public void setSQRQ(long SQRQ) {
        this.SQRQ = SQRQ;
    }

    public void setSQYS(String SQYS) {
        this.SQYS = SQYS;
    }

    public void setSQYSID(String SQYSID) {
        this.SQYSID = SQYSID;
    }

    public void setTMS_FS(String TMS_FS) {
        this.TMS_FS = TMS_FS;
    }

    public void setTMS_HZLX(String TMS_HZLX) {
        this.TMS_HZLX = TMS_HZLX;
    }

    public void setXB(String XB) {
        this.XB = XB;
    }

    public void setYYJG(String YYJG) {
        this.YYJG = YYJG;
    }

    @Override
    public int describeContents() {
        // Zero, since nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reuses the declaration order and ignores flags; a null String field is written as null
        // and comes back null from readString.
        dest.writeString(TMS_HZLX);
        dest.writeString(HZXM);
        dest.writeString(TMS_FS);
        dest.writeString(XB);
        dest.writeString(HZJG);
        dest.writeString(SFZJHM);
        dest.writeString(HZYS);
        dest.writeString(HZZT);
        dest.writeString(HZID);
        // ROW_ID and SQRQ are the only non-String values; their writeInt and writeLong calls fix
        // the width of their slots, so the constructor must use readInt and readLong at these same
        // positions.
        dest.writeInt(ROW_ID);
        dest.writeString(SQYSID);
        dest.writeString(HZRQ);
        dest.writeString(YYJG);
        dest.writeString(HZYYID);
        dest.writeString(HZKS);
        dest.writeLong(SQRQ);
        dest.writeString(HZZTID);
        dest.writeString(HZYSID);
        dest.writeString(SQJG);
        dest.writeString(SQYS);
    }
}
