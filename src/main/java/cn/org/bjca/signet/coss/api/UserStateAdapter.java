/*
 * Adapts CheckStateCallBack to CossGetUserStateCallBack. The constructor passes context and
 * userName to the superclass, and onCheckKeyStateResult converts each UserStateResult into a
 * CossGetUserStateResult before calling onGetUserState.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.coss.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;

public class UserStateAdapter extends CheckStateCallBack {

    public final CossGetUserStateCallBack callBack;
    public final SignetCossApiCore apiCore;

    public UserStateAdapter(SignetCossApiCore apiCore,
                            Context context,
                            String userName,
                            CossGetUserStateCallBack callBack) {

        // The superclass receives the same two arguments as in SignDataAdapter, and apiCore and
        // callBack are set only after it has been constructed.
        super(context, userName);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onCheckKeyStateResult(UserStateResult result) {

        CossGetUserStateResult ret = TransResultFactory.createResult(result);
        callBack.onGetUserState(ret);
    }


}
