package com.valdavel.doctorSite.tee3.params;

/**
 * S_00020: the hospital's system parameters for one channel (meeting and ward-round settings).
 */
public class S_00020 {
    /**
     * Public request fields; any left unset stay null.
     */
    public String hos_code;
    public String use_channel;
}
