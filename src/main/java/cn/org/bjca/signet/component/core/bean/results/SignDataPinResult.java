package cn.org.bjca.signet.component.core.bean.results;

/** A sign result that also hands back the PIN the user entered. */
public class SignDataPinResult extends SignDataResult {
    /**
     * SignDataBackPinCallBack sets this. SignDataWithPinCallBack, which receives the PIN, leaves
     * it null.
     */
    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
