/*
 * Holds hospital, doctor, identy_id, user, tag, and treatment type and number fields.
 */
package com.valdavel.doctorSite.rx.params;

public class PatientMedical {
    public String hos_code;
    public String doctor_id;

    public String identy_id;
    public String user_id;
    /**
     * username and user_name are separate fields, and each stays null unless set.
     */
    public String username;
    public String user_name;
    public String msg_tag;
    public String treat_type;
    public String treat_no;

}
