/*
 * Holds one order template list entry as twelve plain strings, with a getter and setter for each
 * and no logic. Among them are the template code and name and organization, department and
 * employee ids. Flags such as flag, is_mid_dt and is_ordrset are strings too, so this class does
 * not fix their accepted values.
 */
package com.valdavel.doctorSite.rx.bean;

public class DisposalitemDemoList {
    private String department_id;
    private String employee_id;
    private String flag;
    /**
     * A separate field from orders_template_code; nothing here relates the two, so matching a
     * template by one says nothing about the other.
     */
    private String id;
    private String is_mid_dt;
    private String is_ordrset;
    private String orders_template_code;
    private String  orders_template_name;//名称
    private String org_id;
    /**
     * s_yzmbsyfw_dm and syzmbsyfw_dm are two independent fields with their own accessors. Setting
     * one leaves the other untouched, so code reading either must know which one its data fills.
     */
    private String s_yzmbsyfw_dm;
    private String syzmbsyfw_dm;
    private String type;

    public String getDepartment_id() {
        return department_id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getIs_mid_dt() {
        return is_mid_dt;
    }

    public String getIs_ordrset() {
        return is_ordrset;
    }

    public String getOrders_template_code() {
        return orders_template_code;
    }

    public String getOrders_template_name() {
        return orders_template_name;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getS_yzmbsyfw_dm() {
        return s_yzmbsyfw_dm;
    }

    public String getSyzmbsyfw_dm() {
        return syzmbsyfw_dm;
    }

    public String getType() {
        return type;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_mid_dt(String is_mid_dt) {
        this.is_mid_dt = is_mid_dt;
    }

    public void setIs_ordrset(String is_ordrset) {
        this.is_ordrset = is_ordrset;
    }

    public void setOrders_template_code(String orders_template_code) {
        this.orders_template_code = orders_template_code;
    }

    public void setOrders_template_name(String orders_template_name) {
        this.orders_template_name = orders_template_name;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setS_yzmbsyfw_dm(String s_yzmbsyfw_dm) {
        this.s_yzmbsyfw_dm = s_yzmbsyfw_dm;
    }

    public void setSyzmbsyfw_dm(String syzmbsyfw_dm) {
        this.syzmbsyfw_dm = syzmbsyfw_dm;
    }

    public void setType(String type) {
        this.type = type;
    }
}
