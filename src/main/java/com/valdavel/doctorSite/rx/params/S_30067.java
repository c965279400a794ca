/*
 * Request for a person's profile; besides the ids and token it carries fixed defaults for version,
 * platform and channel.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 获取个人信息入参
 */
public class S_30067 {
    public String hos_code;
    public String identy_id;
    public String token;
    public String person_info_id;
    public String sys_version = "5.0.0";
    public String sys_type = "Android";
    public String use_channel = "000000";
    public String doctor_id;
}
