/*
 * Five public strings, each null until assigned, with no defaults or checks.
 */
package com.valdavel.doctorSite.rx.params;

public class VerifyMsgCode {
    public String hos_code;
    public String verify_code;
    public String key_id;
    public String mssp_id;
    public String verify_id;
}
