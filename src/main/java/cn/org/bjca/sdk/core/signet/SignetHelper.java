/*
 * Static helpers over the Signet SDK and the security engine, keyed by the msspId that certificate
 * activation stores in PrefsStore. They fetch the user's certificate of a given type, read an
 * identifier from a certificate extension, and turn fingerprint signing on or off. The stored
 * "fingerSignOn" flag both steers setFingerSign and records each successful change.
 */
package cn.org.bjca.sdk.core.signet;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.sdk.SignetSDKInstance;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

public class SignetHelper {
    public static SignetSDKInstance getSignetSdk(Context appContext) {
        // Each call sets the SDK privacy mode and builds the instance from the stored appId and
        // the service URL given by DoctorUrl.
        SignetCoreApi.setShowPrivacyMode(appContext.getApplicationContext(), -1);
        String appId = PrefsStore.getEncryptedString("appId");
        String str = DoctorUrl.getInstance(appContext.getApplicationContext()).getXbyUrl();
        return SignetSDKInstance.getInstance(appContext.getApplicationContext(), appId, str);
    }

    public static String getRsaSignCert(Context appContext) {
        String msspId = PrefsStore.getEncryptedString("msspId");
        return getUserCert(appContext, msspId, CertType.RSA_SIGN_CERT);
    }

    private static String getMsspId(Context appContext) {
        return PrefsStore.getEncryptedString("msspId");
    }

    private static void disableFinger(Context activity, YWXListener callback) {
        String msspId = getMsspId(activity);
        SignetCoreApi.useCoreFunc(new SetFingerCallBack(activity, msspId, SetFingerOperType.DISABLE_FINGER) {
            @Override
            public void onSetFingerResult(SignetBaseResult setFingerResult) {
                // The stored flag changes only when the SDK's error code equals this success
                // string. The SDK's code and message reach the listener either way.
                if (TextUtils.equals(setFingerResult.getErrCode(), "0x00000000")) {
                    PrefsStore.putValue("fingerSignOn", Boolean.FALSE);
                }
                ResultBean result = new ResultBean(setFingerResult.getErrCode(), setFingerResult.getErrMsg());
                callback.callback(result.toJson());
            }
        });
    }

    public static String getUserCert(Context appContext, String msspId, CertType certType) {
        // A null or empty msspId returns null without touching the SDK.
        if (TextUtils.isEmpty(msspId)) {
            return null;
        }
        String cert = null;
        SignetSDKInstance signetSdk = getSignetSdk(appContext);
        try {
            // All certificates are fetched and the requested type is picked from the map. A
            // missing or empty entry is logged and returned unchanged; a RuntimeException from the
            // SDK is logged and yields null.
            Map<CertType, String> certMap = signetSdk.getUserCert(appContext, msspId, CertType.ALL_CERT);
            cert = certMap.get(certType);
            if (TextUtils.isEmpty(cert)) {
                Logs.e("获取证书失败", new Error("msspId = " + msspId + "\n  cert = " + cert));
            }
        } catch (RuntimeException e) {
            Logs.e("获取证书失败", e);
        }
        return cert;
    }

    public static String getOpenId(Context appContext, String msspId) {
        // The engine is initialised before the msspId check, so an empty id still triggers
        // initialisation before returning null.
        WSecurityEnginePackage.init(appContext.getApplicationContext());
        String identifier = null;
        if (TextUtils.isEmpty(msspId)) {
            return null;
        }
        try {
            byte[] tmpByte = WSecurityEnginePackage.getConstainer().loadWSecXAppInterface()
                    .getExtCertInfo(msspId, "2.16.840.1.113732.2");
            // Null bytes leave the result null. Otherwise the bytes are decoded with the platform
            // default charset and only the text before the first "&&" is kept: "abc&&def" gives
            // "abc", and text without "&&" is returned whole. A WSecurityEngineException is logged
            // and yields null.
            if(tmpByte != null)
                identifier = new String(tmpByte).split("&&")[0];
        } catch (WSecurityEngineException e) {
            Logs.e("获取证书OpenID（用户唯一标识符）异常", e);
        }
        return identifier;
    }

    private static void enableFinger(Context activity, YWXListener callback) {
        String msspId = getMsspId(activity);
        SignetCoreApi.useCoreFunc(new SetFingerCallBack(activity, msspId, SetFingerOperType.ENABLE_FINGER) {
            @Override
            public void onSetFingerResult(SignetBaseResult setFingerResult) {
                if (TextUtils.equals(setFingerResult.getErrCode(), "0x00000000")) {
                    PrefsStore.putValue("fingerSignOn", Boolean.TRUE);
                }
                ResultBean result = new ResultBean(setFingerResult.getErrCode(), setFingerResult.getErrMsg());
                callback.callback(result.toJson());
            }
        });
    }

    public static void setFingerSign(Context activity, FingerSignState state, YWXListener callback) {
        // Requesting the state already stored answers at once with 1011 (already on) or 1012
        // (already off) and never calls the SDK. Only a real change reaches enableFinger or
        // disableFinger, whose result arrives later through SetFingerCallBack.
        FingerSignState lastState = getFingerSignState();
        if (lastState == state) {
            if (state == FingerSignState.on) {
                ResultBean res = new ResultBean("1011", "指纹签名已经开启，请勿重复操作");
                callback.callback(res.toJson());
            } else {
                ResultBean res = new ResultBean("1012", "指纹签名已经关闭，请勿重复操作");
                callback.callback(res.toJson());
            }
        } else {
            if (state == FingerSignState.on) {
                enableFinger(activity, callback);
            } else {
                disableFinger(activity, callback);
            }
        }
    }

    public static FingerSignState getFingerSignState() {
        // The state comes entirely from the stored flag, which enableFinger and disableFinger
        // update after a success code.
        boolean on = PrefsStore.getBoolean2("fingerSignOn");
        if (on) {
            return FingerSignState.on;
        } else {
            return FingerSignState.off;
        }
    }

}
