package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.component.core.resultbuilder.SignDataResultBuilder;

/**
 * Challenge signing (1008): the server makes a challenge job and the user signs it, which proves
 * the PIN. The PIN is given by the caller, or asked on the SDK's page when there is none.
 */
public abstract class SignDataCallBack {

    /**
     * No PIN, so the page asks for it.
     */
    protected SignDataCallBack(Context context, String msspId) {
        this(context, msspId, null, SignWithPinType.PIN_FROM_PAGE);
    }

    /**
     * The given PIN is passed on as is, with PIN_FROM_CALLER.
     */
    protected SignDataCallBack(Context context, String msspId, String pin) {
        this(context, msspId, pin, SignWithPinType.PIN_FROM_CALLER);
    }

    protected SignDataCallBack(Context context, String msspId, String pin, SignWithPinType signPinType) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // Only PIN_FROM_CALLER sends the PIN. With PIN_FROM_PAGE the key is set to null even if a
        // pin was given.
        bundle.putString("BUNDLE_KEY_USER_PIN", signPinType == SignWithPinType.PIN_FROM_CALLER ? pin : null);
        SignetCossApiActivity.startCall(context, 1008, bundle,
                () -> onSignDataResult(SignDataResultBuilder.getInstance().getSignResult()));
    }

    public abstract void onSignDataResult(SignDataResult result);
}
