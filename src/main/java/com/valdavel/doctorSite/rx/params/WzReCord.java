/*
 * Record query filtered by doctor_code, patent_id, hos_code, msg_tag and a date range.
 */
package com.valdavel.doctorSite.rx.params;

public class WzReCord {
    public String doctor_code;
    public String patent_id;
    public String  hos_code;
    public String start_date;
    public String end_date;
    public String msg_tag;
}
