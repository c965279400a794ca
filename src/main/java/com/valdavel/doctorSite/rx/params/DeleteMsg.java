/*
 * Three public strings, id, hos_code and msg_tag, each null until assigned.
 */
package com.valdavel.doctorSite.rx.params;

public class DeleteMsg {
    public String id;
    public String hos_code;
    public String msg_tag;
}
