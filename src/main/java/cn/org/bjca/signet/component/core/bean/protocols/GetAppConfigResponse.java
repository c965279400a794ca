/*
 * Adds the configuration, as one string, to ResponseBase's error code and message.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class GetAppConfigResponse extends ResponseBase {
    private String appConfig;

    public String getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

}
