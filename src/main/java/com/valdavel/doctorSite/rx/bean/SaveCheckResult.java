/*
 * Holds four string identifiers returned after a check is saved, read and written only through
 * plain getters and setters. Every field is null until set. Field and accessor names share the
 * spelling appliction_no, so rename both together.
 */
package com.valdavel.doctorSite.rx.bean;

public class SaveCheckResult {
    private String appliction_no;
    private String exam_h_id;
    private String exam_no;
    private String lab_no;

    public String getAppliction_no() {
        return appliction_no;
    }

    public String getExam_h_id() {
        return exam_h_id;
    }

    public String getExam_no() {
        return exam_no;
    }

    public String getLab_no() {
        return lab_no;
    }

    public void setAppliction_no(String appliction_no) {
        this.appliction_no = appliction_no;
    }

    public void setExam_h_id(String exam_h_id) {
        this.exam_h_id = exam_h_id;
    }

    public void setExam_no(String exam_no) {
        this.exam_no = exam_no;
    }

    public void setLab_no(String lab_no) {
        this.lab_no = lab_no;
    }
}
