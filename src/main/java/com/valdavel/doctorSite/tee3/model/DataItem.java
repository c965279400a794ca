/*
 * Data record for one consultation entry, filled by Gson in YnhzActivity from the 'dataItem'
 * intent extra. Gson matches JSON keys to these private field names, so a renamed field silently
 * stops receiving its value and stays null or 0. Every field except days is a String, so dates,
 * codes and age arrive as raw text with no parsing here. Each field has a getter and setter pair
 * that store and return the value unchanged.
 */
package com.valdavel.doctorSite.tee3.model;

public class DataItem {
    /**
     * Held as text, so any leading zeros or letters survive. Compare identifiers with equals
     * rather than numerically.
     */
    private String consult_number;//咨询申请单号
    private String ipi_no;//住院号
    private String id;//患者就诊ID
    private String patient_name;//患者姓名
    /**
     * Stores the code value itself, and any mapping to a display label happens outside this class.
     */
    private String sex;//性别代码
    /**
     * A String, so arithmetic needs Integer.parseInt first, which throws NumberFormatException on
     * non-numeric text.
     */
    private String age;//年龄
    /**
     * The only primitive field. If the JSON lacks it, it reads 0, which cannot be told apart from
     * a real zero, and it is never null.
     */
    private int days;//住院天数
    /**
     * Shares the s_hzzt_ prefix with s_hzzt_dm, but the two are stored independently and nothing
     * checks that they agree.
     */
    private String s_hzzt_cmc;
    private String s_hzzt_dm;//状态代码
    /**
     * Date and time fields are plain server text with no enforced format, so parse them before
     * comparing or sorting.
     */
    private String req_date;//申请时间
    private String bed_no;//床位号
    private String birthday;//出生日期
    /**
     * First of three doctor and department groups: this one, req_ and consult_. Each id and each
     * name is its own field, so updating an id without its matching name leaves the record
     * inconsistent.
     */
    private String doctor_id;//就诊医生ID
    private String doctor_name;//就诊医生名
    private String dept_id;//就诊科室id
    private String dept_name;//就诊科室名
    private String req_doctor_id;//申请医生ID
    private String req_doctor_name;//申请医生名
    private String req_dept_id;//申请科室id
    private String req_dept_name;//申请科室名
    private String consult_doctor_id;//会诊医生ID
    private String consult_doctor_name;//会诊医生名
    private String consult_dept_id;//会诊科室id
    private String consult_dept_name;//会诊科室名

    /**
     * The free-text fields from here down are stored whole, with no trimming or length limit.
     */
    private String diag_name;//初步诊断
    private String illness_state;//病情
    private String consult_purposes;//会诊目的
    private String insection_date;//接诊时间

    private String consult_conclusion;//疾病的诊治建议以及意见


    /**
     * Accessors neither validate nor convert, and a getter returns null for any String field the
     * parsed JSON did not contain.
     */
    public String getConsult_number() {
        return consult_number;
    }

    public void setConsult_number(String consult_number) {
        this.consult_number = consult_number;
    }

    public String getIpi_no() {
        return ipi_no;
    }

    public void setIpi_no(String ipi_no) {
        this.ipi_no = ipi_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getDays() {
        return days;
    }

    /**
     * Any int is accepted, negative included, with no range check.
     */
    public void setDays(int days) {
        this.days = days;
    }

    public String getS_hzzt_cmc() {
        return s_hzzt_cmc;
    }

    public void setS_hzzt_cmc(String s_hzzt_cmc) {
        this.s_hzzt_cmc = s_hzzt_cmc;
    }

    public String getS_hzzt_dm() {
        return s_hzzt_dm;
    }

    public void setS_hzzt_dm(String s_hzzt_dm) {
        this.s_hzzt_dm = s_hzzt_dm;
    }

    public String getReq_date() {
        return req_date;
    }

    public void setReq_date(String req_date) {
        this.req_date = req_date;
    }

    public String getBed_no() {
        return bed_no;
    }

    public void setBed_no(String bed_no) {
        this.bed_no = bed_no;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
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

    public String getReq_doctor_id() {
        return req_doctor_id;
    }

    public void setReq_doctor_id(String req_doctor_id) {
        this.req_doctor_id = req_doctor_id;
    }

    public String getReq_doctor_name() {
        return req_doctor_name;
    }

    public void setReq_doctor_name(String req_doctor_name) {
        this.req_doctor_name = req_doctor_name;
    }

    public String getReq_dept_id() {
        return req_dept_id;
    }

    public void setReq_dept_id(String req_dept_id) {
        this.req_dept_id = req_dept_id;
    }

    public String getReq_dept_name() {
        return req_dept_name;
    }

    public void setReq_dept_name(String req_dept_name) {
        this.req_dept_name = req_dept_name;
    }

    public String getConsult_doctor_id() {
        return consult_doctor_id;
    }

    public void setConsult_doctor_id(String consult_doctor_id) {
        this.consult_doctor_id = consult_doctor_id;
    }

    public String getConsult_doctor_name() {
        return consult_doctor_name;
    }

    public void setConsult_doctor_name(String consult_doctor_name) {
        this.consult_doctor_name = consult_doctor_name;
    }

    public String getConsult_dept_id() {
        return consult_dept_id;
    }

    public void setConsult_dept_id(String consult_dept_id) {
        this.consult_dept_id = consult_dept_id;
    }

    public String getConsult_dept_name() {
        return consult_dept_name;
    }

    public void setConsult_dept_name(String consult_dept_name) {
        this.consult_dept_name = consult_dept_name;
    }

    public String getDiag_name() {
        return diag_name;
    }

    public void setDiag_name(String diag_name) {
        this.diag_name = diag_name;
    }

    public String getIllness_state() {
        return illness_state;
    }

    public void setIllness_state(String illness_state) {
        this.illness_state = illness_state;
    }

    public String getConsult_purposes() {
        return consult_purposes;
    }

    public void setConsult_purposes(String consult_purposes) {
        this.consult_purposes = consult_purposes;
    }

    public String getInsection_date() {
        return insection_date;
    }

    public void setInsection_date(String insection_date) {
        this.insection_date = insection_date;
    }

    public String getConsult_conclusion() {
        return consult_conclusion;
    }

    public void setConsult_conclusion(String consult_conclusion) {
        this.consult_conclusion = consult_conclusion;
    }


}
