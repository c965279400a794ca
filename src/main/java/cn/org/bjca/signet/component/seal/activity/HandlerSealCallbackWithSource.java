/*
 * Same mapping as HandlerSealCallback, except the source string is handed to the
 * SealResultCallback constructor; each result becomes a Message sent to the handler.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealResultCallback;

public class HandlerSealCallbackWithSource extends SealResultCallback {
    public final SignetSealApi api;
    public final Handler handler;

    public HandlerSealCallbackWithSource(SignetSealApi api, Context context, String source, Handler handler) {
        super(context, source);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(SealResult emViewResult) {
        Message msg = Message.obtain();

        // Success gives what 1 and the image data; the user-cancel code gives -2, any other code
        // -1, both carrying the error message as obj.
        if (emViewResult.getErrCode().equalsIgnoreCase("0x00000000")) {
            msg.what = 1;
            msg.obj = emViewResult.getSignImageSrc();
        }else {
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
