/*
 * Holds one examination list entry as ten strings with plain getters and setters. Nothing is
 * computed, checked or defaulted, so a field never set stays null; the class implements neither
 * Parcelable nor MultiItemEntity.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Shares most field names with CheckingPpJcDetail, including exam_no, treat_no, jcph and
 * user_name. Only this class has film_url and picture_id, and only that one has diagno_result and
 * exam_desp, so code moving from a list entry to its detail has exam_no and treat_no in both.
 */
public class CheckJcList {
    private String diagno_date;
    private String exam_date;
    private String exam_item;
    private String exam_no;
    private String exam_type;
    private String film_url;
    private String jcph;
    private String picture_id;
    private String treat_no;
    private String user_name;

    public String getDiagno_date() {
        return diagno_date;
    }

    public String getExam_date() {
        return exam_date;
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

    public String getFilm_url() {
        return film_url;
    }

    public String getJcph() {
        return jcph;
    }

    public String getPicture_id() {
        return picture_id;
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

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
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

    public void setFilm_url(String film_url) {
        this.film_url = film_url;
    }

    public void setJcph(String jcph) {
        this.jcph = jcph;
    }

    public void setPicture_id(String picture_id) {
        this.picture_id = picture_id;
    }

    public void setTreat_no(String treat_no) {
        this.treat_no = treat_no;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
