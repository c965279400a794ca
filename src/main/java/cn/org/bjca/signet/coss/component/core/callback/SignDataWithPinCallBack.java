/*
 * Sends the user, the sign job id and the caller's PIN to the SDK's page under request 1009, and
 * reports the PIN result read from the shared cache.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.resultbuilder.SignDataPinResultBuilder;

/**
 * Signs a sign job the server already holds (1009) with the PIN the caller gives.
 */
public abstract class SignDataWithPinCallBack {

    protected SignDataWithPinCallBack(Context context, String msspId, String signJobId, String pin) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putString("BUNDLE_KEY_SIGN_ID", signJobId);
        // This key is what sets this call apart from SignDataBackPinCallBack, which starts the
        // same request code without it.
        bundle.putString("BUNDLE_KEY_USER_PIN", pin);
        SignetCossApiActivity.startCall(context, 1009, bundle,
                () -> onSignDataPinResult(SignDataPinResultBuilder.getInstance().getPinResult()));
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);
}
