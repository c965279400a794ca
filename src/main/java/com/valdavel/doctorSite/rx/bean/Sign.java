/*
 * Three public string fields set directly by callers, with no accessors or checks.
 */
package com.valdavel.doctorSite.rx.bean;

public class Sign {
    public String hos_code;
    public String mssp_id;
    public String job_sign_algo;
}
