/*
 * Starts a signet flow and keeps the settings it needs in preferences. useCoreFunc clears the
 * shared results, parks the callback in CallbackHolder and opens SignetApiActivity with the
 * callback's parameters. Once initConfig has stored an APP_ID, the asset configuration is no
 * longer loaded.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.core.callback.CallbackHolder;
import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.config.ViewIdSets;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.StringUtil;

/**
 * Entry of the signet component: each call runs the callback's flow on SignetApiActivity and
 * answers through the callback.
 */
public class SignetCoreApi {

    public static void useCoreFunc(SignetBaseCallBack callBack) {
        Context context = callBack.getContext();
        // Clearing first keeps error or result values from an earlier flow out of this callback's
        // answer.
        ResultHolder.reset();
        CallbackHolder.baseCallBack = callBack;
        // Configuration is loaded only while no APP_ID is stored. If loading fails, the callback
        // is answered at once and no activity starts.
        if (StringUtil.isEmpty(PrefUtil.get(context, "APP_ID"))) {
            try {
                ViewIdSets.loadConfig(context);
            } catch (ServiceException e) {
                ResultHolder.resultValues.put("ERR_CODE", e.getErrCode());
                ResultHolder.resultValues.put("ERR_MSG", e.getErrMsg());
                callBack.onSignetResult();
                return;
            }
        }
        Intent intent = new Intent(context, SignetApiActivity.class);
        intent.putExtras(callBack.getParams());
        // Starting an activity from an application or service context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Privacy agreement mode: 1 always show, 2 show when new or unread, else never. */
    public static void setShowPrivacyMode(Context context, int mode) {
        PrefUtil.put(context, "SHOW_PRIVACY_MODE", String.valueOf(mode));
    }

    /**
     * The app id and signet server given by the host SDK, in place of the signet_config.json
     * asset; the server address gets the "/MSSPServer/" path as loadConfig gives it.
     */
    public static void initConfig(Context context, String appId, String servUrl) {
        PrefUtil.put(context, "APP_ID", appId.trim());
        String url = servUrl.trim();
        // Trailing slashes are cut before the path is added, e.g. "srv//" becomes
        // "srv/MSSPServer/". A null appId or servUrl throws from trim.
        PrefUtil.put(context, "SERV_URL", url.contains("/MSSPServer/") ? url : url.replaceAll("/+$", "") + "/MSSPServer/");
    }
}
