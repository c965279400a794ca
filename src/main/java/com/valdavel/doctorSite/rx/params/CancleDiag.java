/*
 * Holds hospital code, msg_tag, his_diag_id and a timestamp as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class CancleDiag {
    public String hos_code;
    public String msg_tag;
    public String his_diag_id;
    public String timestamp;
}
