package cn.org.bjca.sdk.core.signet;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.signet.component.core.enums.CertType;

/**
 * The SDK's handle on the signet SDK: the app id it signs for, and certificate lookup through
 * SignetHelper with the SignetCache in front.
 */
public final class SignetSdk {
    private static final SignetSdk instance = new SignetSdk();
    private Context context;

    public static SignetSdk getSignetSdk(Context context) {
        SignetHelper.getSignetSdk(context);
        // Application context, so the shared instance holds no Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** the app id to sign for from now on, handed to the signet SDK at once */
    public void setAppId(String appId) {
        // Stored before the helper call, which is how the new id reaches the signet SDK at once.
        PrefsStore.putValue("appId", appId);
        SignetHelper.getSignetSdk(context);
    }

    public static String getUserCert(Context context, String msspId, CertType certType) {
        SignetCache cache = SignetCache.getInstance(context);
        String cert = cache.get(msspId, certType);
        // Only non-empty certificates are cached, so an empty or failed read is retried next time.
        if (TextUtils.isEmpty(cert)) {
            cert = SignetHelper.getUserCert(context, msspId, certType);
            if (!TextUtils.isEmpty(cert)) {
                cache.put(msspId, certType, cert);
            }
        }
        return cert;
    }
}
