/*
 * Holds hospital, token, identy_id, patient_id, doctor_id and client defaults; its fields and
 * defaults match S_05015 exactly.
 */
package com.valdavel.doctorSite.rx.params;

public class S_05025 {
    public String hos_code;
    public String token;
    public String identy_id;    //标识号

    public String patient_id;   //人员标识，

    public String doctor_id;    //医生ID（doctor_id 不为空时，返回的数据权限为改医生可操作的数据权限）

    /**
     * Preset to "5.0.0", "Android" and "000000"; callers may overwrite them.
     */
    public String sys_version = "5.0.0";
    public String sys_type = "Android";
    public String use_channel = "000000";
}
