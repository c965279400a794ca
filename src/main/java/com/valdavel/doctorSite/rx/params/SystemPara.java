/*
 * Carries hos_code, use_channel and para_code, and any unassigned field stays null.
 */
package com.valdavel.doctorSite.rx.params;

public class SystemPara {
    public String hos_code;
    public String use_channel;
    public String para_code;
}
