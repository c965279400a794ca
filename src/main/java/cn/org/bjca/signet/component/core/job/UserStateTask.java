/*
 * Runs on a worker thread. The server's answer code is translated through ViewIdSets.codeMap into
 * the state handed to CheckStateCallBack, and local storage is consulted only when the mapped
 * state is "0". Every path ends with 2020 or, through sendError, 2111.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.SignetRequest;
import cn.org.bjca.signet.component.core.bean.protocols.SignetResponse;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.config.ViewIdSets;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.view.PrefUtil;

/**
 * Runnable that asks the server for the user's state (m2/userstate) and maps it through
 * ViewIdSets.codeMap; a user known to the server without a certificate here is 0x14300001.
 */
public class UserStateTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String msspId;

    public UserStateTask(Context context, Handler handler, String msspId) {
        this.context = context;
        this.handler = handler;
        this.msspId = msspId;
    }

    @Override
    public void run() {
        try {
            SignetRequest request = new SignetRequest();
            // The request carries only the app id and msspId; no token is sent.
            request.setAppId(PrefUtil.get(context, "APP_ID"));
            request.setMsspId(msspId);
            SignetResponse response = HttpUtil.post(context, "m2/userstate", JsonUtil.toJson(request), SignetResponse.class);
            // Any code codeMap knows becomes a state, and the call still succeeds. A code it lacks
            // is raised as an error with the server's own code and message.
            String state = ViewIdSets.codeMap.get(response.getErrCode());
            if (state == null) {
                throw new ServiceException(response.getErrCode(), response.getErrMsg());
            }
            // For example, a mapped state "0" with no RSA signing certificate stored for the
            // msspId is reported as "0x14300001". That is the same code clearCert uses when there
            // is no local certificate.
            if ("0".equals(state) && !StorageManager.getInstance(context).hasUser(msspId)) {
                state = "0x14300001";
            }
            ResultHolder.resultValues.put("USER_STATE", state);
            ResultHolder.resultValues.put("ERR_CODE", "0x00000000");
            ResultHolder.resultValues.put("ERR_MSG", "成功");
            MessageSender.send(2020, null, handler);
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }
}
