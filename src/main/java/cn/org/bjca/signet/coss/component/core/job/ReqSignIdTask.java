/*
 * Worker job that asks the server for a new sign-data job id for the current user. It posts a
 * request carrying the user's stored access token to the challenge-sign endpoint. The returned id
 * is stored in GlobalCache under SIGN_DATA_JOB_ID for later steps, and code 2021 goes to the
 * handler. The dialog shown by the constructor is dismissed in finally.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReqSignIdRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.RequestBase;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class ReqSignIdTask implements BridgeContract.ReqSignIdOp,
        BridgeContract.PathConstants, Runnable {
    private Context context;
    private Handler handler;

    private ReqSignIdTask() {}

    public ReqSignIdTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        DialogUtils.showDialog(context);
    }

    @Override
    public void run() {
        try {
            String mssp_id = CertStatusUtils.getString(context, "CURRENT_MSSP_ID");
            AppPolicy appPolicy = JsonUtil.fromJson(CertStatusUtils.getString(context, "APP_POLICY"), AppPolicy.class);

            // Declared as RequestBase, since only the access token is set on it.
            RequestBase reqSignIdRequest = new ReqSignIdRequest();
            String accessToken = CertStore.getInstance(context).getValue(mssp_id, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            reqSignIdRequest.setAccessToken(accessToken);

            AddSignDataJobResponse addSignDataJobResponse = ApiClient.post(context, "m2/reqchallengesign", JsonUtil.toJson(reqSignIdRequest), AddSignDataJobResponse.class);
            // The id is cached exactly as returned, null included, before the success message is
            // sent.
            GlobalCache.cache.put("SIGN_DATA_JOB_ID", addSignDataJobResponse.getSignDataJobID());
            MessageUtil.sendMessage(2021, null, handler);

        } catch (CossException e) {
            // Only CossException is caught here; any other runtime exception leaves run() after
            // finally dismisses the dialog, and the handler gets no message.
            MessageUtil.sendError(e, handler);
        } finally {
            DialogUtils.dismissDialog();
        }
    }
}
