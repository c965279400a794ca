/*
 * Adapts SignDataWithPinCallBack to CossSignPinCallBack. The constructor forwards context,
 * userName, certId and inData to the superclass, and onSignDataPinResult converts each
 * SignDataPinResult into a CossSignPinResult before delivery.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataWithPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

public class SignDataPinAdapter extends SignDataWithPinCallBack {

    public final CossSignPinCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SignDataPinAdapter(SignetCossApiCore apiCore,
                              Context context,
                              String userName,
                              String certId,
                              String inData,
                              CossSignPinCallBack callBack) {

        // Unlike the SignDataBackPin adapters, this one also passes a certId. After context the
        // order is userName, certId, inData, and because all three are Strings the compiler would
        // not catch a swap.
        super(context, userName, certId, inData);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSignDataPinResult(SignDataPinResult result) {

        CossSignPinResult ret = TransResultFactory.createResult(result);
        callBack.onCossSignPin(ret);
    }
}
