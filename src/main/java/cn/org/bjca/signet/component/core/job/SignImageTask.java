/*
 * Runs on a worker thread and posts the image with the msspId and stored token. Only when the
 * server answers "0" does it keep the image on the device and in the results, then post 2020. Any
 * ServiceException ends in message 2111 with no local change.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.SignetRequest;
import cn.org.bjca.signet.component.core.bean.protocols.SignetResponse;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;

/**
 * Runnable that hands the user's new seal image to the server (m2/setsignimage), keeps it for
 * SignetToolApi.getSignImage and reports 2020.
 */
public class SignImageTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String msspId;
    private final String signImage;

    public SignImageTask(Context context, Handler handler, String msspId, String signImage) {
        this.context = context;
        this.handler = handler;
        this.msspId = msspId;
        this.signImage = signImage;
    }

    @Override
    public void run() {
        try {
            StorageManager storage = StorageManager.getInstance(context);
            SignetRequest request = new SignetRequest();
            request.setMsspId(msspId);
            // The token comes from RegisterTask's storage and is empty when this device has none
            // for the msspId.
            request.setAccessToken(storage.get(msspId, "_TOKEN"));
            request.setSignImage(signImage);
            SignetResponse response = HttpUtil.post(context, "m2/setsignimage", JsonUtil.toJson(request), SignetResponse.class);
            if (!"0".equals(response.getErrCode())) {
                // A refused image is not stored, so getSignImage keeps returning the previous one.
                throw new ServiceException(response.getErrCode(), response.getErrMsg());
            }
            // Overwrites the earlier image; the same value goes into the results for
            // SetSignImageCallBack.
            storage.put(msspId, "_SIGN_IMAGE", signImage);
            ResultHolder.resultValues.put("SIGN_IMAGE", signImage);
            ResultHolder.resultValues.put("ERR_CODE", "0x00000000");
            ResultHolder.resultValues.put("ERR_MSG", "成功");
            MessageSender.send(2020, null, handler);
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }
}
