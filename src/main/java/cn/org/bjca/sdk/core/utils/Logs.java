/*
 * Writes error logs under the tag YWX while enabled, which holds until setEnabled(false).
 */
package cn.org.bjca.sdk.core.utils;

import android.util.Log;

public final class Logs {
    private static final String TAG = "YWX";
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void e(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null".
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable t) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }
}
