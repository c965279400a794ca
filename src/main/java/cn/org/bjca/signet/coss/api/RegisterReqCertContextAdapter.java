/*
 * Adapts the core registration callback to CossReqCertCallBack using only a Context. No appid or
 * RegisterType is given, so RegisterCallBack is built through its single-argument constructor, and
 * onRegisterResult converts and forwards each result.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

public class RegisterReqCertContextAdapter extends RegisterCallBack {

    public final CossReqCertCallBack callBack;
    public final SignetCossApiCore apiCore;

    public RegisterReqCertContextAdapter(SignetCossApiCore apiCore,
                                            Context context,
                                            CossReqCertCallBack callBack) {
        super(context);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onRegisterResult(RegisterResult result) {

        // Uses the same conversion path as the other registration adapters: the RegisterResult
        // becomes a CossReqCertResult before onCossReqCert is called.
        CossReqCertResult ret = TransResultFactory.createResult(result);
        callBack.onCossReqCert(ret);

    }
}
