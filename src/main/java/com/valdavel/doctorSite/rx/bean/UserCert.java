/*
 * Holds a verification id with a list of certificate entries. Each entry pairs a signing
 * certificate and an encryption certificate, each with its serial number, and adds an app, a key
 * id and a status. Every value is a string, and nothing here checks that a certificate matches its
 * serial number.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;


public class UserCert {

    private String new_verify_id;
    /**
     * Stays null until set rather than empty, so code iterating it must check for null first.
     */
    private List<CertListBean> cert_list;

    public List<CertListBean> getCert_list() {
        return cert_list;
    }

    public String getNew_verify_id() {
        return new_verify_id;
    }

    public void setCert_list(List<CertListBean> cert_list) {
        this.cert_list = cert_list;
    }

    public void setNew_verify_id(String new_verify_id) {
        this.new_verify_id = new_verify_id;
    }

    /**
     * Each entry carries two separate certificate and serial pairs; setting sign_cert never
     * touches enc_cert or either serial.
     */
    public static class CertListBean {

        private String app_id;
        private String app_name;
        private String enc_cert;
        private String enc_cert_sn;
        private String key_id;
        private String sign_cert;
        private String sign_cert_sn;
        /**
         * Status is kept as a string, so comparisons must be made on text, not numbers.
         */
        private String status;

        public String getApp_id() {
            return app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getEnc_cert() {
            return enc_cert;
        }

        public String getEnc_cert_sn() {
            return enc_cert_sn;
        }

        public String getKey_id() {
            return key_id;
        }

        public String getSign_cert() {
            return sign_cert;
        }

        public String getSign_cert_sn() {
            return sign_cert_sn;
        }

        public String getStatus() {
            return status;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setEnc_cert(String enc_cert) {
            this.enc_cert = enc_cert;
        }

        public void setEnc_cert_sn(String enc_cert_sn) {
            this.enc_cert_sn = enc_cert_sn;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public void setSign_cert(String sign_cert) {
            this.sign_cert = sign_cert;
        }

        public void setSign_cert_sn(String sign_cert_sn) {
            this.sign_cert_sn = sign_cert_sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
