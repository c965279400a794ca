/*
 * Adapts the core data-signing callback to CossSignCallBack in its simplest form. Only context and
 * userName reach SignDataCallBack, and onSignDataResult converts each SignDataResult into a
 * CossSignResult for the caller.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

public class SignDataAdapter extends SignDataCallBack {

    public final CossSignCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SignDataAdapter(SignetCossApiCore apiCore,
                           Context context,
                           String userName,
                           CossSignCallBack callBack) {
        super(context, userName);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSignDataResult(SignDataResult result) {

        // This is the same conversion used by the other SignDataCallBack adapters, which differ
        // only in the constructor arguments they forward.
        CossSignResult ret = TransResultFactory.createResult(result);
        callBack.onCossSign(ret);
    }
}
