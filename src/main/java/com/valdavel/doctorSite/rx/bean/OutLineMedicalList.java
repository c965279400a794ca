/*
 * Carries one treatment record as eleven strings: visit type and number, doctor and title,
 * department, date, diagnosis, hospital name and code, chief complaint and id. The only
 * constructor reads a Parcel, and writeToParcel writes the same strings in the same order, so the
 * two must change together. The getters and setters only read and write the fields, which are
 * declared near the end of the class.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OutLineMedicalList implements Parcelable {
  
    /**
     * Reads the strings by position, treat_type first and treat_id last, to match writeToParcel. A
     * string written as null reads back as null. The class declares no other constructor, so any
     * new instance in Java code comes from a Parcel.
     */
    public OutLineMedicalList(Parcel in) {
        treat_type = in.readString();
        treat_no = in.readString();
        doctor_name = in.readString();
        dept_name = in.readString();
        treat_date = in.readString();
        disease = in.readString();
        doctor_zc = in.readString();
        hospital_name = in.readString();
        hospital_code = in.readString();
        chief_complaint = in.readString();
        treat_id = in.readString();
    }

    /**
     * Parcel and Bundle readers find this field by name to rebuild instances. newArray returns an
     * array of nulls.
     */
    public static final Creator<OutLineMedicalList> CREATOR = new Creator<OutLineMedicalList>() {
        @Override
        public OutLineMedicalList createFromParcel(Parcel in) {
            return new OutLineMedicalList(in);
        }

        @Override
        public OutLineMedicalList[] newArray(int size) {
            return new OutLineMedicalList[size];
        }
    };

    public String getChief_complaint() {
        return chief_complaint;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDisease() {
        return disease;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_zc() {
        return doctor_zc;
    }

    public String getHospital_code() {
        return hospital_code;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getTreat_date() {
        return treat_date;
    }

    public String getTreat_id() {
        return treat_id;
    }

    public String getTreat_no() {
        return treat_no;
    }

    public String getTreat_type() {
        return treat_type;
    }

    public void setChief_complaint(String chief_complaint) {
        this.chief_complaint = chief_complaint;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_zc(String doctor_zc) {
        this.doctor_zc = doctor_zc;
    }

    public void setHospital_code(String hospital_code) {
        this.hospital_code = hospital_code;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setTreat_date(String treat_date) {
        this.treat_date = treat_date;
    }

    public void setTreat_id(String treat_id) {
        this.treat_id = treat_id;
    }

    public void setTreat_no(String treat_no) {
        this.treat_no = treat_no;
    }

    public void setTreat_type(String treat_type) {
        this.treat_type = treat_type;
    }

    /**
     * treat_type : 1
     * treat_no : 1
     * dept_name : rkmz
     * treat_date : 2019年12月28日 00:00:00
     * disease : 感冒
     * doctor_zc : 主治
     * hospital_name : 第一人民医院
     * hospital_code : 1
     * chief_complaint : dddds
     * treat_id : 1
     */

    private String treat_type;
    private String treat_no;
    /**
     * doctor_name is not in the sample JSON above. It is parceled third, between treat_no and
     * dept_name.
     */
    private String doctor_name;
    private String dept_name;
    /**
     * Held as plain text; nothing in this class parses it or checks it as a date.
     */
    private String treat_date;
    private String disease;
    private String doctor_zc;
    private String hospital_name;
    private String hospital_code;
    private String chief_complaint;
    private String treat_id;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings. This list and the constructor's reads must stay in one order, since a
     * mismatch shifts every later field into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(treat_type);
        dest.writeString(treat_no);
        dest.writeString(doctor_name);
        dest.writeString(dept_name);
        dest.writeString(treat_date);
        dest.writeString(disease);
        dest.writeString(doctor_zc);
        dest.writeString(hospital_name);
        dest.writeString(hospital_code);
        dest.writeString(chief_complaint);
        dest.writeString(treat_id);
    }
}
