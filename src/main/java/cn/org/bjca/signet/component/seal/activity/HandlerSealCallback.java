/*
 * Turns a SealResult into a Message sent to the given Handler, so the result is handled on that
 * handler's thread.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealResultCallback;

public class HandlerSealCallback extends SealResultCallback {
    public final SignetSealApi api;
    public final Handler handler;

    public HandlerSealCallback(SignetSealApi api, Context context, Handler handler) {
        super(context);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(SealResult emViewResult) {
        Message msg = Message.obtain();
        // The what field is 1 with the image data on success, -2 with the message for the code
        // SignetSealApiActivity uses on user cancel, and -1 with the message for any other code.
        if (emViewResult.getErrCode().equalsIgnoreCase("0x00000000")) {
            msg.what = 1;
            msg.obj = emViewResult.getSignImageSrc();
        } else {
            if (emViewResult.getErrCode().equalsIgnoreCase("0x11000001")) {
               msg.what = -2;
            }else{
                msg.what = -1;
            }
            msg.obj = emViewResult.getErrMsg();
        }
        handler.sendMessage(msg);
    }
}
