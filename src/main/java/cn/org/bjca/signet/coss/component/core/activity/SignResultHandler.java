/*
 * Dispatches task results arriving on the activity's handler. What 1 treats obj as an event id and
 * launches a CertTask on a new worker thread held in SignetCossApiActivity.workThread. What -2 and
 * any other value write an error code plus obj's text into GlobalCache.resultMap and post message
 * 2110 to the activity's handler.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.job.CertTask;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class SignResultHandler extends Handler {
    public final SignetCossApiActivity activity;

    public SignResultHandler(SignetCossApiActivity signetCossApiActivity) {
        this.activity = signetCossApiActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String eventId = String.valueOf(msg.obj);
            SignetCossApiActivity
                    activity =
                    this.activity;
            // Assigning the static field drops the reference to any earlier worker thread without
            // stopping it.
            SignetCossApiActivity.workThread =
                    new Thread(new CertTask(activity, SignetCossApiActivity.getHandler(activity), eventId));
            SignetCossApiActivity.workThread.start();
        }
        else if (msg.what == -2) {
            // Only the stored code separates -2 from the fallback branch below.
            GlobalCache.resultMap.put("ERR_CODE", "0x11000001");
            GlobalCache.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(this.activity));
        }
        else {
            GlobalCache.resultMap.put("ERR_CODE", "0x12200000");
            GlobalCache.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(this.activity));
        }
    }
}
