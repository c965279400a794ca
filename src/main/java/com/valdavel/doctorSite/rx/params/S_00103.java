/*
 * Holds hospital, token, area and title codes, and c_page as a nullable Integer.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 获取科室下的所有质控规则，此接口现在准确来说时间设置职称标准接口
 */
public class S_00103 {
    public String hos_code;
    public String token;
    public String area_code;
    public String title_code;
    /*
     * 可以枚举为一下取值：
     *  1 年资设置
     *  2 职称设置
     *  3 标准设置
     * */
    public Integer c_page;
}
