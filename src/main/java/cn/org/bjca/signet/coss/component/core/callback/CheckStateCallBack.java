/*
 * Creating a subclass instance starts call 1040 for the given MSSP id; on completion the lambda
 * builds a UserStateResult from UserStateResultBuilder and passes it to onCheckKeyStateResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.coss.component.core.resultbuilder.UserStateResultBuilder;

/**
 * Asks for the state of the user and of the user's key (1040).
 */
public abstract class CheckStateCallBack {

    protected CheckStateCallBack(Context context, String msspId) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // Called from this constructor, so subclass fields are not yet initialized when the call
        // starts.
        SignetCossApiActivity.startCall(context, 1040, bundle,
                () -> onCheckKeyStateResult(UserStateResultBuilder.getInstance().build()));
    }

    public abstract void onCheckKeyStateResult(UserStateResult result);
}
