package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings on this device: the current user (CURRENT_MSSP_ID), the app policy,
 * the certificate update state and the random factors of a certificate being updated offline.
 */
public class CertStatusUtils {

    /**
     * Every setting of the SDK lives in this one private file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("signet_coss_status", Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as "", not null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes before it returns, so a read right after sees the value.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String read(Context context, String key) {
        return getString(context, key);
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * The caller names the key; this reads it like any other setting.
     */
    public static String getCurrentMsspId(Context context, String key) {
        return getString(context, key);
    }

    public static boolean isCertUpdating(Context context) {
        return "UPDATING".equals(getString(context, "CERT_UPDATE_STATUS"));
    }

    /**
     * A certificate is updated offline while its new random factors stay apart from the stored
     * ones until the new certificate is there.
     */
    public static boolean isOffline(Context context) {
        // Only the exact text "OFFLINE" counts; any other value, or none, means not offline.
        return "OFFLINE".equals(getString(context, "CERT_UPDATE_MODE"));
    }
}
