/*
 * Holds hospital code, id, audit_id and channel as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class PreAudit {

    public String hos_code;
    public String id;
    public String audit_id;
    public String channel;
}
