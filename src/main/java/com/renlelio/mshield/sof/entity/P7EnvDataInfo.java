/*
 * Describes a digital envelope as cipher data, encrypted key data and a certificate, each a byte
 * array kept beside its own int length, plus two int algorithm identifiers. Values are stored
 * exactly as given, and nothing ties a length to its array.
 */
package com.renlelio.mshield.sof.entity;

import java.util.Arrays;

/**
 * 数字信封
 */
public class P7EnvDataInfo {

    public byte[] cipherData;
    /**
     * Lengths are independent fields: setting cipherData does not update cipherDataLen, so a
     * caller filling 32 bytes of cipher data must also set the length to 32.
     */
    public int cipherDataLen;
    /**
     * Algorithm identifiers are bare ints whose meaning is not defined in this class.
     */
    public int symAlgorithm;
    public byte[] keyCipherData;
    public int keyCipherDataLen;
    public int asyAlgorithm;
    public byte[] cert;
    public int certLen;

    public int getAsyAlgorithm() {
        return asyAlgorithm;
    }

    public byte[] getCert() {
        return cert;
    }

    public int getCertLen() {
        return certLen;
    }

    public byte[] getCipherData() {
        return cipherData;
    }

    public int getCipherDataLen() {
        return cipherDataLen;
    }

    public byte[] getKeyCipherData() {
        return keyCipherData;
    }

    public int getKeyCipherDataLen() {
        return keyCipherDataLen;
    }

    public int getSymAlgorithm() {
        return symAlgorithm;
    }

    public void setAsyAlgorithm(int asyAlgorithm) {
        this.asyAlgorithm = asyAlgorithm;
    }

    /**
     * Stores the array reference, so later changes to the caller's array are visible through this
     * object and through getCert.
     */
    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public void setCertLen(int certLen) {
        this.certLen = certLen;
    }

    public void setCipherData(byte[] cipherData) {
        this.cipherData = cipherData;
    }

    public void setCipherDataLen(int cipherDataLen) {
        this.cipherDataLen = cipherDataLen;
    }

    public void setKeyCipherData(byte[] keyCipherData) {
        this.keyCipherData = keyCipherData;
    }

    public void setKeyCipherDataLen(int keyCipherDataLen) {
        this.keyCipherDataLen = keyCipherDataLen;
    }

    public void setSymAlgorithm(int symAlgorithm) {
        this.symAlgorithm = symAlgorithm;
    }

    @Override
    public String toString() {
        // Each array prints as its full list of signed byte values, which can run long for a
        // certificate.
        return "P7EnvDataInfo{" +
                "cipherData=" + Arrays.toString(cipherData) +
                ", cipherDataLen=" + cipherDataLen +
                ", symAlgorithm=" + symAlgorithm +
                ", keyCipherData=" + Arrays.toString(keyCipherData) +
                ", keyCipherDataLen=" + keyCipherDataLen +
                ", asyAlgorithm=" + asyAlgorithm +
                ", cert=" + Arrays.toString(cert) +
                ", certLen=" + certLen +
                '}';
    }
}
