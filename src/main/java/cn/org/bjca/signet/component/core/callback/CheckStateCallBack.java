/*
 * Callback for the state check: it passes the msspId to the flow and builds a UserStateResult from
 * the stored error fields plus the value the flow leaves under USER_STATE.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;

public abstract class CheckStateCallBack extends SignetBaseCallBack {
    public CheckStateCallBack(Context context, String msspId) {
        super(context, CallbackHolder.TypeConstants.FLOW_CHECK_STATE, msspId);
    }

    @Override
    public void onSignetResult() {
        UserStateResult result = fill(new UserStateResult());
        result.setUserStateCode(ResultHolder.getString(USER_STATE));
        onCheckKeyStateResult(result);
    }

    public abstract void onCheckKeyStateResult(UserStateResult result);
}
