/*
 * Device details for requests: callers set id, name and OS version, while mobile has only a getter
 * and is read back.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * The device a user works from.
 */
public class DeviceInfo {

    /**
     * Has no setter here, so it stays null unless filled some other way.
     */
    private String mobile;
    private String deviceId;
    private String deviceName;
    private String osVersion;

    public String getMobile() {
        return mobile;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
