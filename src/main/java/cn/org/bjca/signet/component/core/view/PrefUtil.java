/*
 * Reads and writes string settings in one private SharedPreferences file opened from the
 * application context; get and getString do the same read, and put and putString do the same
 * write.
 */
package cn.org.bjca.signet.component.core.view;

import android.content.Context;
import android.content.SharedPreferences;

/** The component's settings (APP_ID, SERV_URL, CURRENT_MSSP_ID, ...); a missing one reads as null. */
public class PrefUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("signet_prefs", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getString(Context context, String key) {
        return get(context, key);
    }

    public static void put(Context context, String key, String value) {
        // commit writes synchronously before returning, so a get right after sees the new value; a
        // null value removes the key, which then reads back as null.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
