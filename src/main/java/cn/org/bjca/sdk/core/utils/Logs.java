package cn.org.bjca.sdk.core.utils;

import android.util.Log;

public final class Logs {
    private static final String TAG = "YWX";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
