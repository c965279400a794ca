/*
 * Holds one check request as twenty strings and one int count, through getters and setters that
 * store and return values unchanged. It has every field CheckDetail has, plus application_no,
 * batch_no, department_id, his_diag_id, id, package_name and timestamp. It implements no adapter
 * interface, so it cannot be handed to a multi-type list adapter as it is.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Turning one of these into a CheckDetail means copying the fourteen shared fields by hand. The
 * seven extra fields have no place there and are lost.
 */
public class CheckUp {
    /**
     * amt is text, not a number, so any sum or comparison needs parsing by the caller and must
     * cope with null or non-numeric values.
     */
    private String amt;
    private String application_no;
    private String batch_no;
    private String clin_diag;
    private String create_date;
    private String department_id;
    private String diag_code;
    private String diag_dict_id;
    private String diag_name;
    private String exam_no;
    private String his_diag_id;
    private String hos_code;
    private String id;
    private String msg_tag;
    /**
     * num defaults to 0 when never set, unlike the string fields, which default to null.
     */
    private int num;
    private String package_id;
    private String package_name;
    private String req_doctor_id;
    private String status;
    /**
     * timestamp and create_date are kept as text; nothing here parses them or orders records by
     * them.
     */
    private String timestamp;
    private String type;

    public String getAmt() {
        return amt;
    }

    public String getApplication_no() {
        return application_no;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public String getClin_diag() {
        return clin_diag;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDiag_code() {
        return diag_code;
    }

    public String getDiag_dict_id() {
        return diag_dict_id;
    }

    public String getDiag_name() {
        return diag_name;
    }

    public String getExam_no() {
        return exam_no;
    }

    public String getHis_diag_id() {
        return his_diag_id;
    }

    public String getHos_code() {
        return hos_code;
    }

    public String getId() {
        return id;
    }

    public String getMsg_tag() {
        return msg_tag;
    }

    public int getNum() {
        return num;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getReq_doctor_id() {
        return req_doctor_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setApplication_no(String application_no) {
        this.application_no = application_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public void setClin_diag(String clin_diag) {
        this.clin_diag = clin_diag;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDiag_code(String diag_code) {
        this.diag_code = diag_code;
    }

    public void setDiag_dict_id(String diag_dict_id) {
        this.diag_dict_id = diag_dict_id;
    }

    public void setDiag_name(String diag_name) {
        this.diag_name = diag_name;
    }

    public void setExam_no(String exam_no) {
        this.exam_no = exam_no;
    }

    public void setHis_diag_id(String his_diag_id) {
        this.his_diag_id = his_diag_id;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setReq_doctor_id(String req_doctor_id) {
        this.req_doctor_id = req_doctor_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
