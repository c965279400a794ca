/*
 * Request fields for checking by phone number whether a doctor is delegated.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 通过手机号查询是否被委托医生
 */
public class TrustDoctorDTO {
    public String hos_code; // 医院code
    public String phone; // 手机号码
    public String identy_id;
}
