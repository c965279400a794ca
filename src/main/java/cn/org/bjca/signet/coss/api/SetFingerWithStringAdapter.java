/*
 * Adapts the core fingerprint-setting callback to CossSetFingerCallBack for the variant with an
 * extra string. Context, appid, setFingerOperType and operType go to SetFingerCallBack's
 * four-argument constructor, and onSetFingerResult converts the SignetBaseResult into a
 * CossResultBase before calling onSetFinger.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;

public class SetFingerWithStringAdapter extends SetFingerCallBack {

    public final CossSetFingerCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SetFingerWithStringAdapter(SignetCossApiCore apiCore,
                                      Context context,
                                      String appid,
                                      SetFingerOperType setFingerOperType,
                                      String operType,
                                      CossSetFingerCallBack callBack) {

        // The enum operation type and the string operType are forwarded together, and this class
        // does not compare or reconcile them.
        super(context, appid, setFingerOperType, operType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSetFingerResult(SignetBaseResult result) {

        CossResultBase ret = TransResultFactory.createResult(result);
        callBack.onSetFinger(ret);
    }
}
