/*
 * Precheck request built from setters only; unlike the sign job requests it does not extend
 * RequestBase, so it carries no accessToken or version.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.UserInfoBean;

/**
 * Checks an activation before it starts.
 */
public class PrecheckRequest {

    private String appId;
    /**
     * Stores references to the DeviceInfo and UserInfoBean objects passed in, so later changes to
     * those objects show in this request.
     */
    private DeviceInfo deviceInfo;
    private String userType;
    private String authCode;
    private UserInfoBean userInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
