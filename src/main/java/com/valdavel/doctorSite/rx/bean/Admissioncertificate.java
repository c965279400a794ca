/*
 * Carries one admission record of nineteen string fields, each with a plain getter and setter, and
 * moves it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * handle the fields in one fixed sequence: the n-th string written is the n-th string read.
 * CREATOR rebuilds instances through that constructor. The only constructor takes a Parcel, so
 * there is no no-arg constructor for creating an empty instance with new.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Admissioncertificate implements Parcelable {

    private String reg_id;
    private String identity_no;
    private String person_info_id;
    private String admit_date;
    private String registration_date;
    private String name;
    private String xb;
    private String set;
    private String age;
    private String opc_dept;
    private String opc_doctor;
    private String ipi_dept;
    private String ipi_dept_id;
    private String birthday;
    private String patient_type;
    private String opc_dept_id;
    private String opc_doctor_id;
    private String linkman_address;
    private String linkman_tel;

    /**
     * Reads the nineteen strings in exactly the order writeToParcel writes them. Parcel stores
     * values by position, not by name, so swapping two lines here without the same swap there
     * would, for example, put the identity_no value into reg_id. A field written as null reads
     * back as null.
     */
    public Admissioncertificate(Parcel in) {
        reg_id = in.readString();
        identity_no = in.readString();
        person_info_id = in.readString();
        admit_date = in.readString();
        registration_date = in.readString();
        name = in.readString();
        xb = in.readString();
        set = in.readString();
        age = in.readString();
        opc_dept = in.readString();
        opc_doctor = in.readString();
        ipi_dept = in.readString();
        ipi_dept_id = in.readString();
        birthday = in.readString();
        patient_type = in.readString();
        opc_dept_id = in.readString();
        opc_doctor_id = in.readString();
        linkman_address = in.readString();
        linkman_tel = in.readString();
    }

    /**
     * The framework looks this field up by the name CREATOR when unparceling, so it must stay
     * public, static and so named. createFromParcel delegates to the Parcel constructor. newArray
     * only allocates, so newArray(3) gives an array of three null slots.
     */
    public static final Creator<Admissioncertificate> CREATOR = new Creator<Admissioncertificate>() {
        @Override
        public Admissioncertificate createFromParcel(Parcel in) {
            return new Admissioncertificate(in);
        }

        @Override
        public Admissioncertificate[] newArray(int size) {
            return new Admissioncertificate[size];
        }
    };

    /**
     * The getters and setters below only read or assign their field. None trims, validates or
     * converts, so dates, age and ids stay in whatever text form they were given.
     */
    public String getAdmit_date() {
        return admit_date;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdentity_no() {
        return identity_no;
    }

    public String getIpi_dept() {
        return ipi_dept;
    }

    public String getIpi_dept_id() {
        return ipi_dept_id;
    }

    public String getLinkman_address() {
        return linkman_address;
    }

    public String getLinkman_tel() {
        return linkman_tel;
    }

    public String getName() {
        return name;
    }

    public String getOpc_dept() {
        return opc_dept;
    }

    public String getOpc_dept_id() {
        return opc_dept_id;
    }

    public String getOpc_doctor() {
        return opc_doctor;
    }

    public String getOpc_doctor_id() {
        return opc_doctor_id;
    }

    public String getPatient_type() {
        return patient_type;
    }

    public String getPerson_info_id() {
        return person_info_id;
    }

    public String getReg_id() {
        return reg_id;
    }

    public String getRegistration_date() {
        return registration_date;
    }

    public String getSet() {
        return set;
    }

    public String getXb() {
        return xb;
    }

    public void setAdmit_date(String admit_date) {
        this.admit_date = admit_date;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public void setIpi_dept(String ipi_dept) {
        this.ipi_dept = ipi_dept;
    }

    public void setIpi_dept_id(String ipi_dept_id) {
        this.ipi_dept_id = ipi_dept_id;
    }

    public void setLinkman_address(String linkman_address) {
        this.linkman_address = linkman_address;
    }

    public void setLinkman_tel(String linkman_tel) {
        this.linkman_tel = linkman_tel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpc_dept(String opc_dept) {
        this.opc_dept = opc_dept;
    }

    public void setOpc_dept_id(String opc_dept_id) {
        this.opc_dept_id = opc_dept_id;
    }

    public void setOpc_doctor(String opc_doctor) {
        this.opc_doctor = opc_doctor;
    }

    public void setOpc_doctor_id(String opc_doctor_id) {
        this.opc_doctor_id = opc_doctor_id;
    }

    public void setPatient_type(String patient_type) {
        this.patient_type = patient_type;
    }

    public void setPerson_info_id(String person_info_id) {
        this.person_info_id = person_info_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public void setRegistration_date(String registration_date) {
        this.registration_date = registration_date;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them. A field added to the
     * class must be written and read at the same position in both methods, or every later field
     * shifts by one slot. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reg_id);
        dest.writeString(identity_no);
        dest.writeString(person_info_id);
        dest.writeString(admit_date);
        dest.writeString(registration_date);
        dest.writeString(name);
        dest.writeString(xb);
        dest.writeString(set);
        dest.writeString(age);
        dest.writeString(opc_dept);
        dest.writeString(opc_doctor);
        dest.writeString(ipi_dept);
        dest.writeString(ipi_dept_id);
        dest.writeString(birthday);
        dest.writeString(patient_type);
        dest.writeString(opc_dept_id);
        dest.writeString(opc_doctor_id);
        dest.writeString(linkman_address);
        dest.writeString(linkman_tel);
    }
}
