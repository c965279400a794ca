package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * Receives the result of setting the auto-sign time.
 */
public interface CossSetAutoSignTimeCallBack {
    /**
     * Implemented by the app; the SDK hands it the setting's outcome.
     */
    void onCossSetAutoSignTimeResult(CossResultBase result);
}
