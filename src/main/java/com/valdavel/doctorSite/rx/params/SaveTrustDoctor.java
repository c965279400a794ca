package com.valdavel.doctorSite.rx.params;

/**
 * 保存 委托医生 入参
 */
public class SaveTrustDoctor {
    public String hos_code; // 医院code
    public String doctor_id; // 医生id
    public String doctor_name; // 医生姓名
    public String phone;
    public String title; // 职称
    public String department; // 科室
    public String role; // 角色
    public String trust_doctor_id; // 委托医生id
    public String identy_id;
    /**
     * The values are 1 and 2, as listed, sent as a String.
     */
    public String  type; // 1开方 2审方
    /**
     * identy_id_type defaults to SF, while trust_doctor_id_type has no default.
     */
    public String identy_id_type = "SF";
    public String trust_doctor_id_type;
}
