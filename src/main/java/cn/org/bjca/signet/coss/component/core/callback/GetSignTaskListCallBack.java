/*
 * Asks the SDK's page for one page of sign tasks (request 1042). When the page reports that it is
 * done, the list built from the shared cache goes to onGetSignTaskList.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GetSignListResultBuilder;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

/**
 * Fetches a page of the user's sign tasks (1042).
 */
public abstract class GetSignTaskListCallBack {

    protected GetSignTaskListCallBack(Context context, String msspId, SignListInfo signListInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        // A Bundle has no slot for a SignListInfo object, so the paging info is sent as its JSON
        // text.
        bundle.putString("BUNDLE_KEY_SIGN_LIST_INFO", JsonUtil.toJson(signListInfo));
        // The lambda runs only when the page signals completion; the builder then reads whatever
        // that call left in the shared cache.
        SignetCossApiActivity.startCall(context, 1042, bundle,
                () -> onGetSignTaskList(GetSignListResultBuilder.getInstance().build()));
    }

    public abstract void onGetSignTaskList(GetSignListResult result);
}
