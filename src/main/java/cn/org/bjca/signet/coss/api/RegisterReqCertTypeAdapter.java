/*
 * Adapts the core registration callback to CossReqCertCallBack for the variant without an appid.
 * The constructor sends registerType and extParam with the context to RegisterCallBack's
 * three-argument constructor, and onRegisterResult converts each RegisterResult into a
 * CossReqCertResult before delivery.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

public class RegisterReqCertTypeAdapter extends RegisterCallBack {

    public final CossReqCertCallBack callBack;
    public final SignetCossApiCore apiCore;

    public RegisterReqCertTypeAdapter(SignetCossApiCore apiCore,
                                      Context context,
                                      RegisterType registerType,
                                      String extParam,
                                      CossReqCertCallBack callBack) {
        super(context, registerType, extParam);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onRegisterResult(RegisterResult result) {

        // Conversion comes before delivery, so if createResult throws, onCossReqCert is not called
        // for that result.
        CossReqCertResult ret = TransResultFactory.createResult(result);
        callBack.onCossReqCert(ret);

    }
}
