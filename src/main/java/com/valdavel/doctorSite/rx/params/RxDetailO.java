/*
 * Holds hospital code, presc_id, msg_tag, creator and temp_type as strings.
 */
package com.valdavel.doctorSite.rx.params;

public class RxDetailO {
    public String hos_code;
    public String presc_id;
    public String msg_tag;
    public String creator;
    public String temp_type;
}
