/*
 * Adapts SignDataBackPinCallBack to CossSignPinCallBack with an explicit SignWithPinType. Context,
 * userName, inData and signPinType go to the superclass's four-argument constructor, and
 * onSignDataPinResult converts each SignDataPinResult into a CossSignPinResult for onCossSignPin.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

public class SignDataBackPinTypeAdapter extends SignDataBackPinCallBack {

    public final CossSignPinCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SignDataBackPinTypeAdapter(SignetCossApiCore apiCore,
                                      Context context,
                                      String userName,
                                      String inData,
                                      SignWithPinType signPinType,
                                      CossSignPinCallBack callBack) {
        // The only difference from SignDataBackPinAdapter is the added signPinType argument; the
        // result handling below is identical.
        super(context, userName, inData, signPinType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSignDataPinResult(SignDataPinResult result) {

        CossSignPinResult ret = TransResultFactory.createResult(result);
        callBack.onCossSignPin(ret);
    }
}
