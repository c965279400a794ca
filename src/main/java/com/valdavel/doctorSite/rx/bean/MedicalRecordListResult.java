/*
 * Holds one row of a medical-record listing as a mutable bean: nine String fields and a fee held
 * as Object. Each field has a getter and setter that store and return values unchanged, and unset
 * fields read as null.
 */
package com.valdavel.doctorSite.rx.bean;

public class MedicalRecordListResult {

    private String dept_name;
    private String disease;
    private String doctor_name;
    private String identy_id;
    private String on_clinc;
    /**
     * Declared as Object, but the only setter takes a double. For example, setTotal_fee(12.5)
     * autoboxes to Double 12.5, so getTotal_fee() returns a Double that callers must cast or read
     * via ((Number) fee).doubleValue(). Before any set it is null.
     */
    private Object total_fee;
    private String treat_date;
    private String treat_id;
    private String treat_no;
    private String treat_type;

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getIdenty_id() {
        return identy_id;
    }

    public void setIdenty_id(String identy_id) {
        this.identy_id = identy_id;
    }

    public String getOn_clinc() {
        return on_clinc;
    }

    public void setOn_clinc(String on_clinc) {
        this.on_clinc = on_clinc;
    }

    public Object getTotal_fee() {
        return total_fee;
    }

    /**
     * The primitive double parameter cannot carry null, so once a fee is set this method cannot
     * reset it back to null.
     */
    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public String getTreat_date() {
        return treat_date;
    }

    public void setTreat_date(String treat_date) {
        this.treat_date = treat_date;
    }

    public String getTreat_id() {
        return treat_id;
    }

    public void setTreat_id(String treat_id) {
        this.treat_id = treat_id;
    }

    public String getTreat_no() {
        return treat_no;
    }

    public void setTreat_no(String treat_no) {
        this.treat_no = treat_no;
    }

    public String getTreat_type() {
        return treat_type;
    }

    public void setTreat_type(String treat_type) {
        this.treat_type = treat_type;
    }
}
