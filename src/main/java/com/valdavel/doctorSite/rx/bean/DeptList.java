/*
 * Holds one department list entry that can pass between Android components as a Parcelable. Seven
 * strings are written and read in one fixed order: id, department_name, app_dept_id,
 * app_dept_name, his_treat_room_id, his_treat_room_name, msg_num. The public ischeck flag is not
 * part of that order, so it is dropped when the entry is parcelled and a rebuilt copy reads false.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeptList implements Parcelable {
    /**
     * Android looks this up by the exact name CREATOR; it rebuilds entries through the Parcel
     * constructor.
     */
    public static final Creator<DeptList> CREATOR = new Creator<DeptList>() {
        @Override
        public DeptList createFromParcel(Parcel parcel) {
            return new DeptList(parcel);
        }

        @Override
        public DeptList[] newArray(int i) {
            // Returns an array of length i whose elements all start null.
            return new DeptList[i];
        }
    };
    private String app_dept_id;
    private String app_dept_name;
    private String department_name;
    private String his_treat_room_id;
    private String his_treat_room_name;
    private String id;
    private String msg_num;
    /**
     * Public and also reachable through isIscheck and setIscheck, so code may change it either
     * way; it defaults to false.
     */
    public boolean ischeck;

    /**
     * Builds an entry without a Parcel, with all strings null and ischeck false until setters run.
     */
    public DeptList() {
    }

    public String getApp_dept_id() {
        return app_dept_id;
    }

    public String getApp_dept_name() {
        return app_dept_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getHis_treat_room_id() {
        return his_treat_room_id;
    }

    public String getHis_treat_room_name() {
        return his_treat_room_name;
    }

    public String getId() {
        return id;
    }

    public String getMsg_num() {
        return msg_num;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setApp_dept_id(String app_dept_id) {
        this.app_dept_id = app_dept_id;
    }

    public void setApp_dept_name(String app_dept_name) {
        this.app_dept_name = app_dept_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setHis_treat_room_id(String his_treat_room_id) {
        this.his_treat_room_id = his_treat_room_id;
    }

    public void setHis_treat_room_name(String his_treat_room_name) {
        this.his_treat_room_name = his_treat_room_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel written in any other
     * order shifts every value; for example, department_name would receive the app_dept_id text.
     */
    public DeptList(Parcel parcel) {
        id = parcel.readString();
        department_name = parcel.readString();
        app_dept_id = parcel.readString();
        app_dept_name = parcel.readString();
        his_treat_room_id = parcel.readString();
        his_treat_room_name = parcel.readString();
        msg_num = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor. ischeck is left out, so a flag set
        // before the entry is passed does not survive the trip.
        parcel.writeString(id);
        parcel.writeString(department_name);
        parcel.writeString(app_dept_id);
        parcel.writeString(app_dept_name);
        parcel.writeString(his_treat_room_id);
        parcel.writeString(his_treat_room_name);
        parcel.writeString(msg_num);
    }
}
