/*
 * Holds one parameter entry as a hospital code plus a parameter code, name and value. All four are
 * plain strings, set and read through accessors without checks, and an unset property reads as
 * null.
 */
package com.valdavel.doctorSite.rx.bean;

public class S_00005Result {

    private String hos_code;
    private String param_code;
    private String param_name;
    /**
     * param_value is kept as a string, so any numeric or boolean use needs the caller to convert
     * it.
     */
    private String param_value;

    public String getHos_code() {
        return hos_code;
    }

    public String getParam_code() {
        return param_code;
    }

    public String getParam_name() {
        return param_name;
    }

    public String getParam_value() {
        return param_value;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setParam_code(String param_code) {
        this.param_code = param_code;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }
}
