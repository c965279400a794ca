/*
 * Holds one patient record as plain fields with getters and setters, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fifteen fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR calls that constructor to
 * rebuild instances, so the write and read sequences must stay aligned field for field.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientList implements Parcelable {
    private String id;
    private String identy_id;
    private String name;
    private String sex;
    private String brith_date;
    private String status;
    private String create_date;
    private String registration_id;
    /**
     * The only non-String field. It is written with writeInt and read with readInt, so when never
     * set it holds 0 rather than null.
     */
    private int sum;
    private String topic_id;
    private String describe;
    private String age;
    private String end_date;
    private String order_no;
    private String msg_flag;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMsg_flag() {
        return msg_flag;
    }

    public void setMsg_flag(String msg_flag) {
        this.msg_flag = msg_flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdenty_id() {
        return identy_id;
    }

    public void setIdenty_id(String identy_id) {
        this.identy_id = identy_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrith_date() {
        return brith_date;
    }

    public void setBrith_date(String brith_date) {
        this.brith_date = brith_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object that would need
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields by position, with no keys. Adding, removing or reordering a line here
     * without the matching change in the Parcel constructor makes every later field read the wrong
     * value. Null strings are written as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.identy_id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.brith_date);
        dest.writeString(this.status);
        dest.writeString(this.create_date);
        dest.writeString(this.registration_id);
        dest.writeInt(this.sum);
        dest.writeString(this.topic_id);
        dest.writeString(this.describe);
        dest.writeString(this.age);
        dest.writeString(this.end_date);
        dest.writeString(this.order_no);
        dest.writeString(this.msg_flag);
    }

    /**
     * Needed alongside the protected Parcel constructor so callers can build an empty instance and
     * fill it through the setters.
     */
    public PatientList() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with sum read as an int in ninth place.
     */
    protected PatientList(Parcel in) {
        this.id = in.readString();
        this.identy_id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.brith_date = in.readString();
        this.status = in.readString();
        this.create_date = in.readString();
        this.registration_id = in.readString();
        this.sum = in.readInt();
        this.topic_id = in.readString();
        this.describe = in.readString();
        this.age = in.readString();
        this.end_date = in.readString();
        this.order_no = in.readString();
        this.msg_flag = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<PatientList> CREATOR = new Parcelable.Creator<PatientList>() {
        @Override
        public PatientList createFromParcel(Parcel source) {
            return new PatientList(source);
        }

        @Override
        public PatientList[] newArray(int size) {
            return new PatientList[size];
        }
    };
}
