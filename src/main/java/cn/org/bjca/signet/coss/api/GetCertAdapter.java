/*
 * Adapts the core certificate-lookup callback to CossGetCertCallBack. The constructor hands
 * context, appID and certType to GetCertCallBack, and onGetCertResult converts the returned
 * GetCertResult into a CossGetCertResult before passing it on.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.callback.GetCertCallBack;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;

public class GetCertAdapter extends GetCertCallBack{

    public final CossGetCertCallBack callBack;
    public final SignetCossApiCore apiCore;

    public GetCertAdapter(SignetCossApiCore apiCore,
                          Context context,
                          String appID,
                          CertType certType,
                          CossGetCertCallBack callBack) {
        super(context, appID, certType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onGetCertResult(GetCertResult result) {
        // The caller's onGetCert receives the converted CossGetCertResult, not the core
        // GetCertResult itself.
        CossGetCertResult ret = TransResultFactory.createResult(result);
        callBack.onGetCert(ret);
    }
}
