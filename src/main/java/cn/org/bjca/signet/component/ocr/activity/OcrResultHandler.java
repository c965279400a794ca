/*
 * OcrLauncher subclass that turns a recognition result map into a handler message: the map's
 * ERR_CODE value is looked up in ERROR_CODE_MAP to get the message's what, and the whole map
 * travels as obj.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import cn.org.bjca.signet.component.ocr.launcher.OcrLauncher;
import cn.org.bjca.signet.component.ocr.constant.OcrConstants;

public class OcrResultHandler extends OcrLauncher {

    public final Handler handler;
    public final SignetOcrApi api;


    public OcrResultHandler(SignetOcrApi api, Context context, Handler handler) {
        super(context);
        this.api=api;
        this.handler=handler;
    }

    @Override
    public void onResult(Map<String,String> result) {

        Message message = Message.obtain();
        // Example: ERR_CODE 0x11000001 gives what -1, and 0x00000000 gives 1.
        message.what = OcrConstants.ERROR_CODE_MAP.get(result.get(OcrConstants.KEY_ERR_CODE));
        message.obj = result;
        // The handler delivers the message on its own looper thread, not on the thread that called
        // onResult.
        handler.sendMessage(message);
    }
}
