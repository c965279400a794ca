package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.component.core.resultbuilder.RegisterResultBuilder;

/**
 * Registers the user on this device and requests the certificate. With an activation code and a
 * PIN it runs without a page (2201); with a code only the PIN is set on the PIN page (1005);
 * without a code the code is scanned on the SDK's page (1003).
 */
public abstract class RegisterCallBack {

    protected RegisterCallBack(Context context) {
        // Nothing is passed in; the code and the PIN both come from the page.
        start(context, 1003, null, null);
    }

    /**
     * This makes the same 1005 request as the other code-only constructor; only the argument order
     * tells the two apart.
     */
    protected RegisterCallBack(Context context, String activeCode, RegisterType registerType) {
        start(context, 1005, activeCode, null);
    }

    /**
     * The PIN is put in the bundle as given; no check is done here.
     */
    protected RegisterCallBack(Context context, String activeCode, RegisterType registerType, String pin) {
        start(context, 2201, activeCode, pin);
    }

    /**
     * This makes the same 1005 request as the other code-only constructor; only the argument order
     * tells the two apart.
     */
    protected RegisterCallBack(Context context, RegisterType registerType, String activeCode) {
        start(context, 1005, activeCode, null);
    }

    /**
     * Every path puts both keys, so the keys it does not use are present and hold null.
     */
    private void start(Context context, int reqCode, String activeCode, String pin) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_ACTIVE_CODE", activeCode);
        bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", pin);
        SignetCossApiActivity.startCall(context, reqCode, bundle,
                () -> onRegisterResult(RegisterResultBuilder.getInstance().build()));
    }

    public abstract void onRegisterResult(RegisterResult result);
}
