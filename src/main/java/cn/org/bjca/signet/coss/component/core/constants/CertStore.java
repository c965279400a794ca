/*
 * Keeps per-user, per-app string values in one private SharedPreferences file, and every key
 * starts with "appId|userId|". A lazy singleton owns the file. Reads return an empty string for
 * absent keys, and writes commit synchronously. The delete methods walk a snapshot of all keys to
 * remove one user's entries, and getUserList parses the same keys back to list the users of an
 * app.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

import java.util.HashMap;
import java.util.Map;

/**
 * The users of this device and what the SDK keeps for each (token, key id, random factors,
 * certificates, names): values stored by user id, app id and key (the SessionKeys names).
 */
public class CertStore {

    private static CertStore instance;

    private final SharedPreferences prefs;

    private CertStore(Context context) {
        // The singleton holds the application context, not the caller's, so a passed Activity is
        // not kept alive by it.
        prefs = context.getApplicationContext().getSharedPreferences(SessionKeys.USER_INFO_TABLE, Context.MODE_PRIVATE);
    }

    public static synchronized CertStore getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new CertStore(context);
        }
        return instance;
    }

    private static String prefix(String userId, String appId) {
        // Example: userId "u1" and appId "a1" give "a1|u1|", so key "_TOKEN" is stored as
        // "a1|u1|_TOKEN".
        return appId + "|" + userId + "|";
    }

    public boolean isUserExist(String userId, String appId) {
        // A user counts as registered exactly when the token entry exists, whatever its value.
        return prefs.contains(prefix(userId, appId) + SessionKeys.TOKEN);
    }

    public String getValue(String userId, String appId, String key) throws CossException {
        if (userId == null || appId == null) {
            throw new CossException("0x12100000", "参数异常 :用户标识为空");
        }
        // An absent key yields "" rather than null.
        return prefs.getString(prefix(userId, appId) + key, "");
    }

    public void setValue(String userId, String appId, String key, String value) throws CossException {
        if (userId == null || appId == null) {
            throw new CossException("0x12100000", "参数异常 :用户标识为空");
        }
        // commit writes synchronously on the calling thread before returning.
        prefs.edit().putString(prefix(userId, appId) + key, value).commit();
    }

    public String get(String userId, String appId, String key) throws CossException {
        return getValue(userId, appId, key);
    }

    public String getCert(String userId, String appId, String key) throws CossException {
        return getValue(userId, appId, key);
    }

    public void put(String userId, String appId, String key, String value) throws CossException {
        setValue(userId, appId, key, value);
    }

    public void saveValue(String userId, String appId, String key, String value) throws CossException {
        setValue(userId, appId, key, value);
    }

    /**
     * Removes the certificates and their random factors; the user stays registered.
     */
    public void deleteCerts(String userId, String appId) throws CossException {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            // Example: "a1|u1|_SM2_SIGN_CERT" and any "a1|u1|..._RANDOM" entry are removed, while
            // "a1|u1|_TOKEN" stays, so isUserExist remains true.
            if (key.startsWith(prefix(userId, appId)) && (key.endsWith("_CERT") || key.endsWith("_RANDOM"))) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Removes everything kept for the user.
     */
    public void deleteUserData(String userId, String appId) throws CossException {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix(userId, appId))) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * @return user id to user name, for the users of the app on this device
     */
    public HashMap<String, String> getUserList(Context context, String appId) throws CossException {
        HashMap<String, String> users = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The limit of 3 keeps any further "|" inside the third part, so "a1|u1|name" splits
            // into a1, u1 and name.
            String[] parts = entry.getKey().split("\\|", 3);
            if (parts.length == 3 && parts[0].equals(appId) && parts[2].equals(SessionKeys.USER_NAME)) {
                users.put(parts[1], String.valueOf(entry.getValue()));
            }
        }
        return users;
    }
}
