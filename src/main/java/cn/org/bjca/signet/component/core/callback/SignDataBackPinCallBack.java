/*
 * Callback for signing a given job that also hands back the PIN used. The PIN comes with the
 * signed data, certificate and job id that SignDataTask stores.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;

public abstract class SignDataBackPinCallBack extends SignetBaseCallBack {
    public SignDataBackPinCallBack(Context context, String msspId, String signId) {
        super(context, CallbackHolder.TypeConstants.FLOW_SIGN_BACK_PIN, msspId);
        getParams().putString(KEY_SIGN_ID, signId);
    }

    @Override
    public void onSignetResult() {
        SignDataPinResult result = fill(new SignDataPinResult());
        result.setSignDataInfos(signDataInfos());
        result.setCert(ResultHolder.getString(CERT));
        result.setSignDataJobId(ResultHolder.getString(KEY_SIGN_ID));
        // The PIN comes back as plain text from the shared results, so it is null when the flow
        // failed before signing.
        result.setPin(ResultHolder.getString(KEY_PIN));
        onSignDataPinResult(result);
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);
}
