/*
 * Request holder whose client_version and device_name start with fixed defaults.
 */
package com.valdavel.doctorSite.rx.params;

public class MsgCode {
    public String hos_code;
    public String doctor_id;
    public String client_version="V1.0";
    public String device_name="android设备";
}
