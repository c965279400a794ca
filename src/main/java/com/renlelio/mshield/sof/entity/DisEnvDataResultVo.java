package com.renlelio.mshield.sof.entity;

/**
 * Result of opening a digital envelope: the plain data, with the inherited resultCode and
 * resultDesc.
 */
public class DisEnvDataResultVo extends MKeyResultVo {

    /**
     * Public as well as behind the accessors, which add no check and no copy.
     */
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
