/*
 * Adapts the core sign-task-list callback to CossGetSignatureTaskListCallBack. The constructor
 * passes context, appID and the SignListInfo query to GetSignTaskListCallBack, and
 * onGetSignTaskList converts each GetSignListResult through TransResultFactory before delivering
 * it.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.callback.GetSignTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;

public class GetSignTaskListAdapter extends GetSignTaskListCallBack{

    public final CossGetSignatureTaskListCallBack callBack;
    public final SignetCossApiCore apiCore;

    public GetSignTaskListAdapter(SignetCossApiCore apiCore,
                                  Context context,
                                  String appID,
                                  SignListInfo signListInfo,
                                  CossGetSignatureTaskListCallBack callBack) {
        super(context, appID, signListInfo);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onGetSignTaskList(GetSignListResult result) {
        // Conversion and delivery happen in one expression. If createResult throws,
        // onGetSignatureTaskList is not called and the exception propagates to whoever invoked
        // onGetSignTaskList.
        callBack.onGetSignatureTaskList(TransResultFactory.createResult(result));
    }
}
