/*
 * Reactivation request naming the user by msspID and the device by DeviceInfo; like
 * PrecheckRequest it has no RequestBase token fields.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;

/**
 * Reactivates a user on this device.
 */
public class ReActiveRequest {

    private DeviceInfo deviceInfo;
    private String msspID;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}
