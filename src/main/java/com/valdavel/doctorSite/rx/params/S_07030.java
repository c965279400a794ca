/*
 * Paged-query request; c_page is a boxed Integer, so it can stay null, and the version, platform
 * and channel fields start with fixed defaults.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 分页查询接口入参
 */
public class S_07030 {
    public Integer c_page;
    public String hos_code;
    public String client_id;
    public String sys_version = "5.0.0";
    public String sys_type = "Android";
    public String use_channel = "000000";
    public String token;
    public String identy_id;
    public String treat_type;
}
