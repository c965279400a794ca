/*
 * Holds the detail of one examination report as ten strings with plain getters and setters and no
 * logic. Any field never set stays null, and every setter stores its argument as given.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Repeats most of CheckJcList's fields but drops film_url and picture_id. Building one from the
 * other means copying the shared fields by hand.
 */
public class CheckingPpJcDetail {
    private String diagno_date;
    /**
     * diagno_result and exam_desp exist only in this class, not in CheckJcList. They are stored
     * and returned unchanged, null included.
     */
    private String diagno_result;
    private String exam_date;
    private String exam_desp;
    private String exam_item;
    private String exam_no;
    private String exam_type;
    private String jcph;
    private String treat_no;
    private String user_name;

    public String getDiagno_date() {
        return diagno_date;
    }

    public String getDiagno_result() {
        return diagno_result;
    }

    public String getExam_date() {
        return exam_date;
    }

    public String getExam_desp() {
        return exam_desp;
    }

    public String getExam_item() {
        return exam_item;
    }

    public String getExam_no() {
        return exam_no;
    }

    public String getExam_type() {
        return exam_type;
    }

    public String getJcph() {
        return jcph;
    }

    public String getTreat_no() {
        return treat_no;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setDiagno_date(String diagno_date) {
        this.diagno_date = diagno_date;
    }

    public void setDiagno_result(String diagno_result) {
        this.diagno_result = diagno_result;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public void setExam_desp(String exam_desp) {
        this.exam_desp = exam_desp;
    }

    public void setExam_item(String exam_item) {
        this.exam_item = exam_item;
    }

    public void setExam_no(String exam_no) {
        this.exam_no = exam_no;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }

    public void setJcph(String jcph) {
        this.jcph = jcph;
    }

    public void setTreat_no(String treat_no) {
        this.treat_no = treat_no;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
