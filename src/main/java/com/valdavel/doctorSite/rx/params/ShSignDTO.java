/*
 * Public-field holder whose app_id starts at a fixed default that each instance can overwrite.
 */
package com.valdavel.doctorSite.rx.params;

public class ShSignDTO {
    public String hos_code;
    public String id;//问题或者评论id
    public String app_id="1000007";//接入系统id
}
