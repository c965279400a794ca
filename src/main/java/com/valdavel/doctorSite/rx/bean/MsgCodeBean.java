/*
 * Three public string fields set and read directly, with no accessors or checks.
 */
package com.valdavel.doctorSite.rx.bean;

public class MsgCodeBean {

    public String mobile;
    public String verify_id;
    public String mssp_id;
}
