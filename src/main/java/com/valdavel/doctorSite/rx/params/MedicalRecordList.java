/*
 * Holds query fields for records by hospital, identity, date range, doctor, user, treatment type,
 * clinic flag and token.
 */
package com.valdavel.doctorSite.rx.params;

public class MedicalRecordList {
    public String hos_code;
    public String identy_id;
    public String query_end_date;
    public String query_start_date;
    public String doctor_id;
    /**
     * userId and user_id are separate fields, so setting one leaves the other null.
     */
    public String userId;
    public String msg_tag;
    public String token;
    public String treat_type;
    public String user_id;
    public String on_clinc;
}
