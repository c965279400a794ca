/*
 * Callback for setting the seal image. It passes the SetSignImgType constant name, and its result
 * returns the image SignImageTask stored, which stays null when the flow failed before storing it.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

public abstract class SetSignImageCallBack extends SignetBaseCallBack {
    public SetSignImageCallBack(Context context, String msspId, SetSignImgType setSignImgType) {
        super(context, CallbackHolder.TypeConstants.FLOW_SET_SIGN_IMAGE, msspId);
        getParams().putString(KEY_OPER_TYPE, setSignImgType.name());
    }

    @Override
    public void onSignetResult() {
        SignImageResult result = fill(new SignImageResult());
        // The image is read from the flow's results, not from device storage.
        result.setSignImageSrc(ResultHolder.getString(SIGN_IMAGE));
        onSetSignImageResult(result);
    }

    public abstract void onSetSignImageResult(SignImageResult result);
}
