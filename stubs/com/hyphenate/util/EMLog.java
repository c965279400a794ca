// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the SDK's log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
