/*
 * Holds one lab list entry as six strings that can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * user_name, item_name, report_date, inspec_no, dev_code, archive_date. CREATOR rebuilds instances
 * through that constructor.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckJyList implements Parcelable {
    /**
     * Android finds this through a public static field with the exact name CREATOR, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<CheckJyList> CREATOR = new Creator<CheckJyList>() {
        @Override
        public CheckJyList createFromParcel(Parcel parcel) {

            return new CheckJyList(parcel);

        }

        @Override
        public CheckJyList[] newArray(int i) {
            // Returns an array of length i whose elements all start null.
            return new CheckJyList[i];
        }
    };
    private String archive_date;
    private String dev_code;
    private String inspec_no;
    private String item_name;
    private String report_date;
    private String user_name;

    /**
     * This is the only constructor, so an instance can be built only from a Parcel. Swapping two
     * reads would silently swap their values; for example, report_date would come back holding the
     * inspec_no text.
     */
    public CheckJyList(Parcel parcel) {
        user_name = parcel.readString();
        item_name = parcel.readString();
        report_date = parcel.readString();
        inspec_no = parcel.readString();
        dev_code = parcel.readString();
        archive_date = parcel.readString();
    }

    public String getArchive_date() {
        return archive_date;
    }

    public String getDev_code() {
        return dev_code;
    }

    public String getInspec_no() {
        return inspec_no;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getReport_date() {
        return report_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setArchive_date(String archive_date) {
        this.archive_date = archive_date;
    }

    public void setDev_code(String dev_code) {
        this.dev_code = dev_code;
    }

    public void setInspec_no(String inspec_no) {
        this.inspec_no = inspec_no;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The write order mirrors the constructor's reads one for one. A new field has to go in at
        // the same position in both methods.
        parcel.writeString(user_name);
        parcel.writeString(item_name);
        parcel.writeString(report_date);
        parcel.writeString(inspec_no);
        parcel.writeString(dev_code);
        parcel.writeString(archive_date);

    }

}
