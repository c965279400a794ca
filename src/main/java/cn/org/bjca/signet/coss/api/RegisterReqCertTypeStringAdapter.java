/*
 * Adapts the core registration callback to CossReqCertCallBack with appid, registerType and
 * extParam. These go with the context to RegisterCallBack's four-argument constructor, and
 * onRegisterResult converts each RegisterResult into a CossReqCertResult. Its constructor and
 * override match RegisterReqCertStringAdapter line for line.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

public class RegisterReqCertTypeStringAdapter extends RegisterCallBack {

    public final CossReqCertCallBack callBack;
    public final SignetCossApiCore apiCore;

    public RegisterReqCertTypeStringAdapter(SignetCossApiCore apiCore,
                                        Context context,
                                        String appid,
                                        RegisterType registerType,
                                        String extParam,
                                        CossReqCertCallBack callBack) {
        super(context, appid, registerType, extParam);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onRegisterResult(RegisterResult result) {

        // The converted CossReqCertResult is the value the caller's onCossReqCert receives from
        // this adapter.
        CossReqCertResult ret = TransResultFactory.createResult(result);
        callBack.onCossReqCert(ret);

    }
}
