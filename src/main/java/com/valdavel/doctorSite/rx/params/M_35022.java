/*
 * Holds id, content, symptom and all_dept as public strings.
 */
package com.valdavel.doctorSite.rx.params;

/** 保存病征数据
 * */
public class M_35022 {
    public String id;
    public String content;
    public String symptom;
    public String all_dept;
}
