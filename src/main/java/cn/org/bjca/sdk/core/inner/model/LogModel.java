package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log switch: debug logging only in a debuggable app.
 */
public final class LogModel {
    private static final LogModel instance = new LogModel();
    private boolean debug;

    public static LogModel getInstance() {
        return instance;
    }

    public void init(Context context) {
        debug = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug) {
            Log.d("YWX", "log on");
        }
    }
}
