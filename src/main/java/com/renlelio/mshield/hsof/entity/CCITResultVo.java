/*
 * Result record that carries an int code, a message and whatever outputs an operation produced:
 * sign and enc certificate strings, text and byte output, a CSR string and a CertInfo. The fields
 * are public and each getter and setter pair only reads and writes its field, so both ways of
 * access see the same state.
 */
package com.renlelio.mshield.hsof.entity;

import com.renlelio.mshield.sof.entity.CertInfo;

import java.util.Arrays;

public class CCITResultVo {
    /**
     * If never set, this stays 0, the int default, while the String, byte[] and CertInfo fields
     * default to null.
     */
    public int resultCode;
    public String resultMsg;
    public String signCert;
    public String encCert;
    public String certItemInfo;
    public String outData;
    public byte[] outByteData;
    public String csr;
    public CertInfo certInfo;

    public CertInfo getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }

    public byte[] getOutByteData() {
        return outByteData;
    }

    public void setOutByteData(byte[] outByteData) {
        this.outByteData = outByteData;
    }

    public String getCertItemInfo() {
        return certItemInfo;
    }

    public void setCertItemInfo(String certItemInfo) {
        this.certItemInfo = certItemInfo;
    }

    public String getOutData() {
        return outData;
    }

    public void setOutData(String outData) {
        this.outData = outData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    @Override
    public String toString() {
        // Arrays.toString renders outByteData as a bracketed decimal list, so bytes 1 and -2 print
        // as "[1, -2]" and a null array prints as "null"; certInfo is printed through its own
        // toString.
        return "CCITResultVo{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", signCert='" + signCert + '\'' +
                ", encCert='" + encCert + '\'' +
                ", certItemInfo='" + certItemInfo + '\'' +
                ", outData='" + outData + '\'' +
                ", outByteData=" + Arrays.toString(outByteData) +
                ", csr='" + csr + '\'' +
                ", certInfo=" + certInfo +
                '}';
    }
}
