/*
 * Holds six public string fields that callers fill directly; unset ones stay null.
 */
package com.valdavel.doctorSite.rx.params;

public class A057 {
    public String type;
    public String user_id;
    public String hos_code;
    public String url_type;
    public String data_str;
    public String url_data_str;
}
