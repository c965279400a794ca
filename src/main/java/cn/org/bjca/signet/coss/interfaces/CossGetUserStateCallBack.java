/*
 * One method, onGetUserState, is called with a CossGetUserStateResult holding that state.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;

/**
 * Receives the user's state.
 */
public interface CossGetUserStateCallBack {
    void onGetUserState(CossGetUserStateResult result);
}
