package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.org.bjca.sdk.core.utils.Logs;

/**
 * The SDK's log switch: its logs are written in a debuggable app only.
 */
public final class LogModel {
    private static final LogModel instance = new LogModel();

    public static LogModel getInstance() {
        return instance;
    }

    public void init(Context context) {
        // FLAG_DEBUGGABLE is set only in debuggable builds of the host app, so release apps write
        // no SDK logs.
        Logs.setEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
