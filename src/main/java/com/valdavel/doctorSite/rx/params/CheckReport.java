/*
 * Holds hospital, doctor, patient and org ids, plus type, identy_id and an exam_start to exam_end
 * range, all as strings.
 */
package com.valdavel.doctorSite.rx.params;

public class CheckReport {
    public String hos_code;
    public String doctor_id;
    public String patient_id;
    public String org_id;

    public String type;
    public String identy_id;
    public String exam_start;
    public String exam_end;
}
