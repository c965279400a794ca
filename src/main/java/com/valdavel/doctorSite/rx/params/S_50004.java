/*
 * Keyword-search request scoped by org_id, hospital area and hos_code.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 关键字检索接口入参
 */
public class S_50004 {
    public String org_id;
    public String keyword;
    public String hospital_area_id;
    public String hos_code;
}
