/*
 * Exposes the certificate SDK on top of the SafeBoxWithPinImpl key store, covering initialization,
 * download, deletion, display, password change, signing, signing authorization and seal pictures.
 * Each public call checks its callback first, then the initResult stored by initialization, then
 * its own parameters. It then answers at once through the callback, opens a UI activity, or queues
 * work on the shared single-thread executor. Initialization must run before anything else, because
 * a null initResult blocks every gated call; CertPwdActivity.getResultVo() counts as a second
 * source of success. Per-user state (event certificate, cached password, password expiry,
 * authorization time) lives in Hawk under keys formed as user ID plus a fixed suffix.
 */
package org.zaldatec.cert.sign.sdk;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithPinImpl;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECParameterSpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.mshield.CertUser;
import org.zaldatec.cert.sign.mshield.EventCert;
import org.zaldatec.cert.sign.mshield.RespCer;
import org.zaldatec.cert.sign.singview.SginView;
import org.zaldatec.cert.sign.ui.AuthSign;
import org.zaldatec.cert.sign.ui.CertAuthActivity;
import org.zaldatec.cert.sign.ui.CertPwdActivity;
import org.zaldatec.cert.sign.ui.CertShowActivity;
import org.zaldatec.cert.sign.ui.CertSignActivity;
import org.zaldatec.cert.sign.ui.CertUserActivity;
import org.zaldatec.cert.sign.ui.ChangeMobileActivity;
import org.zaldatec.cert.sign.ui.ChangePwdActivity;
import org.zaldatec.cert.sign.utils.CSPKUtil;
import org.zaldatec.cert.sign.utils.CertNet;
import org.zaldatec.cert.sign.utils.ConfigProvider;
import org.zaldatec.cert.sign.utils.DeviceIdUtils;
import org.zaldatec.cert.sign.utils.LogUtil;
import org.zaldatec.cert.sign.utils.P10Request;
import org.zaldatec.cert.sign.utils.SerializableUtil;
import org.json.JSONObject;

/**
 * Instance state is filled by the initialization methods and read by the signing and UI flows; the
 * executor and the Hawk flag are static and shared by all instances.
 */
public class EZCACertImpl extends SafeBoxWithPinImpl implements EZCACert {


    /**
     * Set from the appId argument each time an initialization run reaches HSOF_Initialize.
     */
    public String appId;

    /**
     * Holds the caller-supplied user ID from the last initialization and prefixes the Hawk keys
     * for the event certificate, cached password and password expiry.
     */
    public String userId;

    public String phone;

    /**
     * ID actually given to HSOF_Initialize; in customized-server mode it comes from the server's
     * user info, so it can differ from userId.
     */
    public String userIdCert;

    /**
     * Stays null until an initialization ends with code 0 or with one of the three certificate
     * messages. A non-null value with a nonzero code means the key store is set up but holds no
     * usable certificate.
     */
    public CCITResultVo initResult;

    /**
     * These four defaults are the same values setSM2(true) assigns.
     */
    public boolean isSM2 = true;

    public String algorithm = "SM2_1";

    public String signAlg = "SM3_SM2";

    public int keyLen = 256;

    public Context context;

    /**
     * A single worker runs the initialization, password-free signing and authorization tasks of
     * all instances one at a time, in the order they were submitted.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Retry guard for initCertWithRetry: true while one delete-and-reinitialize attempt is
     * pending, so a failing key store is retried at most once.
     */
    public boolean certInitialize = false;

    /**
     * Static, so Hawk is set up only once per process however many instances are built.
     */
    public static boolean initHawk = false;


    public EZCACertImpl(Context context) {
        super(context);
        this.context = context;
        if (!initHawk) {
            // Uses the application context so that Hawk does not keep a reference to the Activity
            // that happened to create the first instance.
            Hawk.init(context.getApplicationContext()).build();
            initHawk = true;
        }
    }


    /**
     * 检查必须参数是否为空,true：为空，false：不为空
     *
     * @param params 必须参数
     */
    public boolean checkParamNull(Object... params) {
        // Returns true as soon as any element is null. A null or empty array yields false; for
        // example checkParamNull("a", null) is true and checkParamNull() is false.
        boolean isNull = false;

        if (params != null) {
            for (Object object : params) {
                if (object == null) {
                    isNull = true;
                    break;
                }
            }
        }
        return isNull;
    }

    /**
     * 检查必须参数字符串是否为空,true：为空，false：不为空
     *
     * @param params 必须参数
     */
    public boolean checkStrEmpty(String... params) {
        // TextUtils.isEmpty counts both null and "" as empty, so checkStrEmpty("u1", "") returns
        // true. A null array gives false.
        boolean isNull = false;

        if (params != null) {
            for (String object : params) {
                if (TextUtils.isEmpty(object)) {
                    isNull = true;
                    break;
                }
            }
        }
        return isNull;
    }

    /**
     * SM2证书和RSA证书切换
     */
    public void setSM2(boolean SM2) {
        // Later CSR generation reads algorithm and sign methods read signAlg, so calling this
        // switches every following request to the other key type; keyLen is only exposed through
        // getKeyLen.
        isSM2 = SM2;
        if (isSM2) {
            this.algorithm = "SM2_1";
            this.signAlg = "SM3_SM2";
            this.keyLen = 256;
        } else {
            this.algorithm = "RSA";
            this.signAlg = "SHA1_RSA";
            this.keyLen = 1024;
        }
    }

    public EZCAResult getNotInitResult() {
        return new EZCAResult(CertParameter.notInitCode, "未初始化");
    }

    public EZCAResult getParamNullResult() {
        return new EZCAResult(CertParameter.NullCode, "参数空");
    }

    public EZCAResult getParamErrResult() {
        return new EZCAResult(CertParameter.ParamCode, "参数错误");
    }

    public EZCAResult getNoAuthResult() {
        return new EZCAResult(70044, "此服务没有操作权限");
    }

    public EZCAResult getNoHostResult() {
        return new EZCAResult(CertParameter.noHostCode, "未配置服务主机");
    }

    /**
     * 授权校验
     *
     * @param appSecret 为空时使用配置中的certAppSecret
     * @return 校验通过返回null
     */
    public EZCAResult authSecret(String appSecret) {
        // With an empty argument the secret falls back to the certAppSecret property. If
        // properties were never loaded, the secret becomes null and the check fails.
        String secret = TextUtils.isEmpty(appSecret) ? //
                ConfigProvider.properties == null ? null : ConfigProvider.properties.getProperty("certAppSecret")
                : appSecret;
        // Calling equals on the literal makes a null secret safe here. Success is reported as
        // null, so callers treat any non-null return as the error to send back.
        if (!"YOUR_CERT_APP_SECRET".equals(secret)) {
            return new EZCAResult(70011, "授权失败");
        }
        return null;
    }

    @Override
    public void CertInitialize(Context context, String userId, String appId, String appKey, boolean isSM2, String appSecret, String appHost, String certHost, String cloudId, String smsHost, int security, CertUser certUser, CertResultBack callBack) {


    }

    /**
     * 写入配置后进行证书初始化
     */
    @Override
    public void CertInitialize(String userId, String appId, String appKey, boolean isSM2, String appSecret, String appHost, String certHost, String cloudId, String smsHost, CertResultBack callBack) {

        // Stores the settings in ConfigProvider first, so that later getters such as the cloud
        // host used for token and certificate requests read these values. The delegated call then
        // receives the explicit arguments.
        ConfigProvider.setConfigValues(userId, appId, appKey, null, String.valueOf(isSM2), appSecret
                , null, null, certHost, cloudId, null, null, "true", null, smsHost);

        CertInitialize(userId, appId, appKey, isSM2, appSecret, appHost, callBack);
    }

    /**
     * 证书初始化，本地无有效事件证书时申请事件证书
     *
     * @param callBack 初始化返回结果
     */
    @Override
    public void CertInitialize(String userId, String appId, String appKey, boolean isSM2, String appSecret, String appHost, String cloudId, CertResultBack callBack) {

        // With no callback there is nowhere to report a result, so the call only logs and returns.
        if (callBack == null) {
            Log.e("ez_ca", "证书下载接口回调参数为空");
            return;
        }

        // cloudId is not checked here; it may be null and is passed on unchanged as the userId
        // form field of the certificate request.
        if (checkStrEmpty(userId, appId, appKey, appHost)) {
            callBack.onResult(getParamNullResult());
            return;
        }

        EZCAResult authResult = authSecret(appSecret);
        if (authResult != null) {
            callBack.onResult(authResult);
            return;
        }
        // Runs before the task is queued, so algorithm and signAlg are already set when the
        // background task builds the CSR.
        setSM2(isSM2);

        // The stored event certificate is read on the calling thread. It counts as valid only
        // while its endTime, compared in milliseconds, is later than now; a valid one suppresses a
        // new certificate request.
        EventCert eventCert = Hawk.get(userId + "KeyEventCertSuffix", null);
        final boolean hasValidCert = eventCert != null && eventCert.getEndTime() > System.currentTimeMillis();
        executor.submit(() -> {
            // Runs after any task already queued on the single executor thread, so callBack is
            // invoked from that background thread.
            initAndApplyCert(callBack, appId, appKey, isSM2, appHost, userId, hasValidCert, cloudId);
        });

    }

    /**
     * 证书初始化
     *
     * @param callBack 初始化返回结果
     */
    @Override
    public void CertInitialize(String userId, String appId, String appKey, boolean isSM2, String appSecret, String appHost, CertResultBack callBack) {

        if (callBack == null) {
            Log.e("ez_ca", "证书下载接口回调参数为空");
            return;
        }

        if (checkStrEmpty(userId, appId, appKey, appHost)) {
            callBack.onResult(getParamNullResult());
            return;
        }

        EZCAResult authResult = authSecret(appSecret);
        if (authResult != null) {
            callBack.onResult(authResult);
            return;
        }
        setSM2(isSM2);

        executor.submit(() -> {
            // Queued like the other overload; the retry inside initCertWithRetry re-enters this
            // method and so queues behind the current run.
            initCertWithRetry(callBack, appId, appKey, isSM2, appHost, userId, appSecret);
        });
    }

    @Override
    public void CertInitialize(String userId, String cloudId, CertResultBack callBack) {
        // Fills the remaining arguments from ConfigProvider; getCertScene() is passed as appKey,
        // and a null appSecret makes authSecret use the certAppSecret property.
        CertInitialize(userId, ConfigProvider.getCertAppId(), ConfigProvider.getCertScene(), ConfigProvider.isSM2(), null,
                ConfigProvider.getCertHost(), cloudId, callBack);
    }

    @Override
    public void CertInitialize(String userId, CertResultBack callBack) {
        CertInitialize(userId, ConfigProvider.getCertAppId(), ConfigProvider.getCertScene(), ConfigProvider.isSM2(), null,
                ConfigProvider.getCertHost(), callBack);
    }

    public CCITResultVo DefaultInitialize() {
        // Runs synchronously on the caller's thread, using userIdCert from the last
        // initialization, which is null if none has run.
        return HSOF_Initialize(userIdCert, ConfigProvider.getCertAppId(), ConfigProvider.getCertScene(), ConfigProvider.isSM2(),
                ConfigProvider.getCertHost());
    }

    /**
     * Runs on the executor thread. The userIdCert parameter shadows the field, and the parameter,
     * not the resolved keyId, is used for the userId field and the Hawk key.
     */
    private void initAndApplyCert(CertResultBack callBack, String appId, String appKey, boolean isSM2, String appHost, String userIdCert, boolean hasValidCert, String cloudId) {

        String keyId;
        // In customized-server mode, unless isCustomUserId is set, the key ID is resolved from
        // login name to token to user info to the parsed id. The first empty step ends the call
        // with an error result.
        if (ConfigProvider.isCustomizeServer()) {//定制版

            Properties properties = ConfigProvider.properties;
            // Boolean.parseBoolean returns false for a missing property, so an absent
            // isCustomUserId selects the server lookup.
            boolean isCustomUserId = properties != null && Boolean.parseBoolean(properties.getProperty("isCustomUserId"));
            if (!isCustomUserId) {

                String loginName = ConfigProvider.getLoginName();
                String token = CertPwdActivity.getCustomToken(loginName);//定制版获取token
                if (TextUtils.isEmpty(token)) {
                    callBack.onResult(new EZCAResult(CertParameter.NoUserCode, "未找到用户"));
                    return;
                }

                String userInfo = CertPwdActivity.getCustomUserInfo(token);
                keyId = getUserId(userInfo);

                if (TextUtils.isEmpty(keyId)) {
                    callBack.onResult(new EZCAResult(CertParameter.UserErrCode, "用户信息不正确"));
                    return;
                }

                this.userIdCert = keyId;
            } else {//用传入的userId
                this.userIdCert = userIdCert;
                keyId = userIdCert;
            }

        } else {//非定制版
            this.userIdCert = userIdCert;
            keyId = userIdCert;
        }

        CCITResultVo resultVo = HSOF_Initialize(keyId, appId, appKey, isSM2, appHost);
        this.appId = appId;
        this.userId = userIdCert;

        String resultMsg = resultVo.getResultMsg();
        // Only success or the three certificate-state messages are stored in initResult. Any other
        // failure leaves the previous initResult in place, so earlier state keeps gating later
        // calls.
        if (resultVo.getResultCode() == 0
                || "证书不存在".equals(resultMsg)
                || "证书已过期".equals(resultMsg)
                || "证书已吊销".equals(resultMsg)) {
            initResult = resultVo;
        }
        // Called on every outcome, before the event certificate step.
        CertPwdActivity.init();

        // A new event certificate is requested only when no unexpired one is stored and the key
        // store reports success.
        if (!hasValidCert && resultVo.getResultCode() == 0) {

            //初始化完成
            String cloudUserId = HSOF_GetCertItemInfo().getCertInfo().getSubjectCN();
            // Appending the current milliseconds makes every request's serial distinct; for
            // example, device ID "abc" at time 42 gives "abc42".
            String deviceId = DeviceIdUtils.getDeviceId(context) + System.currentTimeMillis();
            String dn = "CN=" + cloudUserId + ", SERIALNUMBER=" + deviceId + ", C=" + "CN";
            P10Request pkcs10Request = new P10Request();
            Map<String, String> tpl = null;
            try {
                // generateP10 returns a map with "p10" and "privateKey" entries. Any exception is
                // swallowed here and shows up below as a null map.
                tpl = pkcs10Request.generateP10(algorithm, dn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a CSR the initialization result is still reported; the call simply ends
            // without an event certificate.
            if (tpl == null) {
                callBack.onResult(new EZCAResult(resultVo));
                return;
            }
            String p10 = tpl.get("p10");
            String privateKeyEncoded = tpl.get("privateKey");

            // Certificate type "1" and cloudId are sent to the cloud. The lambda runs on the new
            // thread that applyCer starts, not on the executor.
            applyCer(deviceId, p10, "1", cloudId, result -> {
                if (result.getCode() == 0) {
                    EventCert eventCert = result.getData();
                    // Keeps the encoded private key from CSR generation together with the issued
                    // certificate; signWithStoredPassword later deserializes it with
                    // SerializableUtil.
                    eventCert.setPrivateKey(privateKeyEncoded);
                    try {
                        HashMap<String, String> certInfo = (HashMap<String, String>) CSPKUtil.parseCertInfo(eventCert.getCert());
                        // The certificate's "etime" becomes endTime, which signing and
                        // initialization compare with System.currentTimeMillis().
                        long endTime = Long.parseLong(certInfo.get("etime"));
                        eventCert.setEndTime(endTime);
                        //记录证书信息
                        Hawk.put(userIdCert + "KeyEventCertSuffix", eventCert);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The callback always carries the key-store initialization result; a failed
                // certificate request only means nothing is stored.
                callBack.onResult(new EZCAResult(resultVo));
            });

        } else {
            callBack.onResult(new EZCAResult(resultVo));
        }
    }

    /**
     * 密码修改
     */
    @Override
    public void UpdatePwd(Activity context, String userId, CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书密码修改接口回调参数为空");
            return;
        }

        // Standard gate used by most operations: null initResult means not initialized. A nonzero
        // initResult is still accepted when CertPwdActivity holds a successful result; otherwise
        // the stored init failure is echoed back.
        if (initResult == null) {
            callBack.onResult(getNotInitResult());
            return;
        }

        if (initResult.getResultCode() != 0) {
            CCITResultVo ResultVo = CertPwdActivity.getResultVo();
            if (ResultVo == null || ResultVo.getResultCode() != 0) {
                callBack.onResult(new EZCAResult(initResult));
                return;
            }
        }

        if (context == null || checkStrEmpty(userId)) {
            callBack.onResult(getParamNullResult());
            return;
        }
        // Password change is finished by the activity, which receives this instance and the
        // callback.
        ChangePwdActivity.openActivity(context, userId, this, callBack);
    }

    /**
     * 证书下载（界面）
     */
    @Override
    public void CertDownload(Context context, String userName, String cardNo, String mobile, CertResultBack callBack) {
        // Packs the three fields into a CertUser and applies the same checks as the object
        // overload.
        CertUser certUser = new CertUser();
        certUser.setMobile(mobile);
        certUser.setUserName(userName);
        certUser.setCardNo(cardNo);
        CertDownload(context, certUser, callBack);
    }

    @Override
    public void CertDownload(Context context, CertUser certUser, CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书下载接口回调参数为空");
            return;
        }

        if (this.initResult == null) {
            callBack.onResult(getNotInitResult());
            return;
        }

        // 已有可用证书时不再下载
        if (this.initResult.getResultCode() == 0) {
            callBack.onResult(new EZCAResult(CertParameter.existedCode, "证书已存在"));
            return;
        }
        // A success held by CertPwdActivity also counts as an existing certificate, so a download
        // already finished in this session is not repeated.
        CCITResultVo ResultVo = CertPwdActivity.getResultVo();
        if (ResultVo != null && ResultVo.getResultCode() == 0) {
            callBack.onResult(new EZCAResult(CertParameter.existedCode, "证书已存在"));
            return;
        }

        if (context == null
                || certUser == null
                || checkStrEmpty(certUser.getUserName()
                , certUser.getCardNo()
                , certUser.getMobile())) {
            callBack.onResult(getParamNullResult());
            return;
        }

        // Card numbers must have 18 or 15 characters and mobiles exactly 11; for example, a
        // 17-character card number gives the parameter-error result.
        int cardNoLength = certUser.getCardNo().length();
        if ((cardNoLength != 18 && cardNoLength != 15) || certUser.getMobile().length() != 11) {
            callBack.onResult(getParamErrResult());
            return;
        }

        // The cloud host must be configured, and in customized-server mode the customize host as
        // well, before the download UI opens.
        if (TextUtils.isEmpty(ConfigProvider.getCloudHost())) {

            Log.e("CloudHost", ConfigProvider.getCloudHost());

            callBack.onResult(getNoHostResult());
            return;
        }

        if (ConfigProvider.isCustomizeServer()
                && TextUtils.isEmpty(ConfigProvider.getCustomizeHost())) {

            Log.e("isCustomizeServer", "" + ConfigProvider.isCustomizeServer());
            Log.e("CustomizeHost", ConfigProvider.getCustomizeHost());

            callBack.onResult(getNoHostResult());
            return;
        }
        // Card type is always set to 1, overwriting any value the caller put in certUser.
        certUser.setCardType(1);
        CertUserActivity.openActivity(context, certUser, callBack, this);
    }

    /**
     * 证书删除
     */
    @Override
    public void DeleteKey(CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书删除接口回调参数为空");
            return;
        }

        if (this.initResult == null) {
            callBack.onResult(getNotInitResult());
            return;
        }

        EZCAResult ezcaResult;
        // The key is deleted only when initialization succeeded; otherwise the stored init result
        // is returned and nothing is removed.
        if (this.initResult.getResultCode() == 0) {
            ezcaResult = new EZCAResult(HSOF_DeleteKey());
        } else {
            ezcaResult = new EZCAResult(this.initResult);
        }
        callBack.onResult(ezcaResult);
    }

    /**
     * 证书展示
     */
    @Override
    public void GetCertItemInfo(Context context, CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书查看接口回调参数为空");
            return;
        }

        if (this.initResult == null) {
            callBack.onResult(new EZCAResult(CertParameter.notInitCode, "未初始化"));
            return;
        }

        // Same gate as UpdatePwd: an alternate success from CertPwdActivity also allows the
        // certificate display.
        if (this.initResult.getResultCode() != 0) {
            CCITResultVo ResultVo = CertPwdActivity.getResultVo();
            if (ResultVo == null || ResultVo.getResultCode() != 0) {
                callBack.onResult(new EZCAResult(initResult));
                return;
            }
        }

        if (context == null) {
            callBack.onResult(new EZCAResult(CertParameter.NullCode, "参数空"));
            return;
        }

        CertShowActivity.openActivity(context, callBack, this);
    }

    /**
     * 证书签名（界面）
     */
    @Override
    public void CertSignature(Context context, String source, String linkid, CertResultBack callBack) {
        // Passes a null phone, which leaves any previously stored phone unchanged.
        CertSignature(context, source, linkid, null, callBack);
    }


    @Override
    public void CertSignature(Context context, String source, String linkid, String phone, CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书签名接口回调参数为空");
            return;
        }

        if (this.initResult == null) {
            callBack.onResult(getNotInitResult());
            return;
        }

        if (this.initResult.getResultCode() != 0) {
            CCITResultVo ResultVo = CertPwdActivity.getResultVo();
            if (ResultVo == null || ResultVo.getResultCode() != 0) {
                callBack.onResult(new EZCAResult(initResult));
                return;
            }
        }

        if (context == null
                || checkStrEmpty(source
                , linkid)) {
            callBack.onResult(getParamNullResult());
            return;
        }

        // A phone is kept only when it has exactly 11 characters; anything else keeps the earlier
        // value, which the rest of the SDK reads through getPhone.
        if (phone != null && phone.length() == 11) {
            this.phone = phone;
        }

        // noPwdSign returns true once signing has been queued with the cached password; only
        // otherwise does the UI open to collect one.
        if (!noPwdSign(source, linkid, callBack)) {
            CertSignActivity.openActivity(context, source, linkid, callBack, this);
        }
    }

    /**
     * 批量证书签名
     */
    @Override
    public void CertSignature(Context context, List<EZCASource> ezcaSourceList, String linkid, String phone, CertResultBatchBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书签名接口回调参数为空");
            return;
        }

        if (this.initResult == null) {
            callBack.onResult(new EZCAResultBatch(CertParameter.notInitCode, "未初始化"));
            return;
        }

        if (this.initResult.getResultCode() != 0) {
            CCITResultVo ResultVo = CertPwdActivity.getResultVo();
            if (ResultVo == null || ResultVo.getResultCode() != 0) {
                callBack.onResult(new EZCAResultBatch(this.initResult));
                return;
            }
        }

        // An empty list is rejected like a null one; linkid is not checked in the batch form.
        if (context == null
                || ezcaSourceList == null
                || ezcaSourceList.size() == 0) {
            callBack.onResult(new EZCAResultBatch(CertParameter.NullCode, "参数空"));
            return;
        }
        if (phone != null && phone.length() == 11) {
            this.phone = phone;
        }

        if (!noPwdSign(ezcaSourceList, linkid, callBack)) {
            CertSignActivity.openActivity(context, ezcaSourceList, linkid, callBack, this);
        }
    }

    @Override
    public void OpenAuthorizeSignature(Context context, String token, CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书签名接口回调参数为空");
            return;
        }

        if (initResult == null) {
            callBack.onResult(getNotInitResult());
            return;
        }

        // Authorization signing exists only in customized-server mode. Checks run in the order:
        // initialized, mode, customize host, parameters, certificate state.
        if (!ConfigProvider.isCustomizeServer()) {
            callBack.onResult(getNoAuthResult());
            return;
        }

        if (TextUtils.isEmpty(ConfigProvider.getCustomizeHost())) {
            callBack.onResult(getNoHostResult());
            return;
        }

        if (context == null || checkStrEmpty(token)) {
            callBack.onResult(getParamNullResult());
            return;
        }

        if (initResult.getResultCode() != 0) {
            CCITResultVo ResultVo = CertPwdActivity.getResultVo();
            if (ResultVo == null || ResultVo.getResultCode() != 0) {
                callBack.onResult(new EZCAResult(initResult));
                return;
            }
        }

        // The time check and the activity launch run on the executor thread, behind any queued
        // initialization or signing task.
        executor.submit(() -> {
            openAuthorization(callBack, context, token);
        });

    }

    /**
     * 关闭授权签名
     */
    @Override
    public void CloseAuthorizeSignature(CertResultBack callBack) {
        if (callBack == null) {
            Log.e("ez_ca", "证书签名接口回调参数为空");
            return;
        }

        if (initResult == null) {
            callBack.onResult(getNotInitResult());
            return;
        }

        if (!ConfigProvider.isCustomizeServer()) {
            callBack.onResult(getNoAuthResult());
            return;
        }

        if (TextUtils.isEmpty(ConfigProvider.getCustomizeHost())) {
            callBack.onResult(getNoHostResult());
            return;
        }

        if (initResult.getResultCode() != 0) {
            CCITResultVo ResultVo = CertPwdActivity.getResultVo();
            if (ResultVo == null || ResultVo.getResultCode() != 0) {
                callBack.onResult(new EZCAResult(initResult));
                return;
            }
        }

        // closeAuthorization runs on the executor, and its result is delivered from that thread.
        executor.submit(() -> {
            closeAuthorization(callBack);
        });
    }

    /**
     * Runs on the executor. On any exception it reports code 500 through the callback;
     * initialization failures are retried once by deleting the key and reinitializing.
     */
    private void initCertWithRetry(CertResultBack callBack, String appId, String appKey, boolean isSM2, String appHost, String userIdCert, String appSecret) {


        try {
            CCITResultVo resultVo = null;
            if (ConfigProvider.isCustomizeServer()) {

                String loginName = ConfigProvider.getLoginName();
                String token = CertPwdActivity.getCustomToken(loginName);
                if (TextUtils.isEmpty(token)) {
                    callBack.onResult(new EZCAResult(CertParameter.NoUserCode, "未找到用户"));
                    return;
                }

                String userInfo = CertPwdActivity.getCustomUserInfo(token);
                String userId = getUserId(userInfo);
                if (TextUtils.isEmpty(userId)) {
                    callBack.onResult(new EZCAResult(CertParameter.UserErrCode, "用户信息不正确"));
                    return;
                }

                this.userIdCert = userId;
                // In customized-server mode the server-resolved ID is used as the key-store ID,
                // while the userId field below still gets the caller's ID.
                resultVo = HSOF_Initialize(userId, appId, appKey, isSM2, appHost);
            } else {
                this.userIdCert = userIdCert;
                resultVo = HSOF_Initialize(userIdCert, appId, appKey, isSM2, appHost);
            }

            this.appId = appId;
            this.userId = userIdCert;

            String resultMsg = resultVo.getResultMsg();
            if (resultVo.getResultCode() == 0

                    || "证书不存在".equals(resultMsg)
                    || "证书已过期".equals(resultMsg)
                    || "证书已吊销".equals(resultMsg)) {
                initResult = resultVo;
                // Clears the retry guard after an accepted result, so a later failure may again
                // trigger one retry.
                certInitialize = false;
            } else {
                try {
                    // On the first failure this deletes the key and re-enters the public
                    // CertInitialize, which rechecks its arguments and queues another run; the
                    // return avoids a callback now. If that run also fails, the guard is already
                    // set, so it is cleared and the failure is reported. For example, failure then
                    // retry then failure gives one callback carrying the second failure.
                    if (!certInitialize) {
                        certInitialize = true;

                        this.HSOF_DeleteKey();
                        CertInitialize(userIdCert, appId, appKey, isSM2, appSecret, appHost, callBack);
                        return;
                    }
                    certInitialize = false;
                } catch (Exception e) {
                    LogUtil.writeLog("Initialize结果", e.toString());
                }
            }
            // Called only when this run delivers its result, not when it hands off to the retry.
            CertPwdActivity.init();

            callBack.onResult(new EZCAResult(resultVo));


        } catch (Exception e) {
            // Any exception, including from the customized-user lookup or HSOF_Initialize, ends
            // with a single code-500 callback.
            Log.e("ez_ca", "CertInitialize ---> " + e.toString());

            LogUtil.writeLog("Initialize结果", e.toString());
            callBack.onResult(new EZCAResult(500, "初始化异常"));
        }
    }

    @Override
    public void ChangeUserMobile(Context context, CertResultBack callBack) {

        if (callBack == null) {
            Log.e("ez_ca", "证书下载接口回调参数为空");
            return;
        }

        if (context == null) {
            callBack.onResult(getParamNullResult());
            return;
        }

        // Changing the mobile number is refused in customized-server mode and is otherwise left
        // entirely to the activity.
        if (ConfigProvider.isCustomizeServer()) {
            callBack.onResult(getNoAuthResult());
            return;
        }

        ChangeMobileActivity.openActivity(context, null, callBack);
    }

    /**
     * 其他
     */

    @Override
    public String LocalCertSN(String userId, String appSecret) {
        // A failed secret check returns "", which callers cannot tell apart from a serial number
        // that was never stored.
        EZCAResult authResult = authSecret(appSecret);
        if (authResult != null) {
            return "";
        }
        return Hawk.get(userId + "KeyCertSNSuffix", "");
    }

    /**
     * 获取本地证书密码
     *
     * @param userId 用户ID
     * @return 证书密码
     */
    @Override
    public String LocalCertPwd(String userId, String appSecret) {
        EZCAResult authResult = authSecret(appSecret);
        if (authResult != null) {
            return "";
        }
        // Returns the password cached for password-free signing, or "" when none is stored or the
        // secret check fails.
        return Hawk.get(userId + "KeyCertPwdSuffix", "");
    }

    @Override
    public void SetSignPicture(Activity activity, String sealName, String linkUrl, ImageResultBack callBack) {
        // Shows the seal dialog, which reports its outcome through callBack.
        SginView sginView = new SginView(activity);
        sginView.showCustomMessage(sealName, linkUrl, callBack);
    }

    @Override
    public void GetSignPicture(Activity activity, String sealName, String linkUrl, ImageResultBack callBack) {
        // Runs on a new thread, so callBack is invoked off the calling thread.
        new Thread(() -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_name", sealName);
                String ret = CertNet.postJson(linkUrl + "/integration/v2/getclientsealpicturebyusername.do", null, obj.toString());
                // Drops the first and last characters of the response before Base64 decoding; a
                // response shorter than two characters throws and ends in the picture-error
                // result.
                String json = ret.substring(1, ret.length() - 1);
                String sealContent = new String(org.bouncycastle.util.encoders.Base64.decode(json), StandardCharsets.UTF_8);
                JSONObject cspk = new JSONObject(sealContent);

                // Code 200 in the decoded JSON means success, and its "data" string is returned as
                // the image content; any other code returns the server's "msg".
                if (cspk.getInt("code") == 200) {
                    String fContent = cspk.getString("data");
                    callBack.onResult(new ImageResult(0, "", fContent));
                } else {
                    String msg = cspk.getString("msg");
                    callBack.onResult(new ImageResult(CertParameter.EnImageCode, msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onResult(new ImageResult(CertParameter.EnImageCode, "图片获取错误", null));
            }
        }).start();
    }

    /**
     * 申请证书相关操作
     */

    /**
     * 提交P10申请证书
     *
     * @param serialNumber 设备序列号
     * @param P10Base64    CSR base64
     * @param userTypeId   证书类型
     */
    public void applyCer(String serialNumber, String P10Base64, String userTypeId, String cloudUserId, EventCertBack callBack) {
        // Starts a new thread for each request, so the EventCertBack is called on that thread.
        new Thread(() -> requestCertFromCloud(serialNumber, P10Base64, userTypeId, cloudUserId, callBack)).start();
    }

    /**
     * 云API请求证书
     *
     * @param serialNumber 设备序列号
     * @param certP10      CSR base64
     * @param certType     证书类型
     * @param userId       用户ID
     */
    private void requestCertFromCloud(String serialNumber, String certP10, String certType, String userId, EventCertBack callBack) {
        // The client credentials come from properties; without loaded properties both are null and
        // are still passed to getToken.
        String clientId = ConfigProvider.properties == null ? null : ConfigProvider.properties.getProperty("smsClientId");
        String clientSecret = ConfigProvider.properties == null ? null : ConfigProvider.properties.getProperty("smsClientSecret");
        String token = getToken(clientId, clientSecret);

        EventCert eventCert;
        RespCer respCer = new RespCer();
        // Without a token no certificate request is sent, and the callback gets code -1.
        if (!TextUtils.isEmpty(token)) {
            String url = ConfigProvider.getCloudHost() + "/cert/term/v2/apply/p10";
            Map<String, String> headers = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            params.put("serialNumber", serialNumber);
            params.put("certP10", certP10);
            params.put("certType", certType);
            params.put("userId", userId);
            // Sends a form post with a Bearer token header; the reply is expected as JSON with a
            // code field.
            String jsonRsp = CertNet.postForm(url, headers, params);
            try {
                JSONObject rsp = new JSONObject(jsonRsp);
                int tempCode = rsp.getInt("code");
                // Code 0 carries cert, certSn and certId under data; any other code is returned
                // together with the server message.
                if (tempCode == 0) {
                    JSONObject data = rsp.getJSONObject("data");
                    eventCert = new EventCert();
                    eventCert.setCert(data.getString("cert"));
                    eventCert.setCertSn(data.getString("certSn"));
                    eventCert.setCertId(data.getString("certId"));

                    respCer.setCode(tempCode);
                    respCer.setData(eventCert);
                } else {
                    String tempMsg = rsp.getString("message");
                    respCer.setCode(tempCode);
                    respCer.setMessage(tempMsg);
                }
            } catch (Exception ex) {
                respCer.setCode(-1);
                respCer.setMessage("json解析错误");
            }
        } else {
            respCer.setCode(-1);
            respCer.setMessage("云接口调用失败");
        }

        // Every path reaches this line, so the callback runs exactly once per request.
        callBack.onResult(respCer);
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getAppId() {
        return appId;
    }

    public CCITResultVo getInitResult() {
        return initResult;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public String getSignAlg() {
        return signAlg;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSM2() {
        return isSM2;
    }

    public String getToken(String clientId, String clientSecret) {
        Map<String, String> param = new HashMap<>();
        param.put("client_id", clientId);
        param.put("client_secret", clientSecret);
        param.put("grant_type", "client_credentials");
        // Requests a client-credentials token from the cloud host and extracts it from the raw
        // reply by string search instead of JSON parsing.
        String url = ConfigProvider.getCloudHost() + "/open/oauth/token";
        String token = null;
        String ttt = CertNet.postForm(url, null, param);
        // Empty replies, replies of 53 characters or fewer, and replies without the access_token
        // label all count as failures and return null.
        if (!TextUtils.isEmpty(ttt) && ttt.length() > 53 && ttt.contains("access_token")) {
            // The offset 15 is the length of access_token plus the closing quote, colon and
            // opening quote (12 + 3). In a reply containing "access_token":"xyz", start points at
            // x and end at the next quote, giving "xyz".
            int start = ttt.indexOf("access_token") + 15;
            int end = ttt.indexOf("\"", start);
            token = ttt.substring(start, end);
        } else {
            Log.e("ez_ca", "get token err ---> " + ttt);
        }
        return token;
    }

    public String getUserId(String user) {
        String cloudUserId = "";
        // Parses by string search. The reply must contain "user": and the first "id":" anywhere in
        // it supplies the value; for example {"user":{"id":"u42"}} gives "u42". Missing labels
        // give "".
        if (!TextUtils.isEmpty(user) && user.contains("\"user\":")) {
            int idLabelLength = "\"id\":\"".length();
            int idIndex = user.indexOf("\"id\":\"");
            if (user.contains("\"id\":\"")) {
                if (idIndex > -1) {
                    int cloudUserIdStart = idIndex + idLabelLength;
                    int cloudUserIdEnd = user.indexOf("\"", cloudUserIdStart);
                    cloudUserId = user.substring(cloudUserIdStart, cloudUserIdEnd);
                    Log.i("ez_ca", "initial cert id ---> " + cloudUserId);
                }
            }

        }
        return cloudUserId;
    }


    /**
     * Runs on the executor. A stored, unexpired event certificate signs locally; a stored but
     * expired one returns the not-initialized result; without one, the key store signs with the
     * cached password.
     */
    private void signWithStoredPassword(byte[] bytes, CertResultBack callBack, String certPwd, String linlid) {
        EZCAResult ezcaResult;
        CCITResultVo resultVo;
        // Uses the userId field as the key prefix, the same prefix initAndApplyCert stores under.
        EventCert eventCert = Hawk.get(userId + "KeyEventCertSuffix", null);
        if (eventCert != null) {
            resultVo = new CCITResultVo();
            if (eventCert.getEndTime() > System.currentTimeMillis()) {
                try {

                    byte[] signature;
                    if (isSM2()) {

                        BCECPrivateKey privateKey = (BCECPrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                        // A null user ID leaves the SM2 signer on its built-in default ID.
                        signature = sign(privateKey, null, bytes);

                    } else {
                        PrivateKey privateKey = (PrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                        signature = sign(bytes, privateKey);
                    }

                    resultVo.setResultCode(0);
                    resultVo.setResultMsg("成功");
                    resultVo.setSignCert(eventCert.getCert());
                    // The raw signature is returned Base64-encoded, together with the event
                    // certificate as signCert.
                    resultVo.setOutData(org.bouncycastle.util.encoders.Base64.toBase64String(signature));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If deserializing or signing with the local key fails, the key store signs
                    // instead, using the cached password.
                    resultVo = HSOF_Signature(bytes, certPwd, getSignAlg());
                }

            } else {
                callBack.onResult(new EZCAResult(CertParameter.notInitCode, "未初始化"));
                return;
            }
        } else {
            resultVo = HSOF_Signature(bytes, certPwd, getSignAlg());
        }
        ezcaResult = new EZCAResult(resultVo);
        // The caller's linkid travels back as the document ID so results can be matched to
        // requests.
        ezcaResult.setDocID(linlid);

        try {
            // The callback is delayed by 100 ms; an interruption is ignored and the result is
            // still delivered.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        callBack.onResult(ezcaResult);

    }

    private void signBatchAsync(List<EZCASource> ezcaSourceList, CertResultBatchBack callBack, String certPwd, String linlid, List<EZCAResultBatch.ResultBatch> list) {
        EZCAResult ezcaResult;
        CCITResultVo resultVo;
        // Read once for the whole batch, so every item uses the same certificate and expiry
        // decision.
        EventCert eventCert = Hawk.get(userId + "KeyEventCertSuffix", null);
        for (int i = 0; i < ezcaSourceList.size(); i++) {
            byte[] bytes = new byte[0];
            try {
                // Each source is encoded with the configured signing charset before it is signed.
                bytes = ezcaSourceList.get(i).getSource().getBytes(ConfigProvider.getSignEncoding());
            } catch (UnsupportedEncodingException e) {
                callBack.onResult(new EZCAResultBatch(CertParameter.EncodeCode, "编码错误"));
            }
            if (eventCert != null) {
                resultVo = new CCITResultVo();
                // An expired event certificate stops the whole batch with one not-initialized
                // result, and the results collected so far are not delivered.
                if (eventCert.getEndTime() > System.currentTimeMillis()) {
                    try {

                        byte[] signature;
                        if (isSM2()) {

                            BCECPrivateKey privateKey = (BCECPrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                            signature = sign(privateKey, null, bytes);

                        } else {
                            PrivateKey privateKey = (PrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                            signature = sign(bytes, privateKey);
                        }

                        resultVo.setResultCode(0);
                        resultVo.setResultMsg("成功");
                        resultVo.setSignCert(eventCert.getCert());
                        resultVo.setOutData(org.bouncycastle.util.encoders.Base64.toBase64String(signature));
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultVo = HSOF_Signature(bytes, certPwd, getSignAlg());
                    }

                } else {
                    callBack.onResult(new EZCAResultBatch(CertParameter.notInitCode, "未初始化"));
                    return;
                }
            } else {
                resultVo = HSOF_Signature(bytes, certPwd, getSignAlg());
            }
            ezcaResult = new EZCAResult(resultVo);
            ezcaResult.setDocID(linlid);
            // Each result is paired with its source's serial, in list order, so callers can match
            // results even when serials are not contiguous.
            list.add(new EZCAResultBatch.ResultBatch(ezcaSourceList.get(i).getSerial(), ezcaResult));
        }
        // The callback gets all results once, after the loop.
        callBack.onResult(new EZCAResultBatch(list));

    }

    private void openAuthorization(CertResultBack callBack, Context context, String token) {
        // The time stamp comes from AuthSign; a nonzero code is passed straight back to the
        // caller.
        EZCAResult ezcaResult = AuthSign.getTimeStamp(EZCACertImpl.this);
        if (ezcaResult.getResultCode() != 0) {
            callBack.onResult(ezcaResult);
            return;
        }

        long commandTime = ezcaResult.getAuthEndTime();
        // Defaults to 0 when no authorization time is stored, so a first authorization always
        // proceeds.
        Long prefsTime = Hawk.get(getUserId() + "KeyCertAuthTimeSuffix", 0L);
        // A command time earlier than the stored one reports authorization in progress; for
        // example, stored 5000 and command 4000 is refused, while an equal or later time opens the
        // activity.
        if (commandTime < prefsTime.longValue()) {

            ezcaResult = new EZCAResult(70047, "正在授权中");
            callBack.onResult(ezcaResult);
            return;
        }

        CertAuthActivity.openActivity(context, token, callBack, this);
    }

    private void closeAuthorization(CertResultBack callBack) {
        EZCAResult ezcaResult = AuthSign.closeAuth(EZCACertImpl.this);
        callBack.onResult(ezcaResult);
    }

    public boolean noPwdSign(String source, String linkid, CertResultBack callBack) {

        // Password-free signing requires a stored expiry in epoch milliseconds later than now;
        // when none is stored, the default 0 always fails this test.
        if (Hawk.get(userId + "KeyCertTimeSuffix", 0L).longValue() > System.currentTimeMillis()) {
            String certPwd = Hawk.get(userId + "KeyCertPwdSuffix", "");
            // Only a cached password of exactly 6 characters is used; anything else falls back to
            // the signing UI.
            if (!TextUtils.isEmpty(certPwd) && certPwd.length() == 6) {

                byte[] bytes;
                try {
                    // Encoding happens on the caller's thread, so an unsupported charset is
                    // reported at once and no task is queued.
                    bytes = source.getBytes(ConfigProvider.getSignEncoding());
                } catch (UnsupportedEncodingException e) {

                    callBack.onResult(new EZCAResult(CertParameter.EncodeCode, "编码错误"));
                    return false;
                }

                executor.submit(() -> {

                    signWithStoredPassword(bytes, callBack, certPwd, linkid);
                });
                // True means the task was queued and the callback will come from the executor
                // thread.
                return true;
            }
        }

        return false;
    }

    public boolean noPwdSign(List<EZCASource> ezcaSourceList, String linkid, CertResultBatchBack callBack) {

        if (Hawk.get(userId + "KeyCertTimeSuffix", 0L).longValue() > System.currentTimeMillis()) {
            String certPwd = Hawk.get(userId + "KeyCertPwdSuffix", "");
            if (!TextUtils.isEmpty(certPwd) && certPwd.length() == 6) {

                // The result list is created here and filled by signBatchAsync on the executor
                // thread.
                List<EZCAResultBatch.ResultBatch> list = new ArrayList<>();
                executor.submit(() -> {
                    signBatchAsync(ezcaSourceList, callBack, certPwd, linkid, list);
                });
                return true;
            }
        }

        return false;
    }

    public byte[] sign(BCECPrivateKey privateKeyDecoded, byte[] userId, byte[] data) throws org.bouncycastle.crypto.CryptoException {
        // Converts the JCA key into low-level parameters and delegates to the SM2 signer overload.
        return sign(convertPrivateKeyToParameters(privateKeyDecoded), userId, data);
    }

    public ECPrivateKeyParameters convertPrivateKeyToParameters(BCECPrivateKey privateKey) {
        org.bouncycastle.jce.spec.ECParameterSpec spec;
        // The key's JCA parameter spec is converted with EC5Util into a Bouncy Castle spec whose
        // curve, generator, order and cofactor build the domain.
        ECParameterSpec cCParameterSpec = privateKey.getParams();
        if (cCParameterSpec == null) {
            spec = null;
        } else {
            spec = org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util.convertSpec(cCParameterSpec);
        }
        // The domain parameters are built without a seed, which signing does not need.
        org.bouncycastle.crypto.params.ECDomainParameters params = new org.bouncycastle.crypto.params.ECDomainParameters(spec.getCurve(), spec.getG(), spec.getN(), spec.getH(), null);
        return new ECPrivateKeyParameters(privateKey.getD(), params);
    }

    public byte[] sign(ECPrivateKeyParameters localECPrivateKeyParameters, byte[] userId, byte[] data) throws org.bouncycastle.crypto.CryptoException {
        org.bouncycastle.crypto.signers.SM2Signer signer = new org.bouncycastle.crypto.signers.SM2Signer();
        // A fresh SecureRandom supplies the per-signature random value, so signing the same data
        // twice gives different signatures.
        CipherParameters key = new ParametersWithRandom(localECPrivateKeyParameters, new SecureRandom());

        CipherParameters parameters = key;
        // Only a non-null ID is attached; otherwise the signer's default user ID enters the
        // digest.
        if (userId != null) {
            parameters = new ParametersWithID(key, userId);
        }
        signer.init(true, parameters);

        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    public byte[] sign(byte[] bytes, PrivateKey privateKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {

        // SM3_SM2 -> SM3withSM2, SHA1_RSA -> SHA1withRSA
        String algorithm = getSignAlg();
        algorithm = algorithm.replace("_", "with");
        // Uses the provider registered as "BC"; if it is not installed, getInstance throws
        // NoSuchProviderException to the caller.
        Signature sig = Signature.getInstance(algorithm, "BC");

        sig.initSign(privateKey);
        sig.update(bytes);
        bytes = sig.sign();
        return bytes;

    }
}
