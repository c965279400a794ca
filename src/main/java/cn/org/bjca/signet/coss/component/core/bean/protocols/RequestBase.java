package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Fields every request to the co-signing server carries.
 */
public class RequestBase {

    /**
     * Inherited by the token-bearing requests; PrecheckRequest and ReActiveRequest do not extend
     * this.
     */
    private String accessToken;
    private String version;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
