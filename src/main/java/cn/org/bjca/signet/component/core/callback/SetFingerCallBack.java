/*
 * The constructor records the on-or-off operation in the flow parameters. When the flow ends,
 * onSignetResult fills a plain SignetBaseResult and passes it to the subclass.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;

public abstract class SetFingerCallBack extends SignetBaseCallBack {
    public SetFingerCallBack(Context context, String msspId, SetFingerOperType operType) {
        super(context, CallbackHolder.TypeConstants.FLOW_SET_FINGER, msspId);
        // The enum's name, such as ENABLE_FINGER, is stored, so renaming a constant changes the
        // stored value.
        getParams().putString(KEY_OPER_TYPE, operType.name());
    }

    @Override
    public void onSignetResult() {
        SignetBaseResult result = fill(new SignetBaseResult());
        onSetFingerResult(result);
    }

    public abstract void onSetFingerResult(SignetBaseResult result);
}
