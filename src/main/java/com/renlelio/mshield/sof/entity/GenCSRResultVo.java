package com.renlelio.mshield.sof.entity;

/**
 * Result of generating a certificate request: the PKCS#10 request in Base64, with the inherited
 * resultCode and resultDesc.
 */
public class GenCSRResultVo extends MKeyResultVo {

    /**
     * Public and settable directly; the accessors neither check nor copy the string.
     */
    public String csr;

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }
}
