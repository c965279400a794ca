/*
 * Holds hospital code, token, identy_id and the onclinc switch, which is a string rather than a
 * boolean.
 */
package com.valdavel.doctorSite.rx.params;

public class S_06030 {
    public String hos_code;
    public String token;
    public String identy_id;
    public String onclinc;  //当onclinc 为true则返回项目和门诊信息，为false只返回项目信息
}
