/*
 * Passes msspId and the auto-sign time to the SDK's page under request 1043, and reports the plain
 * result built from the shared cache through onSetAutoSignTime.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.resultbuilder.SignetBaseResultBuilder;

/**
 * Sets how long the server may sign for the user without asking again (1043).
 */
public abstract class SetAutoSignTimeCallBack {

    protected SetAutoSignTimeCallBack(Context context, String msspId, int timeValue) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // The value is stored with putInt, so it keeps its int type; reading this key with
        // getString would return null.
        bundle.putInt("BUNDLE_KEY_AUTO_SIGN_TIME", timeValue);
        SignetCossApiActivity.startCall(context, 1043, bundle,
                () -> onSetAutoSignTime(SignetBaseResultBuilder.getInstance().build()));
    }

    public abstract void onSetAutoSignTime(SignetBaseResult result);
}
