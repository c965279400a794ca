/*
 * Holds hospital code, msg_tag and a presc_id as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class MkParams {
    public String hos_code;
    public String msg_tag;
    public String presc_id;

}
