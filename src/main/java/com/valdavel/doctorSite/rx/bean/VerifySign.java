package com.valdavel.doctorSite.rx.bean;

public class VerifySign {
/**
 * data : String,
 * title : String,
 * patient_name ：String,
 * patient_sex : String,
 * patient_age : String,
 * patient_card_type ：String,
 * patient_card ：String,
 * hos_code : String,
 * user_id : String, //个人认证用户标识
 * open_id String, //个人认证用户标识
 */

    public String data;
    public String title;
    public String patient_name;
    public String patient_sex;
    public String patient_age;
    public String patient_card_type;
    public String patient_card;
    public String hos_code;
    public String user_id;
    public String open_id;


    public String plain;
    public String data_sign_algo;

    /***算法***/
    public String algo;
    public String mssp_id;
    public String job_sign_algo;

    /**证书**/
    public String cert;
    public String sign_value;
    public String sign_alg;

    public String sign_job_id;

    public String presc_hid;


    public String ur_id;
    public String recipe_time;
    /**
     * data_type : String,      //XML:0, PDF:1, 默认XML
     */
    public String data_type;
}
