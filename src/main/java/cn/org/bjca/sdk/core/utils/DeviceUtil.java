package cn.org.bjca.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceUtil {
    /**
     * An id made once for this installation and kept; it names the device to the signing service.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("ywxDevice", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        // Cleared app data makes a new id.
        if (id == null) {
            // 32 hex characters: the random UUID without its dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            sp.edit().putString("deviceId", id).commit();
        }
        return id;
    }
}
