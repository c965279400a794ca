/*
 * Holds hospital, token, identy_id, patient_id and doctor_id, plus defaults for client version,
 * type and channel.
 */
package com.valdavel.doctorSite.rx.params;

public class S_05015 {
    public String hos_code;
    public String token;
    public String identy_id;    //用户ID
    public String patient_id;   //人员标识，

    public String doctor_id;

    /**
     * These are the same three client defaults as in S_05025 and RxChecking.
     */
    public String sys_version = "5.0.0";
    public String sys_type = "Android";
    public String use_channel = "000000";
}
