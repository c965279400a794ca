/*
 * Adapts the core auto-sign-time callback to CossSetAutoSignTimeCallBack. The constructor passes
 * appID and the int timeValue to SetAutoSignTimeCallBack, and onSetAutoSignTime converts the plain
 * SignetBaseResult it receives and forwards it.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;

public class SetAutoSignTimeAdapter extends SetAutoSignTimeCallBack{

    public final CossSetAutoSignTimeCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SetAutoSignTimeAdapter(SignetCossApiCore apiCore,
                             Context context,
                             String appID,
                             int timeValue,
                                  CossSetAutoSignTimeCallBack callBack) {
        // timeValue is handed on unchanged with no range check here, so zero or negative values
        // reach the superclass as given.
        super(context, appID, timeValue);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSetAutoSignTime(SignetBaseResult result) {
        callBack.onCossSetAutoSignTimeResult(TransResultFactory.createResult(result));

    }
}
