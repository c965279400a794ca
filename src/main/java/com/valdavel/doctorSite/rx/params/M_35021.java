/*
 * Holds a doctor id, a symptom filter, and page and pageSize, both kept as strings.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 病征库 列表
 */
public class M_35021 {
    public String doctor_id;
    public String symptom;
    public String page;
    public String pageSize;
}
