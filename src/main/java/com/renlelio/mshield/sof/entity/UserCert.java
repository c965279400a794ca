/*
 * Groups a user's certificates under an application ID and user ID. Each CertInfo in the list
 * carries its own result code and certificate details.
 */
package com.renlelio.mshield.sof.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户证书信息
 */
public class UserCert {

    public String appID;
    public String userID;
    /**
     * Starts as an empty list rather than null, so reading it and adding to it work on a fresh
     * object.
     */
    public List<CertInfo> certInfoList = new ArrayList<CertInfo>();

    public String getAppID() {
        return appID;
    }

    public List<CertInfo> getCertInfoList() {
        return certInfoList;
    }

    public String getUserID() {
        return userID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Replaces the list reference outright; passing null leaves certInfoList null, and the getter
     * then returns null.
     */
    public void setCertInfoList(List<CertInfo> certInfoList) {
        this.certInfoList = certInfoList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "UserCert{" +
                "appID='" + appID + '\'' +
                ", userID='" + userID + '\'' +
                ", certInfoList=" + certInfoList +
                '}';
    }
}
