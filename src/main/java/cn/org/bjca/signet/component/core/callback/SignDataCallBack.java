/*
 * Callback for the signing flow. Its result gathers the signed data list, the RSA signing
 * certificate and the job id that SignDataTask stores after both server calls succeed.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;

public abstract class SignDataCallBack extends SignetBaseCallBack {
    /** The sign job is read from the QR code the user scans. */
    public SignDataCallBack(Context context, String msspId) {
        this(context, msspId, null);
    }

    public SignDataCallBack(Context context, String msspId, String signId) {
        super(context, CallbackHolder.TypeConstants.FLOW_SIGN_DATA, msspId);
        getParams().putString(KEY_SIGN_ID, signId);
    }

    @Override
    public void onSignetResult() {
        SignDataResult result = fill(new SignDataResult());
        result.setSignDataInfos(signDataInfos());
        result.setCert(ResultHolder.getString(CERT));
        // The job id is the one the task stored, so on failure it is null even when the caller
        // gave one.
        result.setSignDataJobId(ResultHolder.getString(KEY_SIGN_ID));
        onSignDataResult(result);
    }

    public abstract void onSignDataResult(SignDataResult result);
}
