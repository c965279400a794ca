/*
 * Holds a doctor id and an is_trust value.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Whether the doctor has signing without PIN (get_trust_doctor).
 */
public class TrustDoctorInfo {
    private String doctor_id;
    /**
     * A String rather than a boolean, so readers compare its text.
     */
    private String is_trust;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getIs_trust() {
        return is_trust;
    }

    public void setIs_trust(String is_trust) {
        this.is_trust = is_trust;
    }

}
