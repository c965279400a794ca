/*
 * Hands msspId and the chosen image type to the SDK's page under request 1045, then reports the
 * SignImageResult built from the shared cache through onSetSignImageResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.resultbuilder.SignImageResultBuilder;

/**
 * Has the user write the signature on the screen and keeps it on the server (1045).
 */
public abstract class SetSignImageCallBack {

    protected SetSignImageCallBack(Context context, String msspId, SetSignImgType setSignImgType) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // The enum is sent by name, and SET_HANDWRITING is its only value; a null setSignImgType
        // fails here with a NullPointerException before any page starts.
        bundle.putString("BUNDLE_KEY_SIGN_IMG_TYPE", setSignImgType.toString());
        SignetCossApiActivity.startCall(context, 1045, bundle,
                () -> onSetSignImageResult(SignImageResultBuilder.getInstance().build()));
    }

    public abstract void onSetSignImageResult(SignImageResult result);
}
