/*
 * Login request; every field except cli_id starts with a fixed default string.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 登录入参
 */
public class T_00002 {
    public String cli_id;
    public String ins_code="000000";
    public String password="\'PASSWORD_PLACEHOLDER\'";
    public String channel="000000";
}
