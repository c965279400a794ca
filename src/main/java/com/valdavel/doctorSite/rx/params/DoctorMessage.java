/*
 * Holds doctor profile fields for a hospital: ids, skill text, and voice and video switches.
 */
package com.valdavel.doctorSite.rx.params;

public class DoctorMessage {
    public String doctor_id;
    public String hos_code;

    public String id;

    public String skill;

    /**
     * Defaults to "1"; every other field stays null until set.
     */
    public String if_onclinic_reg_type = "1";

    public String open_voice;
    public String open_video;

}
