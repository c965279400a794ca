package cn.org.bjca.signet.coss.protocol;

/**
 * genkey and reqcert request: the key list as JSON and the user's token.
 */
public class CossGenKeyRequest {

    /**
     * data holds the key list already serialized as one JSON string.
     */
    private String data;
    private String accessToken;

    public void setData(String data) {
        this.data = data;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
