/*
 * Payload for saving a doctor's registration quota and consultation settings, as plain public
 * fields with no logic.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 保存 挂号数量 入参
 */
public class SaveDoctorClinic {
    public String hos_code;
    public String doctor_id;
    public String hos_doctor_id;
    public String start_date;
    public String end_date;
    /**
     * upper_num is a primitive int and holds 0 when unset, while treat_num, msg_num and
     * reserve_upper are strings.
     */
    public int upper_num;
    public String treat_num;
    public String msg_num;
    public String shft_source;
    public String opr_reg_type_id;
    public String department_id;
    public String treat_room_id;
    public String user_id;
    public String user_type;
    public String is_specialist;
    public String is_vaild;
    public String open_text;
    public String open_voice;
    public String open_video;
    public String reserve_upper;
    /**
     * The three fees are boxed Floats, so they stay null until set instead of defaulting to 0.
     */
    public Float hos_text_fee;
    public Float hos_voice_fee;
    public Float hos_vedio_fee;
    public String id;
    public String oblig;
    public String org_code;
    public String create_date;
    public String update_date;
    public String doctor_name;
    public String stop_date;
    public String hos_dept_id;
    public String hos_dept_name;

}
