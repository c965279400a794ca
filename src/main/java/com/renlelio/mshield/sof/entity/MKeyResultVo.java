/*
 * Base result for SDK calls, holding a numeric code and a description and extended by the other
 * result classes here. Both setters also publish each value to static fields of ProcessCode.
 */
package com.renlelio.mshield.sof.entity;

import com.renlelio.mshield.sof.constant.ProcessCode;

/**
 * SDK处理基类
 */
public class MKeyResultVo {

    /**
     * 返回码
     */
    public int resultCode;

    /**
     * 结果描述
     */
    public String resultDesc;


    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * The static copy is overwritten on every call from any instance, so it holds the last code
     * set anywhere, not necessarily this object's.
     */
    public void setResultCode(int resultCode) {
        ProcessCode.resultCode = resultCode;
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        ProcessCode.resultDesc = resultDesc;
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        return "MKeyResultVo{" +
                "resultCode=" + resultCode +
                ", resultDesc='" + resultDesc + '\'' +
                '}';
    }
}
