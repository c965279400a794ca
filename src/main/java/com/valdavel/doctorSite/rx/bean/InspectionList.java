/*
 * Parcelable inspection category with an id, display text and a public isCheck selection flag.
 * writeToParcel and the Parcel constructor move type_id, type_text and then isCheck in one fixed
 * order, with the flag sent as a single byte.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InspectionList implements Parcelable {
    private String type_id;
    private String type_text;
    public boolean isCheck;

    /**
     * The no-arg constructor leaves both strings null and isCheck false, for building an instance
     * field by field.
     */
    public InspectionList() {

    }

    public String getType_id() {
        return type_id;
    }

    public String getType_text() {
        return type_text;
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
        // A boolean travels as a byte: true writes 1 and false writes 0, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public InspectionList(Parcel in) {
        this.type_id = in.readString();
        this.type_text = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<InspectionList> CREATOR = new Creator<InspectionList>() {
        @Override
        public InspectionList createFromParcel(Parcel source) {
            return new InspectionList(source);
        }

        @Override
        public InspectionList[] newArray(int size) {
            return new InspectionList[size];
        }
    };
}
