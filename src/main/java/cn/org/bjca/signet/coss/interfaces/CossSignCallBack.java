package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignResult;

/**
 * Receives the result of a signing.
 */
public interface CossSignCallBack {
    /**
     * Implemented by the app; the SDK hands it the signing outcome.
     */
    void onCossSign(CossSignResult result);
}
