/*
 * Groups the data of a signature operation as strings (signature blob, plain data and certificate)
 * with two int lengths and an int algorithm identifier. Nothing links the lengths to the strings
 * they describe.
 */
package com.renlelio.mshield.sof.entity;

public class P7SignDataInfo {

    public String signBlob;
    /**
     * This field is set independently of signBlob. Because signBlob is a String, the caller
     * decides whether it counts characters or encoded bytes.
     */
    public int signBlobLen;
    public String plainData;
    public String cert;
    public int certLen;
    public int algorithm;


    public int getAlgorithm() {
        return algorithm;
    }

    public String getCert() {
        return cert;
    }

    public int getCertLen() {
        return certLen;
    }

    public String getPlainData() {
        return plainData;
    }

    public String getSignBlob() {
        return signBlob;
    }

    public int getSignBlobLen() {
        return signBlobLen;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCertLen(int certLen) {
        this.certLen = certLen;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public void setSignBlob(String signBlob) {
        this.signBlob = signBlob;
    }

    public void setSignBlobLen(int signBlobLen) {
        this.signBlobLen = signBlobLen;
    }

    @Override
    public String toString() {
        // Prints the plain data and certificate in full alongside the lengths and algorithm.
        return "P7SignDataInfo{" +
                "signBlob='" + signBlob + '\'' +
                ", signBlobLen=" + signBlobLen +
                ", plainData='" + plainData + '\'' +
                ", cert='" + cert + '\'' +
                ", certLen=" + certLen +
                ", algorithm=" + algorithm +
                '}';
    }
}
