package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * Receives the result of turning fingerprint signing on or off.
 */
public interface CossSetFingerCallBack {
    /**
     * Implemented by the app; the SDK hands it the fingerprint setting outcome.
     */
    void onSetFinger(CossResultBase result);
}
