package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;

/**
 * Receives the result of a signing with a PIN.
 */
public interface CossSignPinCallBack {
    /**
     * Implemented by the app; the SDK hands it the PIN signing outcome.
     */
    void onCossSignPin(CossSignPinResult result);
}
