/*
 * Gathers in public string fields the document data and type, patient details, user identifiers,
 * algorithm names, certificate, signature value and job identifiers for one exchange. Callers may
 * assign any field directly. The setters cover only a subset and add no checks, so fields such as
 * cert or presc_hid can only be set by assignment.
 */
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


    /**
     * plain and data_sign_algo are not in the documented list above. Like every field here, they
     * default to null.
     */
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


    /**
     * ur_id and recipe_time have no setters, so they can only be set by direct assignment.
     */
    public String ur_id;
    public String recipe_time;
    /**
     * data_type : String,      //XML:0, PDF:1, 默认XML
     */
    public String data_type;

    public void setAlgo(String algo) {
        this.algo = algo;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData_sign_algo(String data_sign_algo) {
        this.data_sign_algo = data_sign_algo;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setMssp_id(String mssp_id) {
        this.mssp_id = mssp_id;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public void setSign_alg(String sign_alg) {
        this.sign_alg = sign_alg;
    }

    public void setSign_job_id(String sign_job_id) {
        this.sign_job_id = sign_job_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
