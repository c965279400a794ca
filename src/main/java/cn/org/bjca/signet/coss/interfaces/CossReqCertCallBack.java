package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;

/**
 * Receives the result of a certificate request.
 */
public interface CossReqCertCallBack {
    /**
     * Implemented by the app; the SDK hands it the request outcome.
     */
    void onCossReqCert(CossReqCertResult result);
}
