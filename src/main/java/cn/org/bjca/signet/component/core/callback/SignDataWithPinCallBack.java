/*
 * Callback for signing a given job with a PIN supplied by the caller. The result carries the
 * signed data, certificate and job id, but, unlike SignDataBackPinCallBack, not the PIN.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;

public abstract class SignDataWithPinCallBack extends SignetBaseCallBack {
    public SignDataWithPinCallBack(Context context, String msspId, String signId, String pin) {
        super(context, CallbackHolder.TypeConstants.FLOW_SIGN_WITH_PIN, msspId);
        getParams().putString(KEY_SIGN_ID, signId);
        // The PIN travels in the parameter bundle and therefore in the activity's intent extras.
        getParams().putString(KEY_PIN, pin);
    }

    @Override
    public void onSignetResult() {
        SignDataPinResult result = fill(new SignDataPinResult());
        result.setSignDataInfos(signDataInfos());
        result.setCert(ResultHolder.getString(CERT));
        result.setSignDataJobId(ResultHolder.getString(KEY_SIGN_ID));
        onSignDataPinResult(result);
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);
}
