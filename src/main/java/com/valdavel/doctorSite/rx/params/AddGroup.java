package com.valdavel.doctorSite.rx.params;

/**
 * Request parameters for group operations. Unused fields stay null.
 */
public class AddGroup {
    public String hos_code;
    public String doctor_id;
    public String patient_id;

    public String group_id;
    public String group_name;

    public String id;
    public String name;
    public String msg_tag;
}
