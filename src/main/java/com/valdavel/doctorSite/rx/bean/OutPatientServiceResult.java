/*
 * Public-field result row with string codes, names and group number, plus a float fee.
 */
package com.valdavel.doctorSite.rx.bean;

public class OutPatientServiceResult {
    public String eapp_table_code;

    public String recipe_name;
    public String create_doctor;
    public String group_no;
    public String recipe_code;
    public float fee;
}
