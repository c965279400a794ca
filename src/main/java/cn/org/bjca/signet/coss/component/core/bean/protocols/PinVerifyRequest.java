package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Has the server check the PIN.
 */
public class PinVerifyRequest extends RequestBase {

    /**
     * Sent together with the accessToken and version inherited from RequestBase.
     */
    private String pin;

    public void setPin(String pin) {
        this.pin = pin;
    }
}
