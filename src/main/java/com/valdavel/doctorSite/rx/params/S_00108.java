/*
 * Holds hospital code, area code and dept_type as public strings.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 往某个部门设置质控规则
 */
public class S_00108 {
    public String hos_code;
    public String area_code;
    public String dept_type;
}
