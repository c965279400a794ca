/*
 * Medical order record with diagnosis codes, amount, count, category, department and execution
 * department, spec and charge-unit details, made Parcelable so it can pass between Android
 * components. All fields are Strings kept exactly as set, except num, which is an int.
 * writeToParcel and the Parcel constructor must move the same 21 values in the same order. That
 * order differs from the declaration order, and CREATOR connects the constructor to the Parcel
 * framework.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Handle implements Parcelable {
    private String diag_code;           //诊断编码

    private String diag_name;           //诊断名称

    /**
     * The amount is text, so any arithmetic on it needs parsing first, and no number format is
     * enforced.
     */
    private String amt;                 //医嘱的金额

    /**
     * num is the only primitive field, and its Parcel slot uses writeInt and readInt. Changing its
     * type means changing both calls.
     */
    private int num;                    //次数

    private String type;                //医嘱类别

    private String hos_code;            //医嘱所属院区

    /**
     * req_doctor_id is declared before create_date, but the Parcel carries create_date and msg_tag
     * first. Only the Parcel order has to match between the two methods.
     */
    private String req_doctor_id;       //请求医嘱医生的ID号

    private String create_date;         //医嘱创建的时间

    /**
     * timestamp is declared before status, but it is written near the end of the Parcel, after
     * charge_unit_name.
     */
    private String timestamp;           //时间戳

    private String msg_tag;

    private String status;              //数据状态

    private String department_id;     //  项目所属科室

    private String diag_dict_id;   //      医嘱项目id

    private String clin_diag;

    private String yzpl;

    private String yzpl_name;

    private String sgl_qty;

    private String spec_name;

    private String charge_unit_name;

    private String exec_dept_name;

    private String exec_dept_id;

    public String getAmt() {
        return amt;
    }

    public String getCharge_unit_name() {
        return charge_unit_name;
    }

    public String getClin_diag() {
        return clin_diag;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDiag_code() {
        return diag_code;
    }

    public String getDiag_dict_id() {
        return diag_dict_id;
    }

    public String getDiag_name() {
        return diag_name;
    }

    public String getExec_dept_id() {
        return exec_dept_id;
    }

    public String getExec_dept_name() {
        return exec_dept_name;
    }

    public String getHos_code() {
        return hos_code;
    }

    public String getMsg_tag() {
        return msg_tag;
    }

    public int getNum() {
        return num;
    }

    public String getReq_doctor_id() {
        return req_doctor_id;
    }

    public String getSgl_qty() {
        return sgl_qty;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getYzpl() {
        return yzpl;
    }

    public String getYzpl_name() {
        return yzpl_name;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCharge_unit_name(String charge_unit_name) {
        this.charge_unit_name = charge_unit_name;
    }

    public void setClin_diag(String clin_diag) {
        this.clin_diag = clin_diag;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDiag_code(String diag_code) {
        this.diag_code = diag_code;
    }

    public void setDiag_dict_id(String diag_dict_id) {
        this.diag_dict_id = diag_dict_id;
    }

    public void setDiag_name(String diag_name) {
        this.diag_name = diag_name;
    }

    public void setExec_dept_id(String exec_dept_id) {
        this.exec_dept_id = exec_dept_id;
    }

    public void setExec_dept_name(String exec_dept_name) {
        this.exec_dept_name = exec_dept_name;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReq_doctor_id(String req_doctor_id) {
        this.req_doctor_id = req_doctor_id;
    }

    public void setSgl_qty(String sgl_qty) {
        this.sgl_qty = sgl_qty;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYzpl(String yzpl) {
        this.yzpl = yzpl;
    }

    public void setYzpl_name(String yzpl_name) {
        this.yzpl_name = yzpl_name;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of 21 writes is the wire format. Reordering, adding or removing a write
        // without mirroring it in the constructor shifts every later read onto the wrong field.
        dest.writeString(this.diag_code);
        dest.writeString(this.diag_name);
        dest.writeString(this.amt);
        dest.writeInt(this.num);
        dest.writeString(this.type);
        dest.writeString(this.hos_code);
        dest.writeString(this.create_date);
        dest.writeString(this.msg_tag);
        dest.writeString(this.req_doctor_id);
        dest.writeString(this.status);
        dest.writeString(this.department_id);
        dest.writeString(this.diag_dict_id);
        dest.writeString(this.clin_diag);
        dest.writeString(this.yzpl);
        dest.writeString(this.yzpl_name);
        dest.writeString(this.sgl_qty);
        dest.writeString(this.spec_name);
        dest.writeString(this.charge_unit_name);
        dest.writeString(this.timestamp);
        dest.writeString(this.exec_dept_name);
        dest.writeString(this.exec_dept_id);
    }

    /**
     * Rebuilds a Handle by reading values in the exact order writeToParcel wrote them. A mismatch
     * raises no error here, but leaves fields holding other fields' values.
     */
    public Handle(Parcel in) {
        this.diag_code = in.readString();
        this.diag_name = in.readString();
        this.amt = in.readString();
        // readInt must stay fourth, matching the writeInt of num, or the int and string slots
        // misalign.
        this.num = in.readInt();
        this.type = in.readString();
        this.hos_code = in.readString();
        this.create_date = in.readString();
        this.msg_tag = in.readString();
        this.req_doctor_id = in.readString();
        this.status = in.readString();
        this.department_id = in.readString();
        this.diag_dict_id = in.readString();
        this.clin_diag = in.readString();
        this.yzpl = in.readString();
        this.yzpl_name = in.readString();
        this.sgl_qty = in.readString();
        this.spec_name = in.readString();
        this.charge_unit_name = in.readString();
        this.timestamp = in.readString();
        this.exec_dept_name = in.readString();
        this.exec_dept_id = in.readString();
    }

    /**
     * The Parcelable contract requires this. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<Handle> CREATOR = new Creator<Handle>() {
        @Override
        public Handle createFromParcel(Parcel source) {
            return new Handle(source);
        }

        @Override
        public Handle[] newArray(int size) {
            return new Handle[size];
        }
    };
}
