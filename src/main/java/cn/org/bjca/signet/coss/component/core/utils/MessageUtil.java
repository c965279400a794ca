/*
 * Sends handler messages built with Message.obtain. On failure it first stores the exception's
 * code and message in GlobalCache, so that the page handling 2111 can report them. The other send
 * methods only pass on to sendMessage or sendError.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;

/**
 * Messages from the jobs to the SDK's page. A failed job puts its code and message in the result
 * and sends 2111, which reports the result and closes the page.
 */
public class MessageUtil {

    public static void sendMessage(int what, Object obj, Handler handler) {
        handler.sendMessage(Message.obtain(handler, what, obj));
    }

    public static void send(int what, Object obj, Handler handler) {
        sendMessage(what, obj, handler);
    }

    public static void sendError(CossException e, Handler handler) {
        GlobalCache.cache.put("ERR_CODE", e.getErrorCode());
        // String.valueOf turns a null message into the text "null" instead of storing null.
        GlobalCache.cache.put("ERR_MSG", String.valueOf(e.getMessage()));
        // The cache is written before the message is sent, so the handler finds the code and
        // message already in place.
        sendMessage(2111, null, handler);
    }

    public static void sendMessage(CossException e, Handler handler) {
        sendError(e, handler);
    }

    public static void sendException(CossException e, Handler handler) {
        sendError(e, handler);
    }

    /**
     * @param lockTime seconds left in the lock
     * @return for example "1小时5分"
     */
    public static String formatLockTime(long lockTime) {
        // Rounds up to whole minutes: 3900 s gives 3959/60 = 65 minutes, shown as 1小时5分; 61 s
        // gives 2分; 0 gives 0分.
        long minutes = (lockTime + 59) / 60;
        // Below 60 minutes only minutes are shown; from 60 up, hours and the remaining minutes are
        // shown.
        return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分" : minutes + "分";
    }

    /**
     * Only the id, name and OS version are set; the id is the ANDROID_ID from DeviceUtil.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(DeviceUtil.getDeviceId(context));
        deviceInfo.setDeviceName(DeviceUtil.getDeviceName());
        deviceInfo.setOsVersion(DeviceUtil.getOsVersion());
        return deviceInfo;
    }
}
