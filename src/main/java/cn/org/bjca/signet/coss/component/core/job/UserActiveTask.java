/*
 * Posts the app id with the name, ID card number and card type from the bundle to m2/useractive,
 * then sends 2112 to the handler; a CossException is passed on as an error. The loading dialog
 * opened by the constructor is closed in finally, whichever way run ends.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Activates a personal user with the identity entered on the page; the activation PIN page follows
 * (2112).
 */
public class UserActiveTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final Bundle bundle;

    public UserActiveTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        DialogUtils.showLoading(context);
    }

    @Override
    public void run() {
        try {
            Map<String, Object> request = new HashMap<>();
            request.put("appId", SignetCossApiCore.getInstance().getAppId());
            // Bundle.getString returns null for an absent key, so a missing field goes into the
            // request as null rather than failing here.
            request.put("name", bundle.getString("BUNDLE_KEY_USER_NAME"));
            request.put("idCard", bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            request.put("idCardType", bundle.getString("BUNDLE_KEY_CARD_TYPE"));
            ApiClient.post(context, "m2/useractive", request, CossResponseBase.class);
            // Same code as after the mobile-number post, so both activation paths lead the page to
            // the same next step.
            MessageUtil.sendMessage(2112, null, handler);
        } catch (CossException e) {
            MessageUtil.sendError(e, handler);
        } finally {
            DialogUtils.hideLoading();
        }
    }
}
