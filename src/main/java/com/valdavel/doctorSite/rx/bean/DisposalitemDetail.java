/*
 * Holds one record as flat fields and moves it between Android components as a Parcel.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor reads them back
 * in that same sequence; CREATOR lets the framework call that constructor, and the getters and
 * setters give plain access to each field. The only declared constructor takes a Parcel, so Java
 * supplies no no-argument constructor and every instance is built from parcel data.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开嘱数据
 */
public class DisposalitemDetail implements Parcelable {

    private String diag_code;
    private String diag_name;
    private String amt;
    /**
     * The only int field. It travels with writeInt and readInt, while every other field is a
     * string that may be null and comes back null after a round trip.
     */
    private int num;
    private String type;
    private String hos_code;
    private String create_date;
    private String msg_tag;
    private String req_doctor_id;
    private String status;
    private String department_id;
    private String diag_dict_id;
    private String his_diag_id;
    private String clin_diag;
    private String yzpl;
    private String yzpl_name;
    private String sgl_qty;
    private String spec_name;
    private String charge_unit;
    private String charge_unit_name;
    private String timestamp;

    /**
     * Reads values by position, so each read must match the write at the same position in
     * writeToParcel. Moving, adding or dropping a line on one side only shifts every later field;
     * for example, swapping the reads of type and hos_code would give each field the other's
     * value. The readInt for num sits fourth because writeToParcel writes it fourth.
     */
    public DisposalitemDetail(Parcel in) {
        diag_code = in.readString();
        diag_name = in.readString();
        amt = in.readString();
        num = in.readInt();
        type = in.readString();
        hos_code = in.readString();
        create_date = in.readString();
        msg_tag = in.readString();
        req_doctor_id = in.readString();
        status = in.readString();
        department_id = in.readString();
        diag_dict_id = in.readString();
        his_diag_id = in.readString();
        clin_diag = in.readString();
        yzpl = in.readString();
        yzpl_name = in.readString();
        sgl_qty = in.readString();
        spec_name = in.readString();
        charge_unit = in.readString();
        charge_unit_name = in.readString();
        timestamp = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so renaming
     * or removing it stops objects being rebuilt from a Parcel.
     */
    public static final Creator<DisposalitemDetail> CREATOR = new Creator<DisposalitemDetail>() {
        @Override
        public DisposalitemDetail createFromParcel(Parcel in) {
            return new DisposalitemDetail(in);
        }

        @Override
        public DisposalitemDetail[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new DisposalitemDetail[size];
        }
    };

    public String getAmt() {
        return amt;
    }

    public String getCharge_unit() {
        return charge_unit;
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

    public String getHis_diag_id() {
        return his_diag_id;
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

    /**
     * Setters only replace the field. A Parcel that was already written keeps the old values, so
     * fields must change before writeToParcel runs for the new values to travel.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCharge_unit(String charge_unit) {
        this.charge_unit = charge_unit;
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

    public void setHis_diag_id(String his_diag_id) {
        this.his_diag_id = his_diag_id;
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

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors, which matches the content: only
        // strings and one int are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diag_code);
        dest.writeString(diag_name);
        dest.writeString(amt);
        dest.writeInt(num);
        dest.writeString(type);
        dest.writeString(hos_code);
        dest.writeString(create_date);
        dest.writeString(msg_tag);
        dest.writeString(req_doctor_id);
        dest.writeString(status);
        dest.writeString(department_id);
        dest.writeString(diag_dict_id);
        dest.writeString(his_diag_id);
        dest.writeString(clin_diag);
        dest.writeString(yzpl);
        dest.writeString(yzpl_name);
        dest.writeString(sgl_qty);
        dest.writeString(spec_name);
        dest.writeString(charge_unit);
        dest.writeString(charge_unit_name);
        dest.writeString(timestamp);
    }
}
