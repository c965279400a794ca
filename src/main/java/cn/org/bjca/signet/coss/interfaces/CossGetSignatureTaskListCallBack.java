package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignatureTaskListResult;

/**
 * Receives a page of the user's sign tasks.
 */
public interface CossGetSignatureTaskListCallBack {
    /**
     * Implemented by the app; the SDK hands it one page of tasks.
     */
    void onGetSignatureTaskList(CossGetSignatureTaskListResult result);
}
