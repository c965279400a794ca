/*
 * Adapts SignDataBackPinCallBack to CossSignPinCallBack. The constructor passes context, userName
 * and inData to the superclass, and onSignDataPinResult converts each SignDataPinResult into a
 * CossSignPinResult before calling onCossSignPin.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

public class SignDataBackPinAdapter extends SignDataBackPinCallBack {

    public final CossSignPinCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SignDataBackPinAdapter(SignetCossApiCore apiCore,
                                  Context context,
                                  String userName,
                                  String inData,
                                  CossSignPinCallBack callBack) {

        // inData is forwarded as given and this class does not read it again, so any handling of
        // null or empty input is left to SignDataBackPinCallBack.
        super(context, userName, inData);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSignDataPinResult(SignDataPinResult result) {

        CossSignPinResult ret = TransResultFactory.createResult(result);
        callBack.onCossSignPin(ret);
    }
}
