/*
 * Models one diagnosis entry and makes it Parcelable so it can be passed between Android
 * components. It holds four strings and a check flag. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR is how the platform rebuilds instances
 * from that stream.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 诊断列表
 */

public class Diagnose implements Parcelable {
    private String disease_code;//北京icd-10诊断代码
    private String disease_chinese_name;//北京icd-10诊断名称
    private String pyjm;//拼音码
    private String type;//类别说明
    /**
     * Public, and also reachable through isIscheck/setIscheck. It is the only non-string field, so
     * it crosses the parcel as a byte.
     */
    public boolean ischeck;

    public Diagnose() {
    }

    public String getDisease_chinese_name() {
        return disease_chinese_name;
    }

    public String getDisease_code() {
        return disease_code;
    }

    public String getPyjm() {
        return pyjm;
    }

    public String getType() {
        return type;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setDisease_chinese_name(String disease_chinese_name) {
        this.disease_chinese_name = disease_chinese_name;
    }

    public void setDisease_code(String disease_code) {
        this.disease_code = disease_code;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setPyjm(String pyjm) {
        this.pyjm = pyjm;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings, then the flag. The Parcel constructor reads in exactly this order,
     * so reordering either side shifts every value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.disease_code);
        dest.writeString(this.disease_chinese_name);
        dest.writeString(this.pyjm);
        dest.writeString(this.type);
        // Stored as byte 1 or 0. The constructor decodes any nonzero byte as true.
        dest.writeByte(this.ischeck ? (byte) 1 : (byte) 0);
    }

    public Diagnose(Parcel in) {
        this.disease_code = in.readString();
        this.disease_chinese_name = in.readString();
        this.pyjm = in.readString();
        this.type = in.readString();
        this.ischeck = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: the platform calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<Diagnose> CREATOR = new Parcelable.Creator<Diagnose>() {
        @Override
        public Diagnose createFromParcel(Parcel source) {
            return new Diagnose(source);
        }

        @Override
        public Diagnose[] newArray(int size) {
            return new Diagnose[size];
        }
    };
}
