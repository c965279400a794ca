package cn.org.bjca.sdk.core.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's screens need no R of their own.
 */
public final class ResUtil {
    private static int get(Context context, String name, String type) {
        // getIdentifier looks in the host app's package and returns 0 when the name isn't found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }
}
