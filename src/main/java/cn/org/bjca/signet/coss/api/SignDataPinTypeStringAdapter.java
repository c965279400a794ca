/*
 * Adapts SignDataCallBack to CossSignCallBack with a SignWithPinType. Context, userName, inData
 * and signPinType go to the superclass's four-argument constructor, and onSignDataResult converts
 * each SignDataResult into a CossSignResult. The constructor and override match
 * SignDataPinTypeAdapter.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

public class SignDataPinTypeStringAdapter extends SignDataCallBack {

    public final CossSignCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SignDataPinTypeStringAdapter(SignetCossApiCore apiCore,
                                        Context context,
                                        String userName,
                                        String inData,
                                        SignWithPinType signPinType,
                                        CossSignCallBack callBack) {
        // The arguments go in the order userName, inData, signPinType. Both strings share a type,
        // so a swap compiles and is not detected here.
        super(context, userName, inData, signPinType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSignDataResult(SignDataResult result) {

        CossSignResult ret = TransResultFactory.createResult(result);
        callBack.onCossSign(ret);
    }
}
