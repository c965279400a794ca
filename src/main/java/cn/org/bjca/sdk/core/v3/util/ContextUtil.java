package cn.org.bjca.sdk.core.v3.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the SDK screens at the standard font scale, whatever the system's setting.
 */
public final class ContextUtil {
    public static Context wrap(Context context) {
        // A copy, so the source context's configuration is left as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = 1.0f;
        // Only the returned context uses scale 1.0; the original keeps the system font scale.
        return context.createConfigurationContext(config);
    }
}
