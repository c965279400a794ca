/*
 * Returns signature data and a certificate, both strings, alongside the inherited result code and
 * description.
 */
package com.renlelio.mshield.sof.entity;

public class SignResultVo extends MKeyResultVo {

    public String signData;
    public String cert;

    public String getCert() {
        return cert;
    }

    public String getSignData() {
        return signData;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    @Override
    public String toString() {
        // Prints the two strings only; the inherited code and description are left out.
        return "SignResultVo{" +
                "signData='" + signData + '\'' +
                ", cert='" + cert + '\'' +
                '}';
    }
}
