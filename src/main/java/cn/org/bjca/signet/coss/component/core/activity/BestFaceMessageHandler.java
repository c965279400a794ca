/*
 * Handles the result of a face capture. On success (what 1) the best face image arrives as a hex
 * string. It is either returned to the caller at once, or written to a file and handed to a
 * FaceVerifyTask on a new worker thread. Negative codes record an error and post 2110, so
 * ActivityMessageHandler reports the result and finishes. The 1064 page code selects the direct
 * return.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.job.FaceVerifyTask;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.FileUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BestFaceMessageHandler extends Handler {

    public final SignetCossApiActivity activity;

    public BestFaceMessageHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String bestface = String.valueOf(msg.obj);
            // With page code 1064 the hex image is returned as it is, under
            // LIVECHECK_BEST_FACE_IMAGE, and nothing is written to disk.
            if (SignetCossApiActivity.getPageCode(activity) == 1064) {

                GlobalCache.resultParams.put("ERR_CODE", "0x00000000");
                GlobalCache.resultParams.put("ERR_MSG", "成功");

                GlobalCache.resultParams.put("LIVECHECK_BEST_FACE_IMAGE", bestface);

                MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(activity));
                return;
            }

            // The image goes to filesDir/cloudwalk/<yyMMddHHmm>/bestface.jpg. The directory is
            // created before the file name is appended, and two captures in the same minute
            // resolve to the same path.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(activity.getFilesDir().getAbsolutePath());
            stringBuilder.append(File.separator);
            stringBuilder.append("cloudwalk");
            stringBuilder.append(File.separator);
            stringBuilder.append(sdf.format(new Date()));
            FileUtils.createDir(stringBuilder.toString());
            stringBuilder.append("/bestface");
            stringBuilder.append(".jpg");

            try {
                FileUtils.writeFile(HexUtil.toBytes(bestface), stringBuilder.toString());
            } catch (Exception e) {
                // A failed write is reported, and verification does not start.
                MessageUtil.sendException(new CossException(e.getMessage()), SignetCossApiActivity.getHandler(activity));
                return;
            }
            // The path is put in TEMP_BESTFACE_PATH before the worker thread starts, so it is
            // already in the cache when the task runs.
            GlobalCache.tempParams.put("TEMP_BESTFACE_PATH", stringBuilder.toString());
            SignetCossApiActivity.workThread = new Thread(new FaceVerifyTask(activity, SignetCossApiActivity.getHandler(activity)));
            SignetCossApiActivity.workThread.start();
        } else if (msg.what == -1) {
            GlobalCache.resultParams.put("ERR_CODE", "0x11000001");
            GlobalCache.resultParams.put("ERR_MSG", String.valueOf(msg.obj));
            MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(activity));

        } else if (msg.what == -2) {
            GlobalCache.resultParams.put("ERR_CODE", "0x12200000");
            GlobalCache.resultParams.put("ERR_MSG", String.valueOf(msg.obj));
            MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(activity));

        } else if (msg.what == -3) {
            GlobalCache.resultParams.put("ERR_CODE", "0x14100001");
            GlobalCache.resultParams.put("ERR_MSG", String.valueOf(msg.obj));
            MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(activity));
        }
    }
}
