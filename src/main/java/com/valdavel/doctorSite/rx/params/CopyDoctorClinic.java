/*
 * Names a duty and doctor in a hospital, plus an array of target duty_dates.
 */
package com.valdavel.doctorSite.rx.params;

public class CopyDoctorClinic {
    public String duty_id;
    public String doctor_id;
    public String hos_code;

    public String[] duty_dates;

}
