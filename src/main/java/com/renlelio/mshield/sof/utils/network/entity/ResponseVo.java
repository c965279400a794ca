/*
 * Holds three string fields of a reply with plain accessors. The kInfo accessors are spelled
 * getkInfo and setkInfo, with a lower-case k.
 */
package com.renlelio.mshield.sof.utils.network.entity;

/**
 * 返回数据实体
 */
public class ResponseVo {

    public String signInfo;

    public String kInfo;

    public String entcyInfo;

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getkInfo() {
        return kInfo;
    }

    public void setkInfo(String kInfo) {
        this.kInfo = kInfo;
    }

    public String getEntcyInfo() {
        return entcyInfo;
    }

    public void setEntcyInfo(String entcyInfo) {
        this.entcyInfo = entcyInfo;
    }
}
