package com.valdavel.doctorSite.rx.params;

/**
 * S_06668: the doctor's digital certificate as a PDF.
 */
public class S_06668 {
    /**
     * Public request fields; any left unset stay null.
     */
    public String identity_id;
    public String hos_code;
    public String doctor_code;
    public String role;
}
