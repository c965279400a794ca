/*
 * Posts a Runnable to run after delay_time milliseconds on the given Looper's thread.
 */
package cn.priladex.manager.util;

import android.os.Handler;
import android.os.Looper;

public class PostDelay {
    /*延时，不阻塞调用线程*/
    public static void delay(Looper looper, int delay_time, Runnable runnable) {
        Handler handler = new Handler(looper);
        handler.postDelayed(runnable, delay_time);
    }
}
