/*
 * Carries the result of saving a prescription: string identifiers, a QR code value and a self_sign
 * flag. Each value sits behind a plain accessor with no checks.
 */
package com.valdavel.doctorSite.rx.bean;

public class SaveRxResult {
    private String prescription_id;
    private String qr_code;
    /**
     * Primitive boolean, so it reads false until setSelf_sign is called, while the String fields
     * read null. Its getter uses the is-prefix form, isSelf_sign.
     */
    private boolean self_sign;
    private String sign_job_id;
    private String unique_id;

    public String getPrescription_id() {
        return prescription_id;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getSign_job_id() {
        return sign_job_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public boolean isSelf_sign() {
        return self_sign;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public void setSelf_sign(boolean self_sign) {
        this.self_sign = self_sign;
    }

    public void setSign_job_id(String sign_job_id) {
        this.sign_job_id = sign_job_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
