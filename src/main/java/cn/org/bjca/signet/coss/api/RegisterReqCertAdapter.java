/*
 * Adapts the core registration callback to CossReqCertCallBack for the appid-and-RegisterType
 * variant. The constructor forwards those values with the context to RegisterCallBack, and
 * onRegisterResult converts the RegisterResult into a CossReqCertResult for the caller.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

public class RegisterReqCertAdapter extends RegisterCallBack {

    public final CossReqCertCallBack callBack;
    public final SignetCossApiCore apiCore;

    public RegisterReqCertAdapter(
            SignetCossApiCore apiCore,
            Context context,
            String appid,
            RegisterType registerType,
            CossReqCertCallBack callBack) {

        // Java requires the super call to come first, so apiCore and callBack are assigned only
        // after RegisterCallBack's constructor has run.
        super(context, appid, registerType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onRegisterResult(RegisterResult result) {

        CossReqCertResult ret = TransResultFactory.createResult(result);
        callBack.onCossReqCert(ret);
    }
}
