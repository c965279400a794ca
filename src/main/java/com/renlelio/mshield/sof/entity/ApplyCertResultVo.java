/*
 * Carries the outcome of a certificate application as three strings (a signing certificate, an
 * encryption certificate and an application number) on top of the result code and description
 * inherited from MKeyResultVo.
 */
package com.renlelio.mshield.sof.entity;

/**
 * 证书申请结果
 */
public class ApplyCertResultVo extends MKeyResultVo {

    public String signCert;
    public String encCert;
    public String applicationNO;

    public String getApplicationNO() {
        return applicationNO;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setApplicationNO(String applicationNO) {
        this.applicationNO = applicationNO;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    @Override
    public String toString() {
        // Prints only this class's three fields; the inherited code and description are not part
        // of the text.
        return "ApplyCertResultVo{" +
                "signCert='" + signCert + '\'' +
                ", encCert='" + encCert + '\'' +
                ", applicationNO='" + applicationNO + '\'' +
                '}';
    }
}
