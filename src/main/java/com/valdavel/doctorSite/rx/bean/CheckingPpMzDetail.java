/*
 * Holds one record of chief_complaint, hpi, past_history, physical_exam and disease text, together
 * with its ids and date, as nine strings with plain getters and setters and no logic.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Has no explicit constructor, so the default one leaves every field null until a setter runs.
 */
public class CheckingPpMzDetail {
    private String chief_complaint;
    private String diag_calss;
    private String disease;
    private String hpi;
    private String opc_r_id;
    /**
     * opd_inquiry_date is kept as text; nothing here parses, formats or validates it.
     */
    private String opd_inquiry_date;
    private String opd_inquiry_id;
    private String past_history;
    private String physical_exam;


    public String getChief_complaint() {
        return chief_complaint;
    }

    public String getDiag_calss() {
        return diag_calss;
    }

    public String getDisease() {
        return disease;
    }

    public String getHpi() {
        return hpi;
    }

    public String getOpc_r_id() {
        return opc_r_id;
    }

    public String getOpd_inquiry_date() {
        return opd_inquiry_date;
    }

    public String getOpd_inquiry_id() {
        return opd_inquiry_id;
    }

    public String getPast_history() {
        return past_history;
    }

    public String getPhysical_exam() {
        return physical_exam;
    }

    public void setChief_complaint(String chief_complaint) {
        this.chief_complaint = chief_complaint;
    }

    public void setDiag_calss(String diag_calss) {
        this.diag_calss = diag_calss;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setHpi(String hpi) {
        this.hpi = hpi;
    }

    public void setOpc_r_id(String opc_r_id) {
        this.opc_r_id = opc_r_id;
    }

    public void setOpd_inquiry_date(String opd_inquiry_date) {
        this.opd_inquiry_date = opd_inquiry_date;
    }

    public void setOpd_inquiry_id(String opd_inquiry_id) {
        this.opd_inquiry_id = opd_inquiry_id;
    }

    public void setPast_history(String past_history) {
        this.past_history = past_history;
    }

    public void setPhysical_exam(String physical_exam) {
        this.physical_exam = physical_exam;
    }
}
