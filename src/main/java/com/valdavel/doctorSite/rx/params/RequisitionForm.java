/*
 * Holds hospital, doctor, tag, temp_id, flag, type and area_code as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class RequisitionForm {
    public String hos_code;
    public String doctor_id;
    public String msg_tag;
    public String temp_id;
    public String flag;
    public String type;
    public String area_code;
}
