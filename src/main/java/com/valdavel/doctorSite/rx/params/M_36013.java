/*
 * Holds a user id, symptom, content, department id and name, and an is_all_dept flag string.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 得到科室诊疗手册数据
 */
public class M_36013 {

    public String user_id;

    public String symptom;
    public String content;
    public String dept_id;
    public String dept_name;
    public String is_all_dept;
}
