/*
 * Loads the live check's best face image from the file path kept in GlobalCache.tempParams,
 * Base64-encodes it, and posts it with the app id and GlobalCache.idInfo to m2/faceverify. Success
 * sends message 2117 to the handler. Any CossException, including a failed file read, is sent as
 * an error, and the loading dialog is hidden either way.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the best face image of the live check (TEMP_BESTFACE_PATH) with the identity for
 * comparison; the activation goes on (2117).
 */
public class FaceVerifyTask implements Runnable {
    private final SignetCossApiActivity context;
    private final Handler handler;

    public FaceVerifyTask(SignetCossApiActivity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        DialogUtils.showLoading(context);
    }

    @Override
    public void run() {
        try {
            Map<String, Object> request = new HashMap<>();
            request.put("appId", SignetCossApiCore.getInstance().getAppId());
            try {
                // The whole file is read into memory first; NO_WRAP keeps the Base64 text on one
                // line, so the JSON string holds no newline characters.
                request.put("bestFace", android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(
                        new java.io.File(GlobalCache.tempParams.get("TEMP_BESTFACE_PATH")).toPath()), android.util.Base64.NO_WRAP));
            } catch (java.io.IOException e) {
                // Wrapping the IOException lets the outer catch report an unreadable image the
                // same way as a server failure, through sendError.
                throw new CossException(e.getMessage());
            }
            // idInfo is sent as it stands in GlobalCache at this moment; this task does not set
            // it.
            request.put("idInfo", GlobalCache.idInfo);
            ApiClient.post(context, "m2/faceverify", request, CossResponseBase.class);
            MessageUtil.sendMessage(2117, null, handler);
        } catch (CossException e) {
            MessageUtil.sendError(e, handler);
        } finally {
            DialogUtils.hideLoading();
        }
    }
}
