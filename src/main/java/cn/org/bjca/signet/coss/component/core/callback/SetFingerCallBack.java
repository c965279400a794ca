/*
 * Starts request 1044 with the user and the enum name of the fingerprint operation, and reports
 * the result of SignetBaseAltResultBuilder through onSetFingerResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.component.core.resultbuilder.SignetBaseAltResultBuilder;

/**
 * Turns fingerprint signing on (the PIN is asked and kept under a keystore key) or off (1044).
 */
public abstract class SetFingerCallBack {

    protected SetFingerCallBack(Context context, String msspId, SetFingerOperType operType) {
        // Delegates with the enum's name as the string argument; operType must not be null, since
        // toString is called on it here.
        this(context, msspId, operType, operType.toString());
    }

    protected SetFingerCallBack(Context context, String msspId, SetFingerOperType setFingerOperType, String operType) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // Only the enum is read here: its name, OPEN_FINGER or CLOSE_FINGER, is the value the page
        // receives.
        bundle.putString("BUNDLE_KEY_FINGER_OPER", setFingerOperType.toString());
        SignetCossApiActivity.startCall(context, 1044, bundle,
                () -> onSetFingerResult(SignetBaseAltResultBuilder.getInstance().build()));
    }

    public abstract void onSetFingerResult(SignetBaseResult result);
}
