/*
 * Carries one record of nine public strings and implements Parcelable so Android components can
 * pass it between them. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class XdhzList implements Parcelable {
    public String creattime;
    public String creator;
    public String patientName;
    public String topicName;
    public String startDate;
    public String endDate;
    public String state;
    public String diag;
    public String videoDoctors;


    /**
     * Android uses this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<XdhzList> CREATOR = new Creator<XdhzList>() {
        @Override
        public XdhzList createFromParcel(Parcel in) {

            return new XdhzList(in);
        }

        @Override
        public XdhzList[] newArray(int size) {
            return new XdhzList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creattime);
        dest.writeString(creator);
        dest.writeString(patientName);
        // XdhzList.this.topicName is the same field as topicName. This write must stay fourth to
        // match the fourth readString below.
        dest.writeString(XdhzList.this.topicName);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(state);
        dest.writeString(diag);
        dest.writeString(videoDoctors);
    }


    public XdhzList() {
    }

    /**
     * Reads must follow the write order exactly. Swapping two reads silently assigns, say, the
     * creator value to patientName.
     */
    public XdhzList(Parcel in) {

        this.creattime = in.readString();
        this.creator = in.readString();
        this.patientName = in.readString();
        this.topicName = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.state = in.readString();
        this.diag = in.readString();
        this.videoDoctors = in.readString();

    }

}
