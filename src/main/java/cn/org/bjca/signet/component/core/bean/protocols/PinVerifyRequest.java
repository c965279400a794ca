/*
 * Body of a PIN check: the entered PIN together with an access token and a version string, all
 * plain strings that the caller sets before sending.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class PinVerifyRequest {
    private String pin;
    private String accessToken;
    private String version;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
