/*
 * Carries four String settings of one doctor; each stays null until set, and nothing here checks
 * or converts them.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * A doctor's online consultation settings (M_35024).
 */
public class M_35024Result {
    /**
     * dept_id and dept_name are set independently, so nothing here keeps the two in agreement.
     */
    private String id;
    private String dept_id;
    private String dept_name;
    private String intro;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

}
