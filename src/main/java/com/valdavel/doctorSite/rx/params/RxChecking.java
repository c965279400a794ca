/*
 * Holds audit result fields for one record: opinion, state, auditor, and CA outputs such as
 * ca_result, a base64 image and a signature.
 */
package com.valdavel.doctorSite.rx.params;

public class RxChecking {
    public String hos_code;
    public String id;
    public String audit_opinion;
    public String state;
    /**
     * These client fields default to "5.0.0", "Android" and "000000", the same as in S_05015 and
     * S_05025.
     */
    public String sys_version = "5.0.0";
    public String sys_type = "Android";
    public String use_channel = "000000";
    public String audit_id;
    public String ca_id;
    public String ca_result;
    public String img_base64;
    public String signature;
}
