/*
 * Holds one past visit record as eight plain strings, with a getter and setter for each and no
 * validation or parsing. Because create_date is a String, no date format is enforced here, and
 * sorting or comparing records by date is left to the caller.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * 历史就诊记录
 */

public class DiagnoseHistoryResult {
    private String create_date;// 日期
    /**
     * Its accessors keep this exact spelling, getDiag_calss_code and setDiag_calss_code, so
     * renaming the field means renaming both.
     */
    private String diag_calss_code;// 诊断类别
    private String diag_user_code;// 诊断医师编码
    private String diag_user_code_cname;// 诊断医师名称
    private String disease;// 诊断名称
    private String disease_code;// 诊断编码
    /**
     * Stored as strings like the rest, so ids with leading zeros or letters pass through
     * unchanged.
     */
    private String doctor_id;
    private String hos_code;

    public String getCreate_date() {
        return create_date;
    }

    public String getDiag_calss_code() {
        return diag_calss_code;
    }

    public String getDiag_user_code() {
        return diag_user_code;
    }

    public String getDiag_user_code_cname() {
        return diag_user_code_cname;
    }

    public String getDisease() {
        return disease;
    }

    public String getDisease_code() {
        return disease_code;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getHos_code() {
        return hos_code;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDiag_calss_code(String diag_calss_code) {
        this.diag_calss_code = diag_calss_code;
    }

    public void setDiag_user_code(String diag_user_code) {
        this.diag_user_code = diag_user_code;
    }

    public void setDiag_user_code_cname(String diag_user_code_cname) {
        this.diag_user_code_cname = diag_user_code_cname;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setDisease_code(String disease_code) {
        this.disease_code = disease_code;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }
}
