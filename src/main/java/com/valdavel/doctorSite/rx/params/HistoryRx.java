/*
 * Holds hospital, tag, identity number, prescription type, page number and pay status filters.
 */
package com.valdavel.doctorSite.rx.params;

public class HistoryRx {

    public String hos_code;
    public String msg_tag;
    public String identity_no;
    public String presc_type;
    public int c_page;// 页码
    public String pay_status;// 1: 已缴费

}
