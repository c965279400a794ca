/*
 * Holds one system parameter row as strings: an id, a code and a name, the value, a remark and a
 * creation date, each with plain accessors.
 */
package com.valdavel.doctorSite.rx.bean;


public class SystemParaResult {

    private String create_date;
    private String id;
    private String para_code;
    private String para_name;
    /**
     * The value stays a string whatever it encodes, so the reader must parse numeric or boolean
     * parameters and handle null when the source omits the value.
     */
    private String para_value;
    private String remark;

    public String getCreate_date() {
        return create_date;
    }

    public String getId() {
        return id;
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

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setId(String id) {
        this.id = id;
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
}
