/*
 * As a Runnable, fetches the certificate for one event. It reads the current user id and that
 * user's token, posts them with the app id and eventId to m2/getcert, stores the returned cert and
 * sends message 2116 to the handler. Any CossException goes to the handler as an error instead,
 * and the loading dialog shown by the constructor is hidden on every path.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the certificate the server made for the event of a user step (eventId) and stores it as
 * the user's signing certificate; the registration is then done (2116).
 */
public class CertTask implements Runnable {
    private final SignetCossApiActivity context;
    private final Handler handler;
    private final String eventId;

    public CertTask(SignetCossApiActivity context, Handler handler, String eventId) {
        this.context = context;
        this.handler = handler;
        this.eventId = eventId;
        // The dialog appears as soon as the task is built, before it runs; the finally block in
        // run hides it.
        DialogUtils.showLoading(context);
    }

    @Override
    public void run() {
        try {
            Map<String, Object> request = new HashMap<>();
            request.put("appId", SignetCossApiCore.getInstance().getAppId());
            String msspId = CertStatusUtils.getString(context, "CURRENT_MSSP_ID");
            // With no current user id, getValue throws, so the call goes to the error branch
            // without contacting the server.
            request.put("accessToken", CertStore.getInstance(context).getValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            request.put("eventId", eventId);
            CossResponseBase response = ApiClient.post(context, "m2/getcert", request, CossResponseBase.class);
            // The cert is read from the response's data map under "cert" and kept under the
            // "_SM2_SIGN_CERT" key for this user and app.
            CertStore.getInstance(context).put(msspId, SignetCossApiCore.getInstance().getAppId(), "_SM2_SIGN_CERT", String.valueOf(response.getData().get("cert")));
            MessageUtil.sendMessage(2116, null, handler);
        } catch (CossException e) {
            MessageUtil.sendError(e, handler);
        } finally {
            DialogUtils.hideLoading();
        }
    }
}
