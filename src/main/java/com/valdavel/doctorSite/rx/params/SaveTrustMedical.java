/*
 * Upload request for delegation signatures: doctor and hospital ids, msg_tag, and three VerifySign
 * beans.
 */
package com.valdavel.doctorSite.rx.params;

import com.valdavel.doctorSite.rx.bean.VerifySign;

/**
 * 委托授权 签名上传
 */
public class SaveTrustMedical {
    public String doctor_id; // 医生id
    public String hos_code; // 医院code
    public String msg_tag;
    public VerifySign isignet_bean; // his提供签名
    public VerifySign trust_bean;
    public VerifySign coss_bean; // 阿里云提供签名

    /**
     * Setters exist only for coss_bean and the three string fields; isignet_bean and trust_bean
     * are set through their public fields.
     */
    public void setCoss_bean(VerifySign coss_bean) {
        this.coss_bean = coss_bean;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }
}
