/*
 * Adapts the core signature-picture callback to CossGetSignPicCallBack. The constructor passes
 * appID and userID to GetSignPicCallBack, and each GetSignPicResult that reaches onGetSignPic is
 * logged, then converted for the caller.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.callback.GetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;

public class GetSignPicAdapter extends GetSignPicCallBack{

    public final CossGetSignPicCallBack callBack;
    public final SignetCossApiCore apiCore;

    public GetSignPicAdapter(SignetCossApiCore apiCore,
                             Context context,
                             String appID,
                             String userID,
                             CossGetSignPicCallBack callBack) {
        super(context, appID, userID);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onGetSignPic(GetSignPicResult result) {
        // Logs at error level each time a result arrives, before conversion and delivery to
        // callBack.
        Log.e("","onGetSignPic: ");
        callBack.onCossGetSignPicResult(TransResultFactory.createResult(result));
    }
}
