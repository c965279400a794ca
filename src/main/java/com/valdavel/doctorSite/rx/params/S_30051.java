package com.valdavel.doctorSite.rx.params;

/**
 * S_30051: one medical record by its id.
 */
public class S_30051 {
    /**
     * Public request fields; any left unset stay null.
     */
    public String hos_code;
    public String id;
}
