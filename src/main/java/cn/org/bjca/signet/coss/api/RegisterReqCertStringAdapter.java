/*
 * Adapts the core registration callback to CossReqCertCallBack for the variant that carries an
 * extra string. Context, appid, registerType and extParam all go to RegisterCallBack's
 * four-argument constructor, and onRegisterResult converts the resulting RegisterResult into a
 * CossReqCertResult for the caller.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

public class RegisterReqCertStringAdapter extends RegisterCallBack {

    public final CossReqCertCallBack callBack;
    public final SignetCossApiCore apiCore;

    public RegisterReqCertStringAdapter(SignetCossApiCore apiCore,
                                        Context context,
                                        String appid,
                                        RegisterType registerType,
                                        String extParam,
                                        CossReqCertCallBack callBack) {
        // extParam is passed through unchanged, and this class neither reads nor checks it.
        // RegisterReqCertTypeStringAdapter passes the same constructor arguments in the same
        // order.
        super(context, appid, registerType, extParam);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onRegisterResult(RegisterResult result) {

        CossReqCertResult ret = TransResultFactory.createResult(result);
        callBack.onCossReqCert(ret);

    }
}
