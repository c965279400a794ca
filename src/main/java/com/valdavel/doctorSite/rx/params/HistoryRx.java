package com.valdavel.doctorSite.rx.params;

/**
 * Request parameters for past prescriptions of one identity_no.
 */
public class HistoryRx {

    public String hos_code;
    public String msg_tag;
    public String identity_no;
    public String presc_type;

}
