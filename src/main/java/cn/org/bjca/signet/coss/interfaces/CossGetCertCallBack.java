/*
 * One method, onGetCert, is called with a CossGetCertResult carrying the certificates.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;

/**
 * Receives the user's certificates.
 */
public interface CossGetCertCallBack {
    void onGetCert(CossGetCertResult result);
}
