/*
 * History request with detail text and doctor and group ids; msg_tag and msgTag are separate
 * fields, one a String and one a long.
 */
package com.valdavel.doctorSite.rx.params;

public class WzHistory {
    public String detail;
    public String msg_tag;
    public String doctor_id;
    public String group_id;
    public long msgTag;
}
