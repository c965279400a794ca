package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;

/**
 * Receives the user's signature picture.
 */
public interface CossGetSignPicCallBack {
    /**
     * Implemented by the app; the SDK hands it the signature picture.
     */
    void onCossGetSignPicResult(CossGetSignPicResult result);
}
