/*
 * Starts request 1009 for one server sign job, and reports through onSignDataPinResult the result
 * that SignDataPinResultBuilder.getPinResult assembles from the shared cache.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.component.core.resultbuilder.SignDataPinResultBuilder;

/**
 * Signs a sign job the server holds (1009) with the PIN entered on the SDK's page, and hands the
 * PIN back with the result.
 */
public abstract class SignDataBackPinCallBack {

    protected SignDataBackPinCallBack(Context context, String msspId, String signJobId) {
        // The short form asks for the PIN on the page.
        this(context, msspId, signJobId, SignWithPinType.PIN_FROM_PAGE);
    }

    protected SignDataBackPinCallBack(Context context, String msspId, String signJobId, SignWithPinType signPinType) {
        Bundle bundle = new Bundle();
        // No BUNDLE_KEY_USER_PIN is put, unlike in SignDataWithPinCallBack, which uses the same
        // request code, so the bundle carries only the user and the job id.
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putString("BUNDLE_KEY_SIGN_ID", signJobId);
        SignetCossApiActivity.startCall(context, 1009, bundle,
                () -> onSignDataPinResult(SignDataPinResultBuilder.getInstance().getPinResult()));
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);
}
