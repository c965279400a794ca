/*
 * Builds each signing-service endpoint address by appending a fixed relative path to DoctorUrl's
 * base address. One shared instance serves all callers. The base is read again on every call, so
 * switching the environment through DoctorUrl changes every address returned afterwards, with no
 * reinitialising.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;

import cn.org.bjca.sdk.core.values.DoctorUrl;

/**
 * Addresses of the signing service's calls, under the base address of DoctorUrl.
 */
public final class ApiConfig {
    /**
     * Eager singleton, created when the class loads, so getInstance never returns null.
     */
    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    /** nothing to load: the addresses follow DoctorUrl's environment */
    public void init(Context context) {
    }

    /**
     * Plain string concatenation with no separator added. For a base B, getCertInfoUrl returns B
     * followed by "doctor/cert/info", so any slash between the two must already be in the base.
     */
    private String url(String path) {
        return DoctorUrl.getInstance().getBaseUrl() + path;
    }

    public String getCertInfoUrl() {
        return url("doctor/cert/info");
    }

    public String getCertDetailUrl() {
        return url("doctor/cert/detail");
    }

    public String getSaveStampUrl() {
        return url("doctor/stamp/save");
    }

    public String getBussinessIdUrl() {
        return url("doctor/pin/businessId");
    }

    public String getSignDataUrl() {
        return url("doctor/sign/data");
    }

    public String getSignOpenUrl() {
        return url("doctor/sign/open");
    }

    public String getSignIdUrl() {
        return url("doctor/sign/id");
    }

    public String getLogoutUrl() {
        return url("doctor/sign/logout");
    }

    public String getUserInfoUrl() {
        return url("doctor/user/info");
    }

    public String getSignGroupUrl() {
        return url("doctor/sign/group");
    }

    /**
     * Points at the groupResult path, which differs from the group path that getSignGroupUrl uses.
     */
    public String getBusinessGroupUrl() {
        return url("doctor/sign/groupResult");
    }

    public String getSignedDataUrl() {
        return url("doctor/sign/signedData");
    }

    /**
     * Points at the confirmGroup path.
     */
    public String getConfirmSignIdUrl() {
        return url("doctor/sign/confirmGroup");
    }

    public String getConfirmSignResultUrl() {
        return url("doctor/sign/confirmResult");
    }

    public String getSignInfoUrl() {
        return url("doctor/sign/info");
    }

    public String getSignDetailUrl() {
        return url("doctor/sign/detail");
    }

    public String getAuthSignUrl() {
        return url("doctor/sign/auth");
    }

    public String getSignByIdsUrl() {
        return url("doctor/sign/byIds");
    }

    public String getSignBySysUrl() {
        return url("doctor/sign/bySys");
    }

    public String getSignByUuidUrl() {
        return url("doctor/sign/byUuid");
    }

    public String getSignByListUrl() {
        return url("doctor/sign/byList");
    }

    public String getCheckPinUrl() {
        return url("doctor/pin/check");
    }
}
