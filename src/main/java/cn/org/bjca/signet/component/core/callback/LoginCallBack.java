/*
 * Callback for the login flow. Its result carries the signed data list and the certificate the
 * flow stores, alongside the error code and message.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;

public abstract class LoginCallBack extends SignetBaseCallBack {
    /** The sign job is read from the QR code the user scans. */
    public LoginCallBack(Context context, String msspId) {
        this(context, msspId, null);
    }

    public LoginCallBack(Context context, String msspId, String signId) {
        super(context, CallbackHolder.TypeConstants.FLOW_LOGIN, msspId);
        // A null sign id is still written into the parameters as a null entry.
        getParams().putString(KEY_SIGN_ID, signId);
    }

    @Override
    public void onSignetResult() {
        LoginResult result = fill(new LoginResult());
        result.setSignDataInfos(signDataInfos());
        result.setCert(ResultHolder.getString(CERT));
        onLoginResult(result);
    }

    public abstract void onLoginResult(LoginResult result);
}
