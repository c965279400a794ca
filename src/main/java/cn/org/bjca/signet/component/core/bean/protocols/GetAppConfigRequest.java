/*
 * Request body naming the app whose configuration is asked for.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class GetAppConfigRequest {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
