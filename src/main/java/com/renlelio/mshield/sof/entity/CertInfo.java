/*
 * Describes one certificate as seven strings (subject CN, version, serial, validity start and end,
 * public key and an identifier) plus the inherited result code and description. One object can
 * therefore report both a lookup status and the certificate data. UserCert keeps a list of these.
 */
package com.renlelio.mshield.sof.entity;

/**
 * 证书信息
 */
public class CertInfo extends MKeyResultVo {

    public String subjectCN;
    public String version;
    public String serial;
    /**
     * Both validity bounds are plain strings and nothing in this class parses or compares them, so
     * any format or ordering check has to happen where they are read.
     */
    public String startDate;
    public String endDate;
    public String publicKey;
    public String certId;

    public String getCertId() {
        return certId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSerial() {
        return serial;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public String getVersion() {
        return version;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubjectCN(String subjectCN) {
        this.subjectCN = subjectCN;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Includes the public key string in full but leaves out the inherited code and
        // description.
        return "CertInfo{" +
                "subjectCN='" + subjectCN + '\'' +
                ", version='" + version + '\'' +
                ", serial='" + serial + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", certId='" + certId + '\'' +
                '}';
    }
}
