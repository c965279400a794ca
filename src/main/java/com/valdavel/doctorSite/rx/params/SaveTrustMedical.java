package com.valdavel.doctorSite.rx.params;

import com.valdavel.doctorSite.rx.bean.VerifySign;

/**
 * 委托授权 签名上传
 */
public class SaveTrustMedical {
    public String doctor_id; // 医生id
    public String hos_code; // 医院code
    public String msg_tag;
    /**
     * Up to three signature beans can be sent, each of type VerifySign.
     */
    public VerifySign isignet_bean; // his提供签名
    public VerifySign trust_bean;
    public VerifySign coss_bean; // 阿里云提供签名
}
