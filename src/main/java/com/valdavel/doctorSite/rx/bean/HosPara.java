/*
 * Holds one named parameter row for a hospital: hospital code, channel, identity id, parameter
 * code, name, value and remark, all strings read and written through plain getters and setters
 * with no checks or defaults beyond null.
 */
package com.valdavel.doctorSite.rx.bean;

public class HosPara {

    private String hos_code;
    private String use_channel;
    private String identity_id;
    private String para_code;
    private String para_name;
    /**
     * Kept as a string like every other field, so reading it as a number or boolean is up to the
     * caller.
     */
    private String para_value;
    private String remark;

    public String getHos_code() {
        return hos_code;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public String getPara_code() {
        return para_code;
    }

    public String getPara_name() {
        return para_name;
    }

    public String getPara_value() {
        return para_value;
    }

    public String getRemark() {
        return remark;
    }

    public String getUse_channel() {
        return use_channel;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public void setPara_code(String para_code) {
        this.para_code = para_code;
    }

    public void setPara_name(String para_name) {
        this.para_name = para_name;
    }

    public void setPara_value(String para_value) {
        this.para_value = para_value;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUse_channel(String use_channel) {
        this.use_channel = use_channel;
    }
}
