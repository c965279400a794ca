/*
 * Holds hospital code, identy_id and msg_tag as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class GetVisitRecord {
    public String hos_code;
    public String identy_id;
    public String msg_tag;
}
