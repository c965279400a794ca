/*
 * Adapts the core fingerprint-setting callback to CossSetFingerCallBack. The constructor passes
 * context, appid and the SetFingerOperType to SetFingerCallBack, and onSetFingerResult turns the
 * SignetBaseResult into a CossResultBase for the caller's onSetFinger.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;

public class SetFingerAdapter extends SetFingerCallBack {

    public final CossSetFingerCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SetFingerAdapter(SignetCossApiCore apiCore,
                            Context context,
                            String appid,
                            SetFingerOperType setFingerOperType,
                            CossSetFingerCallBack callBack) {

        super(context, appid, setFingerOperType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSetFingerResult(SignetBaseResult result) {

        // The generic SignetBaseResult maps to the generic CossResultBase, as in
        // SetFingerWithStringAdapter, and no operation-specific fields are added here.
        CossResultBase ret = TransResultFactory.createResult(result);
        callBack.onSetFinger(ret);
    }
}
