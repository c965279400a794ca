package cn.org.bjca.sdk.core.signet;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.CertType;

import java.util.HashMap;
import java.util.Map;

/**
 * The certificates already read from the signet SDK, by msspId and type; reset when a new
 * certificate is taken.
 */
public final class SignetCache {
    private static SignetCache instance;
    private final Map<String, String> certs = new HashMap<>();

    public static synchronized SignetCache getInstance(Context context) {
        if (instance == null) {
            instance = new SignetCache();
        }
        return instance;
    }

    String get(String msspId, CertType type) {
        // The key is msspId joined with the type's string form, so one msspId holds one entry per
        // type.
        return certs.get(msspId + type);
    }

    void put(String msspId, CertType type, String cert) {
        certs.put(msspId + type, cert);
    }

    /**
     * Drops every entry; the next lookup goes to SignetHelper again.
     */
    public void reset(Context context) {
        certs.clear();
    }
}
