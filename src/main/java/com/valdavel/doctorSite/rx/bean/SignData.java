/*
 * Holds five string values for a signing step: signed data, job and unique identifiers, a QR code
 * and the plain text. Each is read and written through accessors that neither validate nor
 * transform it, and all start null.
 */
package com.valdavel.doctorSite.rx.bean;

public class SignData {
    private String sign_data;
    private String sign_job_id;
    private String unique_id;
    private String qr_code;
    /**
     * plain and sign_data are independent fields; setting one does not change the other.
     */
    private String plain;

    public String getPlain() {
        return plain;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getSign_data() {
        return sign_data;
    }

    public String getSign_job_id() {
        return sign_job_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public void setSign_data(String sign_data) {
        this.sign_data = sign_data;
    }

    public void setSign_job_id(String sign_job_id) {
        this.sign_job_id = sign_job_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
