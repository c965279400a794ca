package com.valdavel.doctorSite.rx.params;

/**
 * 存储签名base64
 */
public class SaveBase64 {

    /**
     * A business stage code from 1 to 5, as listed, that tells which document the signature image
     * belongs to.
     */
    public String business_type; // 业务环节 1:处方 2:开立转科  3:申请住院  4:开立检验检查  5:知情同意
    public String img_base64;
    public String business_id;
}
