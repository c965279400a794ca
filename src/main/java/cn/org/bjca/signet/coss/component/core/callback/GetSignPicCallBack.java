package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GetSignPicResultBuilder;

/**
 * Fetches the user's signature picture from the server (1041); signJobId, when given, names the
 * sign job whose picture is wanted.
 */
public abstract class GetSignPicCallBack {

    protected GetSignPicCallBack(Context context, String msspId, String signJobId) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // A null signJobId is still put, so the key is present and holds null.
        bundle.putString("BUNDLE_KEY_SIGN_ID", signJobId);
        // The result is built from the shared cache when startCall runs the lambda.
        SignetCossApiActivity.startCall(context, 1041, bundle,
                () -> onGetSignPic(GetSignPicResultBuilder.getInstance().build()));
    }

    public abstract void onGetSignPic(GetSignPicResult result);
}
