/*
 * Carries the byte output of an asymmetric decryption together with the inherited result code and
 * description.
 */
package com.renlelio.mshield.sof.entity;

import java.util.Arrays;

/**
 * 非对称解密
 */
public class AsymdencryptResultVo extends MKeyResultVo {

    public byte[] outDate;

    public byte[] getOutDate() {
        return outDate;
    }

    public void setOutDate(byte[] outDate) {
        this.outDate = outDate;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed decimal, or prints null when no output was
        // set.
        return "AsymdencryptResultVo{" +
                "outDate=" + Arrays.toString(outDate) +
                '}';
    }
}
