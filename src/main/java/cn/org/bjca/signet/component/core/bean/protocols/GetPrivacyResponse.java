/*
 * Privacy document address and version. It does not extend ResponseBase, so it carries no error
 * code or message.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class GetPrivacyResponse {
    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
