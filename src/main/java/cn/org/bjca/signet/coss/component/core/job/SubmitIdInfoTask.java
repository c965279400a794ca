/*
 * Posts the app id with GlobalCache.idInfo to m2/submitidinfo and sends 2117 once the post
 * returns; a CossException goes to the handler as an error. The identity is read from the shared
 * cache when run executes, not when the task is built, so it must be set before run.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the identity confirmed on the page (GlobalCache.idInfo) for real-name checking; the
 * activation goes on (2117).
 */
public class SubmitIdInfoTask implements Runnable {
    private final Context context;
    private final Handler handler;

    public SubmitIdInfoTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        DialogUtils.showLoading(context);
    }

    @Override
    public void run() {
        try {
            Map<String, Object> request = new HashMap<>();
            request.put("appId", SignetCossApiCore.getInstance().getAppId());
            request.put("idInfo", GlobalCache.idInfo);
            // The response is not read; reaching the next line means the server accepted the post.
            ApiClient.post(context, "m2/submitidinfo", request, CossResponseBase.class);
            MessageUtil.sendMessage(2117, null, handler);
        } catch (CossException e) {
            MessageUtil.sendError(e, handler);
        } finally {
            // Runs on every exit from run, so the loading dialog opened in the constructor is
            // closed even when an unchecked exception escapes.
            DialogUtils.hideLoading();
        }
    }
}
