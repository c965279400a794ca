/*
 * Request bean filled through setters only: the activation code and app id, plus the IMEI, app and
 * OS versions, device name and mobile id that describe the device being registered.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * Registers this device with an activation code.
 */
public class CossRegwithAuthCodeRequest {

    /**
     * The setters store values as given and check nothing, so a null argument leaves that field
     * null.
     */
    private String authCode;
    private String appId;
    private String imei;
    private String appVersion;
    private String osVersion;
    private String deviceName;
    private String mobileID;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }
}
