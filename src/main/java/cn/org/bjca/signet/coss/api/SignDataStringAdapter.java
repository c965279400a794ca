/*
 * Adapts SignDataCallBack to CossSignCallBack. The constructor passes context, userName and inData
 * to the superclass's three-argument constructor, and onSignDataResult converts each
 * SignDataResult into a CossSignResult.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

public class SignDataStringAdapter extends SignDataCallBack {

    public final CossSignCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SignDataStringAdapter(SignetCossApiCore apiCore,
                                  Context context,
                                  String userName,
                                  String inData,
                                  CossSignCallBack callBack) {
        super(context, userName, inData);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSignDataResult(SignDataResult result) {

        // Delivery happens only after conversion succeeds. An exception from createResult
        // propagates out of onSignDataResult and onCossSign is skipped.
        CossSignResult ret = TransResultFactory.createResult(result);
        callBack.onCossSign(ret);
    }

}
