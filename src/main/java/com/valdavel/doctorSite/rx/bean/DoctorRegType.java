/*
 * Plain holder of a float charge and four string fields, with getters and setters. No constructor
 * is declared, so the charge starts at 0 and the strings start null.
 */
package com.valdavel.doctorSite.rx.bean;

public class DoctorRegType {
    private float charge;
    private String emp_name;
    private String emp_no;
    private String opr_reg_type_id;
    private String opr_reg_type_name;

    public float getCharge() {
        return charge;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEmp_no() {
        return emp_no;
    }

    public String getOpr_reg_type_id() {
        return opr_reg_type_id;
    }

    public String getOpr_reg_type_name() {
        return opr_reg_type_name;
    }

    /**
     * Takes an int that is widened to float on assignment, so setCharge(15) makes getCharge()
     * return 15.0f. A fractional amount cannot be set through this method.
     */
    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    public void setOpr_reg_type_id(String opr_reg_type_id) {
        this.opr_reg_type_id = opr_reg_type_id;
    }

    public void setOpr_reg_type_name(String opr_reg_type_name) {
        this.opr_reg_type_name = opr_reg_type_name;
    }
}
