/*
 * Holds one check request as thirteen strings and one int count. Values go in and out only through
 * getters and setters, which store and return them unchanged, null included. The class reports
 * itself to a multi-type list adapter as item type 1, and no field is checked or computed.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implementing MultiItemEntity lets a BaseMultiItemQuickAdapter pick the row layout from
 * getItemType instead of from the class.
 */
public class CheckDetail implements MultiItemEntity {
    private String amt;
    private String clin_diag;
    private String create_date;
    private String diag_code;
    private String diag_dict_id;
    private String diag_name;
    private String exam_no;
    private String hos_code;
    private String msg_tag;
    /**
     * num is the only primitive field, so an instance that never had it set reads 0, not null, and
     * a caller cannot tell that apart from an explicit zero.
     */
    private int num;
    private String package_id;
    private String req_doctor_id;
    private String status;
    private String type;

    public String getAmt() {
        return amt;
    }

    public String getClin_diag() {
        return clin_diag;
    }

    public String getCreate_date() {
        return create_date;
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

    public String getHos_code() {
        return hos_code;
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

    public String getReq_doctor_id() {
        return req_doctor_id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setClin_diag(String clin_diag) {
        this.clin_diag = clin_diag;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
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

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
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

    public void setReq_doctor_id(String req_doctor_id) {
        this.req_doctor_id = req_doctor_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
