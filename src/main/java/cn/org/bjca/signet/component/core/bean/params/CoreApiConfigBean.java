/*
 * Plain holder of the component's start-up settings, with a getter and setter for each field.
 */
package cn.org.bjca.signet.component.core.bean.params;

/** Content of the signet_config.json asset. */
public class CoreApiConfigBean {
    private String appId;
    private String signetServUrl;
    /**
     * Kept as a string rather than a boolean, so its JSON value is stored exactly as written.
     */
    private String useSelfSignCert;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignetServUrl() {
        return signetServUrl;
    }

    public void setSignetServUrl(String signetServUrl) {
        this.signetServUrl = signetServUrl;
    }

    public String getUseSelfSignCert() {
        return useSelfSignCert;
    }

    public void setUseSelfSignCert(String useSelfSignCert) {
        this.useSelfSignCert = useSelfSignCert;
    }

}
