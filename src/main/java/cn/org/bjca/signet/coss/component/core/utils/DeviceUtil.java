/*
 * Reads device facts from Android: the ANDROID_ID secure setting, the OS release, and the maker
 * and model from Build.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * What the SDK tells the server about this device.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        // Returns the same ANDROID_ID value as getDeviceId.
        return getDeviceId(context);
    }

    public static String getOsVersion() {
        // The release string is prefixed with "Android ", e.g. "Android 12".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
