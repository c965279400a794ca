package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.manage.CertManage;
import cn.org.bjca.sdk.core.inner.manage.PinManage;
import cn.org.bjca.sdk.core.inner.manage.SignSession;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.StampManager;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.sdk.core.v3.flow.StampHolder;
import cn.org.bjca.sdk.core.v3.util.OpenIdUtil;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

import java.util.List;

/**
 * The doctor-signing SDK as the app calls it. Each call hands its work to the inner flow:
 * certificates to CertManage, the kept PIN to PinManage, signing to SignSession, the stamp to
 * StampManager and StampHolder. Results reach the YWXListener as JSON.
 */
public final class BJCASDK {
    /**
     * No state of its own. Every entry point re-runs init, so the calls can come in any order.
     */
    private static final BJCASDK instance = new BJCASDK();

    public static BJCASDK getInstance() {
        return instance;
    }

    /**
     * Runs on every call, so each step must stay repeatable. PrefsStore comes first, since
     * UserSession reads its values from it.
     */
    private void init(Context context, String clientId) {
        PrefsStore.init(context);
        UserSession.init(context);
        ApiConfig.getInstance().init(context);
        StampHolder.getInstance().init(context);
        // A null clientId, as the read-only calls pass, leaves the client id set before as it was.
        if (clientId != null) {
            GlobalValue.getInstance().initLocalData(context, clientId);
        }
    }

    /** refuses with 1001 when no certificate is kept */
    private boolean refuseWithoutCert(YWXListener listener) {
        if (UserSession.isCertExists()) {
            return false;
        }
        // The listener must be non-null, or this throws.
        listener.callback(new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS).toJson());
        return true;
    }

    public void setServerUrl(EnvType envType) {
        // Only switches DoctorUrl. ApiConfig reads the base on each call, so the next request uses
        // the new environment.
        DoctorUrl.getInstance().setEnvType(envType);
    }

    /**
     * Reads local storage only; no network call.
     */
    public boolean existsCert(Context context) {
        init(context, null);
        return UserSession.isCertExists();
    }

    /** the phone number of the certificate that was cleared, "" when there was none */
    public String clearCert(Context context) {
        init(context, null);
        return CertManage.clearCert(context);
    }

    public void certDown(Activity activity, String clientId, String phoneNum, YWXListener listener) {
        new CertManage().certDown(activity, clientId, phoneNum, listener);
    }

    public void certUpdate(Activity activity, String clientId, YWXListener listener) {
        init(activity, clientId);
        new CertManage().certUpdate(activity, clientId, listener);
    }

    public void certResetPin(Activity activity, String clientId, YWXListener listener) {
        init(activity, clientId);
        new CertManage().certResetPin(activity, clientId, listener);
    }

    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        init(activity, clientId);
        new CertManage().showCertActivity(activity, clientId, listener);
    }

    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        init(activity, clientId);
        // Without a certificate the listener gets 1001 and StampActivity never opens.
        if (!refuseWithoutCert(listener)) {
            StampManager.getInstance().drawStamp(activity, clientId, listener);
        }
    }

    /** the kept stamp picture (Base64), "" when there is none */
    public String getStampPic(Context context) {
        init(context, null);
        return StampHolder.getInstance().getStamp();
    }

    /** keeps the PIN, asked once, for silent signing during the given days (1 to 60) */
    public void keepPin(Activity activity, String clientId, int keepDay, YWXListener listener) {
        init(activity, clientId);
        // keepDay is passed on unchecked here.
        PinManage.rememberPin(activity, clientId, keepDay, listener);
    }

    public boolean clearPin(Context context) {
        init(context, null);
        // A non-short-circuit &, so both keys are removed even if the first removal fails. The
        // result is true only if both succeed.
        return PrefsStore.removeValue("savePin") & PrefsStore.removeValue("savePinSafe");
    }

    public String getOpenId(Context context) {
        init(context, null);
        // Derived from the kept userId, so it changes with the certificate.
        return OpenIdUtil.getOpenId(UserSession.getUserId());
    }

    /**
     * Signs the business items of the unique ids; refuses with 1001 without a certificate and with
     * 1002 without a stamp.
     */
    public void sign(Activity activity, String clientId, List<String> uniqueIds, YWXListener listener) {
        init(activity, clientId);
        // Certificate first, then stamp; only the first missing one is reported.
        if (refuseWithoutCert(listener)) {
            return;
        }
        if (!StampHolder.getInstance().hasStamp()) {
            listener.callback(new ResultBean("1002", ErrorHint.STAMP_NOT_EXISTS).toJson());
            return;
        }
        // Reached only with both a certificate and a stamp kept.
        SignSession.startSign(activity, clientId, null, uniqueIds, listener);
    }
}
