package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;

/**
 * Receives the result of a batch signing.
 */
public interface CossBatchSignCallBack {
    /**
     * Implemented by the app; the SDK hands it the batch result.
     */
    void onCossBatchSignResult(CossBatchSignResult result);
}
