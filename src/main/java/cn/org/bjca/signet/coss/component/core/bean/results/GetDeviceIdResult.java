/*
 * Result holding the device id string beside the inherited error code and message.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * The device id.
 */
public class GetDeviceIdResult extends SignetBaseResult {

    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
