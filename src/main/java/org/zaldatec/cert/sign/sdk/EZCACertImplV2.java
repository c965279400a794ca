/*
 * Runs certificate initialisation for a user on a background executor and reports an EZCAResult
 * through a CertResultBack. CertInitialize first stores its arguments in ConfigProvider, then
 * reads the app id, scene, SM2 flag and host back from it. CertInitialize_V2 validates them and
 * checks Hawk for an unexpired EventCert under userId + "KeyEventCertSuffix", then submits
 * initCertFlow. initCertFlow may swap in a user id taken from a custom token and calls
 * HSOF_Initialize. It then applies for a new event certificate from a fresh P10 request, starts
 * CertDownload, or reports the init result directly.
 */
package org.zaldatec.cert.sign.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.mshield.CertUser;
import org.zaldatec.cert.sign.mshield.EventCert;
import org.zaldatec.cert.sign.ui.CertPwdActivity;
import org.zaldatec.cert.sign.utils.CSPKUtil;
import org.zaldatec.cert.sign.utils.ConfigProvider;
import org.zaldatec.cert.sign.utils.DeviceIdUtils;
import org.zaldatec.cert.sign.utils.P10Request;

public class EZCACertImplV2 extends EZCACertImpl {


    /**
     * Runs on the executor thread. Each branch either calls back.onResult once or hands back to
     * CertDownload, so the caller always hears through the same callback.
     */
    private void initCertFlow(CertResultBack back, String appId, String scene, boolean isSm2, String certHost, String userIdCert,
                              boolean certExist, String applyInfo, Context context, CertUser userInfo) {
        String initUserId = userIdCert;
        // With a customised server, the id comes from the login name's custom token unless the
        // isCustomUserId property is "true". A null properties object counts as false because prop
        // != null short-circuits.
        if (ConfigProvider.isCustomizeServer()) {
            Properties prop = ConfigProvider.properties;
            boolean isCustomUserId = prop != null && Boolean.parseBoolean(prop.getProperty("isCustomUserId"));
            if (!isCustomUserId) {
                String token = CertPwdActivity.getCustomToken(ConfigProvider.getLoginName());
                if (TextUtils.isEmpty(token)) {
                    back.onResult(new EZCAResult(CertParameter.NoUserCode, "未找到用户"));
                    return;
                }
                String customUserId = getUserId(CertPwdActivity.getCustomUserInfo(token));
                if (TextUtils.isEmpty(customUserId)) {
                    back.onResult(new EZCAResult(CertParameter.UserErrCode, "用户信息不正确"));
                    return;
                }
                initUserId = customUserId;
            }
        }
        // userIdCert holds the id actually passed to HSOF_Initialize, which may be the custom one,
        // while this.userId below keeps the id the caller passed in.
        this.userIdCert = initUserId;
        CCITResultVo resultVo = HSOF_Initialize(initUserId, appId, scene, isSm2, certHost);
        this.appId = appId;
        this.userId = userIdCert;
        // initResult is kept on success and on the certificate-missing, expired and revoked
        // messages, the same three that trigger CertDownload below. Any other failure leaves the
        // earlier initResult untouched.
        if (resultVo.getResultCode() == 0
                || "证书不存在".equals(resultVo.getResultMsg()) || "证书已过期".equals(resultVo.getResultMsg()) || "证书已吊销".equals(resultVo.getResultMsg()))
            initResult = resultVo;
        CertPwdActivity.init();
        if (resultVo.getResultCode() == 0) {
            // A new event certificate is applied for only when no unexpired one was cached and
            // applyInfo is non-empty. Otherwise the init result is reported as is.
            if (!certExist && !TextUtils.isEmpty(applyInfo)) {
                CCITResultVo certInfo = HSOF_GetCertItemInfo();
                String name = certInfo.getCertInfo().getSubjectCN();
                // The serial number is the device id followed by the current time in milliseconds,
                // so device id "abc" at time 123 gives "abc123". Later applications from one
                // device therefore get different subjects.
                String userId = DeviceIdUtils.getDeviceId(context) + System.currentTimeMillis();
                String subject = "CN=" + name + ", SERIALNUMBER=" + userId + ", C=CN";
                P10Request request = new P10Request();
                Map<String, String> p10Res = null;
                try {
                    p10Res = request.generateP10(algorithm, subject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If generateP10 throws, p10Res stays null and the init result is reported without
                // applying.
                if (p10Res == null) {
                    back.onResult(new EZCAResult(resultVo));
                    return;
                }
                String p10 = p10Res.get("p10");
                String privateKey = p10Res.get("privateKey");
                // On code 0 the returned EventCert is cached with the locally generated private
                // key and the end time parsed from "etime". An IOException from parsing leaves the
                // cache unchanged. Any other code overwrites the cache with null, so the next
                // CertInitialize sees no certificate. Either way the caller receives the init
                // result, not the apply result.
                applyCer(userId, p10, "1", applyInfo, cer -> {
                    if (cer.getCode() == 0) {
                        EventCert data = cer.getData();
                        data.setPrivateKey(privateKey);
                        Map<String, String> certInfoMap;
                        try {
                            certInfoMap = CSPKUtil.parseCertInfo(data.getCert());
                            data.setEndTime(Long.parseLong(certInfoMap.get("etime")));
                            Hawk.put(userIdCert + "KeyEventCertSuffix", data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Hawk.put(userIdCert + "KeyEventCertSuffix", null);
                    }
                    back.onResult(new EZCAResult(resultVo));
                });
            } else {
                back.onResult(new EZCAResult(resultVo));
            }
        } else {
            // For a missing, expired or revoked certificate a download is started instead, and
            // CertDownload is given back to report the outcome.
            if ("证书已过期".equals(resultVo.getResultMsg())
                    || "证书已吊销".equals(resultVo.getResultMsg())
                    || "证书不存在".equals(resultVo.getResultMsg())) {
                CertDownload(context, userInfo, back);
            } else {
                back.onResult(new EZCAResult(resultVo));
            }
        }
    }

    public EZCACertImplV2(Context context) {
        super(context);
    }

    private void CertInitialize_V2(Context context, String userId, String appId, String scene, boolean isSm2, String tcp, String certHost,
                                   String applyInfo, CertUser userInfo, CertResultBack back) {
        // A null callback is only logged, since there is nowhere to send a result.
        if (back == null) {
            Log.e("ez_ca", "证书下载接口回调参数为空");
            return;
        }

        //判断用户输入参数是否为空
        EZCAResult result = null;
        // Only these four strings are checked. applyInfo and userInfo may be empty, which simply
        // skips the apply step.
        if (checkStrEmpty(userId, appId, scene, certHost)) {
            back.onResult(getParamNullResult());
            return;
        }

        // A non-null result from authSecret stops initialisation and is passed straight to the
        // caller.
        if ((result = authSecret(tcp)) != null) {
            back.onResult(result);
            return;
        }
        setSM2(isSm2);
        EventCert eventCert = Hawk.get(userId + "KeyEventCertSuffix", null);
        // A cached certificate counts only if its end time in milliseconds is later than now. A
        // missing entry or one set to null after a failed apply counts as absent.
        boolean certExist = eventCert != null && eventCert.getEndTime() > System.currentTimeMillis();
        boolean finalCertExist = certExist;
        executor.submit(() -> {
            initCertFlow(back, appId, scene, isSm2, certHost, userId, finalCertExist, applyInfo, context, userInfo);
        });
    }


    @Override
    public void CertInitialize(Context context, String userId, String appId, String scene, boolean isSm2, String tcp, String certHost,
                               String eventCertHost, String customHost, String applyInfo, int bizType, CertUser userInfo, CertResultBack back) {
        // Arguments are stored first so that the getters in the next call return the configured
        // values; the call order matters.
        ConfigProvider.setConfigValues(userId, appId, scene, null, String.valueOf(isSm2), tcp, null, null, certHost,
                eventCertHost, null, null, null, null, customHost);
        CertInitialize_V2(context, userId, ConfigProvider.getCertAppId(), ConfigProvider.getCertScene(), ConfigProvider.isSM2(), null,
                ConfigProvider.getCertHost(), applyInfo, userInfo, back);
    }
}
