/*
 * Keeps one SharedPreferences file for all users and stores each value under the msspId joined to
 * the key name, e.g. "u1" and "_TOKEN" give "u1_TOKEN".
 */
package cn.org.bjca.signet.component.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user values (certificates, key material, tokens, flags), kept by msspId and key name.
 */
public class StorageManager {
    private static StorageManager instance;
    private final SharedPreferences prefs;

    private StorageManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("signet_storage", Context.MODE_PRIVATE);
    }

    public static synchronized StorageManager getInstance(Context context) {
        // The instance is rebuilt when the preferences object for the application context is not
        // the one it holds.
        if (instance == null || instance.prefs != context.getApplicationContext().getSharedPreferences("signet_storage", Context.MODE_PRIVATE)) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    public String get(String msspId, String key) {
        // A missing entry reads as an empty string.
        return prefs.getString(msspId + key, "");
    }

    public void put(String msspId, String key, String value) {
        // commit writes synchronously, so the value is on disk before put returns.
        prefs.edit().putString(msspId + key, value).commit();
    }

    public boolean hasUser(String msspId) {
        return !get(msspId, "_RSA_SIGN_CERT").isEmpty();
    }
}
