/*
 * Parcelable inspection entry holding type_id, type_text, super_type_id and a public isCheck flag.
 * The three strings and then the flag are written and read back in one fixed order, with the flag
 * sent as a single byte.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InspectionListSub implements Parcelable {
    private String type_id;
    private String type_text;
    private String super_type_id;
    public boolean isCheck;

    /**
     * Leaves all three strings null and isCheck false.
     */
    public InspectionListSub() {

    }

    public String getSuper_type_id() {
        return super_type_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_text() {
        return type_text;
    }

    public void setSuper_type_id(String super_type_id) {
        this.super_type_id = super_type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type_id);
        dest.writeString(this.type_text);
        // super_type_id sits third, before the flag byte, and the constructor reads it third.
        // Inserting a field in only one of the two methods shifts the flag read onto string data.
        dest.writeString(this.super_type_id);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public InspectionListSub(Parcel in) {
        this.type_id = in.readString();
        this.type_text = in.readString();
        this.super_type_id = in.readString();
        // Any non-zero byte reads back as true, so the 1 or 0 written above restores the flag
        // exactly.
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<InspectionListSub> CREATOR = new Creator<InspectionListSub>() {
        @Override
        public InspectionListSub createFromParcel(Parcel source) {
            return new InspectionListSub(source);
        }

        @Override
        public InspectionListSub[] newArray(int size) {
            return new InspectionListSub[size];
        }
    };
}
