/*
 * Static access to the stored doctor account. init hands the context to PrefsStore; the getters
 * read encrypted values from PrefsStore. The two query methods send clientId and the stored userId
 * to the cert info and cert detail endpoints. clearCert removes every certificate key and the
 * stamp.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.sdk.core.v3.flow.StampHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The doctor whose certificate this device holds, as CertActiveHandler kept it in PrefsStore.
 */
public final class UserSession {
    /**
     * Every key clearCert removes: the ids, the phone number and stamp picture, plus savePin,
     * savePinSafe and fingerSignOn.
     */
    private static final String[] CERT_KEYS = {"msspId", "appId", "userId", "phoneNum", "stampPic",
            "savePin", "savePinSafe", "fingerSignOn"};

    public static void init(Context context) {
        PrefsStore.init(context);
    }

    public static boolean isCertExists() {
        // Both msspId and userId must be non-empty; if either is null or empty, there is no
        // certificate.
        return !TextUtils.isEmpty(getMsspId()) && !TextUtils.isEmpty(getUserId());
    }

    public static String getUserId() {
        return PrefsStore.getEncryptedString("userId");
    }

    public static String getMsspId() {
        return PrefsStore.getEncryptedString("msspId");
    }

    public static String getAppId() {
        return PrefsStore.getEncryptedString("appId");
    }

    public static String getPhoneNum() {
        return PrefsStore.getEncryptedString("phoneNum");
    }

    public static void queryCertInfo(Context context, String clientId, INet net) {
        NetManage.get(ApiConfig.getInstance().getCertInfoUrl(), params(clientId), net);
    }

    public static void queryCertDetail(Context context, String clientId, INet net) {
        NetManage.get(ApiConfig.getInstance().getCertDetailUrl(), params(clientId), net);
    }

    private static Map<String, String> params(String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        // The userId is read from storage at call time, so it follows the latest stored account.
        params.put("userId", getUserId());
        return params;
    }

    /** forgets the certificate, the remembered PINs and the stamp */
    public static void clearCert() {
        for (String key : CERT_KEYS) {
            PrefsStore.removeValue(key);
        }
        // The stamp lives in StampHolder rather than under these keys, so it is cleared
        // separately.
        StampHolder.getInstance().clear();
    }
}
