/*
 * Passes the app id and service URL to SignetCoreApi on every getInstance call and returns one
 * shared instance, so the settings of the last call are the ones in force. Certificates are read
 * from StorageManager under the key "_" plus the CertType name.
 */
package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.enums.CertType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The signet SDK bound to an app id and the signet service's address, which it hands to the signet
 * component; the certificates are the ones the component keeps on this device for the user.
 */
public final class SignetSDKInstance {
    private static final SignetSDKInstance instance = new SignetSDKInstance();

    public static SignetSDKInstance getInstance(Context context, String appId, String serviceUrl) {
        // A null app id is passed on as an empty string; serviceUrl is passed as given.
        SignetCoreApi.initConfig(context, appId == null ? "" : appId, serviceUrl);
        return instance;
    }

    /** the user's certificates (Base64) by type: the one asked for, or every one with ALL_CERT */
    public Map<CertType, String> getUserCert(Context context, String msspId, CertType certType) {
        Map<CertType, String> certs = new EnumMap<>(CertType.class);
        for (CertType type : CertType.values()) {
            // ALL_CERT itself is never looked up; it only selects every other type.
            if (type != CertType.ALL_CERT && (certType == CertType.ALL_CERT || certType == type)) {
                String cert = StorageManager.getInstance(context).get(msspId, "_" + type.name());
                // Types with no stored value or an empty one are left out, so the map can be
                // empty; the EnumMap keeps the enum's declaration order.
                if (!TextUtils.isEmpty(cert)) {
                    certs.put(type, cert);
                }
            }
        }
        return certs;
    }
}
