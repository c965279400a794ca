package cn.org.bjca.signet.component.seal.callback;

import cn.org.bjca.signet.component.seal.bean.SealResult;

/** Takes the one result of a seal screen. */
public interface SealResultReceiver {
    /**
     * SealResultCallback passes the result straight on to onResult.
     */
    void deliver(SealResult result);
}
