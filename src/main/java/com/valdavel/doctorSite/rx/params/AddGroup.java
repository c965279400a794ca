/*
 * Holds string parameters about a hospital, doctor, patient and group. Fields are public and six
 * have setters, but name and msg_tag can only be assigned directly.
 */
package com.valdavel.doctorSite.rx.params;

public class AddGroup {
    public String hos_code;
    public String doctor_id;
    public String patient_id;

    public String group_id;
    public String group_name;

    /**
     * id and name sit beside group_id and group_name as separate fields, and only id has a setter.
     */
    public String id;
    public String name;
    public String msg_tag;

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }
}
