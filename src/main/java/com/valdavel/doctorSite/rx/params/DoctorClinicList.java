/*
 * Paged query fields: user, hospital, sub-role, a date range, a time range and app_doctor_id.
 */
package com.valdavel.doctorSite.rx.params;

public class DoctorClinicList {
    public String user_id;
    public String hos_code;

    public String sub_role;
    /**
     * These two paging fields are ints, so when unset they hold 0 rather than null.
     */
    public int page_size;
    public int page_no;
    public String start_date;
    public String stop_date;
    public String start_time;
    public String end_time;
    public String app_doctor_id;
}
