/*
 * Sends JSON parameter maps to a server by HTTP POST, in an encrypted mode and a plain mode, and
 * turns each reply into a NetResultVo. In encrypted mode, encryptedPost calls encryptParams, which
 * stamps the map, signs its JSON and encrypts it under a session key exported against
 * serverExchangeKey. doPostEncrypted then sends the resulting envelope, and parseEncryptedResponse
 * decrypts the reply with that same session key and checks its signature with serverSignKey. The
 * static fields agreeKey, container, application, signPublicKey and lastResult carry state between
 * these steps, and every run overwrites them. A reply is therefore read with whatever the latest
 * encryptParams stored. The plain mode uses the same stamping and reply handling with no
 * cryptography.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.container.SoftDevice;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.hskf.payload.KeyAgreeParam;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.network.ServiceUrls;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;
import com.renlelio.mshield.sof.utils.network.entity.ResponseVo;
import okhttp3.Response;
import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.OkHttpUtils;
import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.builder.PostStringBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkUtils {

    /**
     * Base64 text of the public key that signatures are checked against. encryptParams replaces it
     * with the container's exported key or a newly generated one before using it, so this starting
     * value is only read if no run has replaced it yet.
     */
    public static String signPublicKey = "D4qaPtOzxfoMhPH6K2CUofwrtnXTWHMob2RzWWRnM7/XZBMUUDC1ZvkjtIuZ4gxwZRwoFguVc/JWvuxP93cw1A==";

    // 密钥协商公钥
    public static String serverExchangeKey = "RkoqC/RZjmedSuMUmlQ/y4TTmeYTHHyT1okM0KW67wkn/ys/VmXRnuFIzy6thS98Xk4m/+JgCVa/NDnUz8J5hQ==";

    // 接收数据验签公钥
    public static String serverSignKey = "RkoqC/RZjmedSuMUmlQ/y4TTmeYTHHyT1okM0KW67wkn/ys/VmXRnuFIzy6thS98Xk4m/+JgCVa/NDnUz8J5hQ==";

    /**
     * Session key returned by HSKF_ECCExportSessionKey. encryptParams stores it and encrypts with
     * it, and parseEncryptedResponse decrypts with it. It stays null until the first export
     * succeeds. In that case parseEncryptedResponse throws on the null, and its catch reports
     * NET_RESPONSEVALUE_ERROR.
     */
    public static HSKF_AgreeKey agreeKey;

    /**
     * Container opened or created by encryptParams. Both parse methods import certificates into
     * it, so the plain path needs an earlier encryptParams run to have set it.
     */
    public static HSKF_Container container;
    /**
     * Application opened or created by encryptParams. Its admin PIN is verified before signing,
     * and its secure state is cleared right after the signature is made.
     */
    public static HSKF_Appliction application;

    /**
     * Carries the failure code for the two entry methods. They create it before preparing
     * parameters, and the preparation methods write into it, then return null so the caller
     * returns it.
     */
    public static NetResultVo lastResult;

    public static String TAG = "NetworkUtils";

    /**
     * Passed as the last argument of HSKF_ECCExportSessionKey. It is public and mutable, so it can
     * be changed before a request is made.
     */
    public static int keyType = HskfConstants.FLAG_NONE;

    /**
     * Encrypted request entry. lastResult is preset to NET_REQUEST_PARAMS_ERROR, so an early
     * return that sets nothing more specific reports a parameter error. Once the request is sent,
     * the result comes from doPostEncrypted as a new object, and lastResult is not updated from
     * it.
     */
    public static NetResultVo encryptedPost(Context mContext, String url, Map<String, Object> postMap) {
        lastResult = new NetResultVo();
        lastResult.setResultCode(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                .getResultCode());
        lastResult.setResultDesc(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                .getResultDesc());

        // A null map returns the preset parameter error without touching the device.
        if (postMap == null) {
            return lastResult;
        }

        // postMap is changed in place: the stamp fields, and possibly publicKey, are added to the
        // caller's own map. A null return means lastResult already holds the reason.
        Map<String, Object> encryParams = encryptParams(mContext, postMap, url);
        if (encryParams == null) {
            return lastResult;
        }

        NetResultVo netResultVo = doPostEncrypted(mContext, url, encryParams);

        return netResultVo;
    }

    /**
     * Builds the encrypted envelope in order: stamp the map, open the application and container,
     * verify the PIN, settle the signing key, then hash and sign the JSON. It then exports a
     * session key, encrypts the same JSON with it and returns a new four-field map. Every failure
     * writes lastResult and returns null.
     */
    public static Map<String, Object> encryptParams(Context mContext, Map<String, Object> postMap, String url) {

        // One timestamp feeds both transactionId and processTime, so the two fields always agree
        // within a request.
        String timeStamp = SystemInfoUtil.getTimeStamp();

        try {
            //请求参数按照字典序排序
            LogHelper.error("--请求参数字典序排序--->>", "1"
                    + TAG + "_postMap_"
                    + StringUtil.toSignString(postMap));

            // For example, timestamp T followed by six random digits such as 042317 gives the
            // transactionId T042317.
            String transactionId = timeStamp + StringUtil.generateRandomDigits(6);
            String sdk_version = ConstantPartOfConfig.sdk_version;
            // These puts overwrite any caller value stored under the same keys.
            postMap.put("transactionId", transactionId);
            postMap.put("version", sdk_version);
            postMap.put("processTime", timeStamp);

        } catch (Exception e) {
            // A map that rejects put, such as an unmodifiable map, ends here with the parameter
            // error.
            e.printStackTrace();

            lastResult.setResultCode(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                    .getResultCode());
            lastResult.setResultDesc(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                    .getResultDesc());
            return null;
        }

        HSKF_Device dev = SoftDevice.getInstance();

        String cier;
        // After the three puts above, the map holds at least those keys here.
        if (postMap.size() > 0) {
            try {
                // A null list counts as failure, and the code and description are taken from
                // ProcessCode.
                List<String> list = dev.HSKF_EnumApplication();
                if (list == null) {
                    LogHelper.error(TAG, "2" + TAG + "_postMap_应用枚举失败");
                    lastResult.setResultCode(ProcessCode.resultCode
                            + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }

                // The application is created with the default PINs and the limits passed here when
                // it is absent, and opened when it exists.
                if (!list.contains(HskfConstants.DEFAULT_ADMIN_NAME)) {
                    application = dev.HSKF_CreateApplication(
                            HskfConstants.DEFAULT_ADMIN_NAME,
                            HskfConstants.DEFAULT_USER_PIN, 5,
                            HskfConstants.DEFAULT_ADMIN_PIN, 5,
                            HskfConstants.MAX_PIN_LEN);
                    if (application == null) {
                        LogHelper.error(TAG, "3" + TAG + "_postMap_创建应用失败");
                        lastResult.setResultCode(ProcessCode.resultCode
                                + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                } else {
                    application = dev
                            .HSKF_OpenApplication(HskfConstants.DEFAULT_ADMIN_NAME);

                    // The backup runs right after opening, before the null check, so it also runs
                    // when the open failed.
                    FileUtil.backupFiles(mContext);

                    if (null == application) {
                        LogHelper.error(TAG, "4" + TAG + "_postMap_开应用失败");
                        lastResult.setResultCode(ProcessCode.resultCode
                                + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                }
                // Verifies the admin PIN in hash mode. The code is turned into a string and
                // compared with "0". Any other value becomes the result code, and its description
                // comes from SoResultConstant. parseInt cannot fail on it because the value came
                // from an int.
                cier = String.valueOf(application.HSKF_VerifyPIN(
                        HskfConstants.MODE_HASH,
                        HskfConstants.DEFAULT_ADMIN_PIN).getCode());

                // The backup runs after verification whatever its outcome, because the code is
                // checked only afterwards.
                FileUtil.backupFiles(mContext);

                if (!("0").equals(cier)) {
                    LogHelper.error(TAG, "5" + TAG + "_postMap_验证PIN失败  "
                            + cier);
                    lastResult
                            .setResultCode(cier + "");
                    lastResult.setResultDesc(SoResultConstant
                            .transferSOFResultVo(Integer.parseInt(cier))
                            .getResultDesc());
                    return null;
                }

                // The application list is reused here for container names, and null again means
                // failure.
                list = application.HSKF_EnumContainer();

                if (list == null) {
                    LogHelper.error(TAG, "6" + TAG + "_postMap_容器枚举失败");
                    lastResult.setResultCode(ProcessCode.resultCode
                            + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }

                // Same pattern as the application: create the container if it is absent, otherwise
                // open it, and treat null as failure either way.
                if (!list.contains(HskfConstants.DEFAULT_SO_NAME)) {
                    container = application
                            .HSKF_CreateContainer(HskfConstants.DEFAULT_SO_NAME);
                    if (container == null) {
                        LogHelper.error(TAG, "7" + TAG + "_postMap_容器创建失败");
                        lastResult.setResultCode(ProcessCode.resultCode
                                + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                } else {
                    container = application
                            .HSKF_OpenContainer(HskfConstants.DEFAULT_SO_NAME);
                    if (container == null) {
                        LogHelper.error(TAG, "8" + TAG + "_postMap_容器打开失败");
                        lastResult.setResultCode(ProcessCode.resultCode
                                + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                }

                // Public key currently held by the container. A null value means the container has
                // no key pair yet.
                byte[] signpublicKey = container.HSKF_ExportPublicKey(true);

                // 设备标识为 fffffffff 时，安全策略同步接口需重新生成密钥对
                ServiceUrls serviceUrls = new ServiceUrls();
                // Let P mean the url is the policy sync url and F mean the equipment id equals
                // "fffffffff". An existing key is used unless both P and F hold. With no key and
                // not both P and F, the request fails. When both hold, a new pair is generated
                // even if a key exists. Example: sync url, id "fffffffff", key present leads to
                // generation; ordinary url with a null key leads to NET_PARAM_ADD_FAILURE.
                if (signpublicKey != null && (!url.contains(serviceUrls.securityPolicySynUrl) || !FileUtil.getCipherEquipmentId(mContext).equals("fffffffff"))) {
                    //设备已有公钥
                    signPublicKey = Base64.encodeToString(signpublicKey, Base64.NO_WRAP);
                    //请求安全策略同步接口时公钥传空
                    if (url.contains(serviceUrls.securityPolicySynUrl)) {
                        // On the sync url an existing key is not sent, so publicKey goes out as an
                        // empty string.
                        postMap.put("publicKey", "");
                    }
                } else if (!url.contains(serviceUrls.securityPolicySynUrl) || !FileUtil.getCipherEquipmentId(mContext).equals("fffffffff")) {
                    //无公钥且不能重新生成
                    LogHelper.error(TAG, "10" + TAG + "_postMap_生成公私钥失败");
                    // No key and no permission to generate one ends with NET_PARAM_ADD_FAILURE.
                    lastResult.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE
                            .getResultCode());
                    lastResult.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE
                            .getResultDesc());
                    return null;
                } else {
                    //重新生成公私钥
                    byte[] keyPairs = container
                            .HSKF_GenECCKeyPair(HskfConstants.ECC_KEY_ALG);

                    if (keyPairs == null) {
                        LogHelper.error(TAG, "9" + TAG + "_postMap_生成公私钥失败");
                        lastResult.setResultCode(ProcessCode.resultCode
                                + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                    signPublicKey = Base64.encodeToString(keyPairs, Base64.NO_WRAP);
                    // Added before the JSON is built, so publicKey is covered by both the
                    // signature and the encryption.
                    postMap.put("publicKey", new String(Base64.encode(keyPairs,
                            Base64.NO_WRAP)));
                }
                LogHelper.debug("11" + TAG + "_postMap_" + "--请求前Map对象--->>",
                        StringUtil.toSignString(postMap));
                // The JSON is built only after every field is in the map. Fields added later would
                // be neither signed nor encrypted.
                JSONObject postJson = JsonOperation.mapToJson(postMap);
                LogHelper.debug("12" + TAG + "_postMap_"
                        + "--JsonOperation.map2Json--->>", "已获取JSON对象");

                // jsonParam is the single string that is hashed, signed and encrypted. All three
                // steps must use its exact bytes, or the server cannot match the signature to the
                // decrypted data.
                String jsonParam = postJson.toString();
                LogHelper.info("13" + TAG + "_postMap_"
                        + "---请求参数json---->>", jsonParam);
                LogHelper.info("14" + TAG + "_postMap_"
                        + "---请求参数jsonBase---->>", new String(Base64.encode(jsonParam.getBytes(), Base64.NO_WRAP)));

                LogHelper.info("15" + TAG + "_postMap_"
                        + "HSKF 步骤", "签名公钥：" + signPublicKey);

                // The key goes back to raw bytes, because the digest is initialised with the
                // signer's public key.
                byte[] bytesPublicKey = Base64.decode(signPublicKey.getBytes(),
                        Base64.NO_WRAP);

                // Identity bytes given to digest initialisation together with the public key.
                // parseEncryptedResponse passes the same value when checking the server's
                // signature.
                String id = "1234567812345678";

                // A null digest handle is reported as NET_NET_VERIFY_ERROR.
                HSKF_Digest digest = dev.HSKF_DigestInit(HskfConstants.FLAG_READ,
                        bytesPublicKey, id.getBytes());
                if (digest == null) {
                    lastResult
                            .setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR
                                    .getResultCode());
                    lastResult
                            .setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR
                                    .getResultDesc());
                    return null;
                }

                // The hash covers the plain JSON bytes, not the ciphertext.
                byte[] hashResult = digest.HSKF_Digest(jsonParam.getBytes());
                if (hashResult == null) {
                    lastResult
                            .setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR
                                    .getResultCode());
                    lastResult
                            .setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR
                                    .getResultDesc());
                    return null;
                }

                LogHelper.info("16" + TAG + "_postMap_"
                        + "HSKF 步骤", "HSKF_ECCSignData");
                LogHelper.info("17" + TAG + "_postMap_"
                        + "HSKF 步骤", "摘要值：" + Base64.encodeToString(hashResult, Base64.NO_WRAP));
                // Signs the hash with the container's private key. This needs the PIN verified
                // above, so it must come before the secure state is cleared.
                byte[] sign = container.HSKF_ECCSignData(hashResult);

                if (null == sign) {
                    LogHelper.error(TAG,
                            "HSKF_ECCSignData  sign=null");
                    lastResult.setResultCode(ProcessCode.resultCode
                            + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }

                String signature = new String(Base64.encode(sign, Base64.NO_WRAP));

                // Clears the PIN-verified state once the signature exists. None of the steps after
                // this verifies the PIN again.
                application.HSKF_ClearSecureState();

                // The server's exchange key as raw bytes. It is the peer key for the session key
                // export.
                byte[] bytesExchageKey = Base64.decode(
                        serverExchangeKey.getBytes(), Base64.NO_WRAP);

                LogHelper.info("HSKF 步骤", "18" + TAG
                        + "_postMap_HSKF_ECCExportSessionKey");
                // Returns a status code, the session key object and the wrapped key data. The key
                // data is sent as kInfo.
                KeyAgreeParam sessionKeyAgreeParam = container
                        .HSKF_ECCExportSessionKey(
                                HskfConstants.OPT_MAC_DATA,
                                bytesExchageKey, keyType);

                // A non-zero code becomes the result, with its description from SoResultConstant.
                // A null return throws instead and ends in the catch below.
                if (sessionKeyAgreeParam.getCode() != 0) {
                    LogHelper.error(TAG,
                            "HSKF_ECCExportSessionKey "
                                    + sessionKeyAgreeParam.getCode());
                    lastResult
                            .setResultCode(sessionKeyAgreeParam.getCode()
                                    + "");
                    lastResult.setResultDesc(SoResultConstant
                            .transferSOFResultVo(sessionKeyAgreeParam.getCode())
                            .getResultDesc());
                    return null;
                }

                LogHelper.info("HSKF 步骤", "19" + TAG
                        + "_postMap_HSKF_EncryptInit");
                // Stored in the static field so parseEncryptedResponse can decrypt the reply with
                // the same key.
                agreeKey = sessionKeyAgreeParam.getAgreeKey();
                // Encryption is initialised with an empty byte array and two zero arguments. As
                // with the PIN, "0" is the only accepted code.
                cier = String.valueOf(agreeKey.HSKF_EncryptInit(
                        new byte[0], 0, 0).getCode());
                if (!("0").equals(cier)) {
                    LogHelper.error(TAG,
                            "HSKF_EncryptInit " + cier);
                    lastResult.setResultCode(cier + "");
                    lastResult.setResultDesc(SoResultConstant
                            .transferSOFResultVo(Integer.parseInt(cier))
                            .getResultDesc());
                    return null;
                }

                LogHelper.info("HSKF 步骤", "20" + TAG
                        + "_postMap_HSKF_ECCPriKeyOperation");
                LogHelper.info("HSKF 密文", "21" + TAG + "_postMap_"
                        + Base64.encodeToString(sessionKeyAgreeParam.getKeyData(), Base64.NO_WRAP));
                byte[] result = container.HSKF_ECCPriKeyOperation(sessionKeyAgreeParam.getKeyData());

                if (result != null) {
                    // 明文会话密钥不写入日志
                    LogHelper.info("测试明文会话密钥", "22" + TAG + "_postMap_");
                }

                LogHelper.info("HSKF 步骤", "23" + TAG
                        + "_postMap_HSKF_Encrypt");

                // Encrypts the same JSON bytes that were signed.
                byte[] entcy = agreeKey.HSKF_Encrypt(jsonParam.getBytes());

                if (entcy == null) {
                    LogHelper.error(TAG, "HSKF_Encrypt entcy为null  " + jsonParam);
                    lastResult.setResultCode(ProcessCode.resultCode
                            + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }

                String cipherEquipmentId = FileUtil.getCipherEquipmentId(mContext);
                String entcyInfo = new String(Base64.encode(entcy,
                        Base64.NO_WRAP));
                String kInfo = new String(Base64.encode(
                        sessionKeyAgreeParam.getKeyData(), Base64.NO_WRAP));

                // The envelope replaces the caller's fields on the wire. Those fields travel only
                // inside entcyInfo, and signInfo covers their plain JSON.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cipherEquipmentId",
                        cipherEquipmentId);
                params.put("entcyInfo", entcyInfo);
                params.put("kInfo", kInfo);
                params.put("signInfo", signature);

                return params;

            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "24" + TAG + "_postMap_"
                        + "postMap Error" + e.getMessage());

                lastResult.setResultCode(NetResultConstant.NET_PARAM_FAILURE
                        .getResultCode());
                lastResult.setResultDesc(e.getMessage());
                return null;
            }
        }
        return postMap;
    }

    /**
     * Sends an already prepared map as a JSON body with OkHttp. Failures are reported in a new
     * NetResultVo, never in lastResult. The request builder is created before the map is checked.
     */
    public static NetResultVo doPostEncrypted(Context mContext, String url, Map<String, Object> params) {

        NetResultVo netResultVo = new NetResultVo();
        LogHelper.info("---请求参数url---->>", "1" + TAG + "_postSyn_" + url + "....");
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().tag(mContext).url(url);
        // A null or empty map is reported as NET_JSONFAILURE before any network call is made.
        if (params == null || params.size() <= 0) {

            netResultVo.setResultCode(NetResultConstant.NET_JSONFAILURE.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_JSONFAILURE.getResultDesc());
            return netResultVo;
        }

        JSONObject postJson;
        try {
            postJson = JsonOperation.mapToJson(params);
            LogHelper.error("---请求参数json---->>", "2" + TAG + "_postSyn_"
                    + postJson.toString());
        } catch (Exception e1) {
            netResultVo.setResultCode(NetResultConstant.NET_JSONFAILURE.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_JSONFAILURE.getResultDesc());
            return netResultVo;
        }

        postStringBuilder = postStringBuilder.content(postJson.toString());
        try {
            // The timeout comes from a config string. A non-numeric value throws here and ends as
            // NET_NETWORKCONNER_ERROR.
            long net_overtime = Long.parseLong(ConstantPartOfConfig.net_overtime);
            Response response = postStringBuilder.build().connTimeOut(net_overtime).execute();

            // Only status 200 continues. For example, 204 or 302 gives NET_NETWORK_ERROR.
            if (200 != response.code()) {

                LogHelper.info(TAG, "网络请求返回码：" + response.code());

                netResultVo.setResultCode(NetResultConstant.NET_NETWORK_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NETWORK_ERROR.getResultDesc());
                return netResultVo;
            }

            // The body is read once as a string. An empty body gives NET_NETWORKBODY_ERROR.
            String responseValue = response.body().string();

            if (null == responseValue || "".equals(responseValue)) {
                netResultVo.setResultCode(NetResultConstant.NET_NETWORKBODY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NETWORKBODY_ERROR.getResultDesc());
                return netResultVo;
            }

            // parseEncryptedResponse handles its own exceptions, so this catch mainly sees
            // connection and read failures.
            netResultVo = parseEncryptedResponse(url, responseValue);

        } catch (Exception e) {
            e.printStackTrace();

            netResultVo.setResultCode(NetResultConstant.NET_NETWORKCONNER_ERROR.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_NETWORKCONNER_ERROR.getResultDesc());
            return netResultVo;
        }
        return netResultVo;
    }

    /**
     * Undoes the request envelope. It decrypts entcyInfo with the stored agreeKey, then checks
     * signInfo against the decrypted bytes using serverSignKey. The decrypted bytes are Base64
     * text, and decoding them gives the result JSON, which is mapped onto NetResultVo. Any
     * exception yields NET_RESPONSEVALUE_ERROR.
     */
    public static NetResultVo parseEncryptedResponse(String url, String responseValue) {
        NetResultVo netResultVo = new NetResultVo();
        try {

            LogHelper.error("--网络访问--接口回参decode-->",
                    "2" + TAG + "_responseValue_..."
                            + responseValue);

            // Decryption is initialised on the session key from the latest encryptParams run. It
            // must be the key that sent this request.
            String cier = String.valueOf(agreeKey.HSKF_DecryptInit(
                    new byte[0], 0, 0).getCode());
            if (!("0").equals(cier)) {
                netResultVo.setResultCode(cier + "");
                netResultVo.setResultDesc(SoResultConstant.transferSOFResultVo(Integer.parseInt(cier)).getResultDesc());
                return netResultVo;
            }

            // The outer reply is expected to carry entcyInfo and signInfo. A missing field throws
            // when it is used, and lands in the catch.
            ResponseVo responseJson = (ResponseVo) JsonOperation.jsonToEntity(new JSONObject(responseValue), ResponseVo.class);

            byte[] entcyBase = Base64.decode(((responseJson.getEntcyInfo())
                    .getBytes()), Base64.NO_WRAP);

            // A null plaintext is reported with the ProcessCode values.
            byte[] retEntcy = agreeKey.HSKF_Decrypt(entcyBase);
            if (null == retEntcy) {
                netResultVo.setResultCode(ProcessCode.resultCode + "");
                netResultVo.setResultDesc(ProcessCode.resultDesc);
                return netResultVo;
            }

            LogHelper.info("--------->",
                    "3" + TAG + "_responseValue_"
                            + "解密出来的原文长度： " + retEntcy.length);

            HSKF_Device dev = SoftDevice.getInstance();

            byte[] verfiyKey = Base64.decode(serverSignKey
                    .getBytes(), Base64.NO_WRAP);

            String id = "1234567812345678";
            // The same identity bytes as the request are used, together with the server's signing
            // key.
            HSKF_Digest digest = dev.HSKF_DigestInit(HskfConstants.FLAG_READ, verfiyKey,
                    id.getBytes());
            if (digest == null) {

                netResultVo.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                return netResultVo;
            }

            LogHelper.debug("--------->",
                    "4" + TAG + "_responseValue_"
                            + "摘要初始化完成");

            // The hash is taken over the decrypted bytes before they are Base64-decoded, so the
            // server's signature covers that Base64 text.
            byte[] hashResult = digest.HSKF_Digest(retEntcy);
            if (null == hashResult) {

                netResultVo.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                return netResultVo;
            }

            LogHelper.debug("--------->",
                    "5" + TAG + "_responseValue_"
                            + "摘要完成");

            // signInfo is decoded from Base64 and checked against the hash. A false result gives
            // NET_NET_VERIFY_ERROR.
            boolean rst = dev.HSKF_ECCVerify(verfiyKey, hashResult,
                    Base64.decode((responseJson.getSignInfo())
                            .getBytes(), Base64.NO_WRAP));

            if (!(rst)) {

                netResultVo.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                return netResultVo;
            }

            // The decrypted payload is Base64 of the JSON. Decoding it gives the text that is
            // parsed below.
            String resultValue = new String(Base64.decode(retEntcy,
                    Base64.NO_WRAP));

            LogHelper.info("--------->",
                    "6" + TAG + "_responseValue_"
                            + "实际回参数据长度： " + resultValue.length());

            JSONObject resultValueJson = new JSONObject(resultValue);
            // From here on the server's own code and description are what get returned.
            netResultVo = (NetResultVo) JsonOperation.jsonToEntity(resultValueJson, NetResultVo.class);

            ServiceUrls serviceUrls = new ServiceUrls();
            // Only "0000" and "0056" go on to the certificate step. Any other server code is
            // returned as it came.
            if (!"0000".equals(netResultVo.getResultCode()) && !"0056".equals(netResultVo.getResultCode())) {
                return netResultVo;
            }
            //如果是请求安全策略同步接口,需要导入返回的证书
            if (url.contains(serviceUrls.securityPolicySynUrl) && null != netResultVo.getCert()) {
                String cierEV = String.valueOf(container.HSKF_ImportCertificate(true, netResultVo.getCert().getBytes()).getCode());

                // A failed import replaces the server's success code with
                // IMPORTD_EVCERTIFI_CAT_EERROR.
                if (!("0").equals(cierEV)) {
                    netResultVo.setResultCode(NetResultConstant.IMPORTD_EVCERTIFI_CAT_EERROR.getResultCode());
                    netResultVo.setResultDesc(NetResultConstant.IMPORTD_EVCERTIFI_CAT_EERROR.getResultDesc());
                    return netResultVo;
                }
            }

            LogHelper.error("--------->",
                    "7" + TAG + "_responseValue_"
                            + "操作成功  用成功回调");

            return netResultVo;
        } catch (Exception e) {

            // Any exception, including a null agreeKey or container or malformed JSON, discards
            // whatever was parsed and reports NET_RESPONSEVALUE_ERROR.
            netResultVo.setResultCode(NetResultConstant.NET_RESPONSEVALUE_ERROR.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_RESPONSEVALUE_ERROR.getResultDesc());
            return netResultVo;
        }
    }

    /**
     * Plain counterpart of encryptedPost. It has the same preset of lastResult and the same null
     * handling, but the map is only stamped, never signed or encrypted.
     */
    public static NetResultVo postPlain(Context mContext, String url, Map<String, Object> postMap) {
        lastResult = new NetResultVo();
        lastResult.setResultCode(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                .getResultCode());
        lastResult.setResultDesc(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                .getResultDesc());

        if (postMap == null) {
            return lastResult;
        }

        // preparePlainParams also changes the caller's map in place, and returns null only when
        // stamping fails.
        Map<String, Object> encryParams = preparePlainParams(mContext, postMap, url);
        if (encryParams == null) {
            return lastResult;
        }

        NetResultVo netResultVo = doPostPlain(mContext, url, encryParams);

        return netResultVo;
    }

    /**
     * Identical to doPostEncrypted except that the reply goes to parsePlainResponse. It has the
     * same empty-map, timeout, status-200 and empty-body rules and the same error codes.
     */
    public static NetResultVo doPostPlain(Context mContext, String url, Map<String, Object> params) {
        NetResultVo netResultVo = new NetResultVo();
        LogHelper.info("---请求参数url---->>", "1" + TAG + "_postSyn_" + url + "....");
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().tag(mContext).url(url);
        if (params == null || params.size() <= 0) {

            netResultVo.setResultCode(NetResultConstant.NET_JSONFAILURE.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_JSONFAILURE.getResultDesc());
            return netResultVo;
        }

        JSONObject postJson;
        try {
            postJson = JsonOperation.mapToJson(params);
            LogHelper.error("---请求参数json---->>", "2" + TAG + "_postSyn_"
                    + postJson.toString());
        } catch (Exception e1) {
            netResultVo.setResultCode(NetResultConstant.NET_JSONFAILURE.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_JSONFAILURE.getResultDesc());
            return netResultVo;
        }

        postStringBuilder = postStringBuilder.content(postJson.toString());
        try {
            long net_overtime = Long.parseLong(ConstantPartOfConfig.net_overtime);
            Response response = postStringBuilder.build().connTimeOut(net_overtime).execute();

            if (200 != response.code()) {

                LogHelper.info(TAG, "网络请求返回码：" + response.code());

                netResultVo.setResultCode(NetResultConstant.NET_NETWORK_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NETWORK_ERROR.getResultDesc());
                return netResultVo;
            }

            String responseValue = response.body().string();
            if (null == responseValue || "".equals(responseValue)) {
                netResultVo.setResultCode(NetResultConstant.NET_NETWORKBODY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NETWORKBODY_ERROR.getResultDesc());
                return netResultVo;
            }

            netResultVo = parsePlainResponse(url, responseValue);

        } catch (Exception e) {
            e.printStackTrace();

            netResultVo.setResultCode(NetResultConstant.NET_NETWORKCONNER_ERROR.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_NETWORKCONNER_ERROR.getResultDesc());
            return netResultVo;
        }
        return netResultVo;
    }

    /**
     * The reply body itself is the result JSON. There is no decryption or signature check, but the
     * same "0000"/"0056" filter and certificate import apply.
     */
    public static NetResultVo parsePlainResponse(String url, String responseValue) {
        NetResultVo netResultVo = new NetResultVo();
        try {

            LogHelper.error("--网络访问--接口回参decode-->",
                    "2" + TAG + "_responseValue_..."
                            + responseValue);

            LogHelper.info("--------->",
                    "6" + TAG + "_responseValue_"
                            + "实际回参数据： " + responseValue);

            JSONObject resultValueJson = new JSONObject(responseValue);
            netResultVo = (NetResultVo) JsonOperation.jsonToEntity(resultValueJson, NetResultVo.class);

            ServiceUrls serviceUrls = new ServiceUrls();
            if (!"0000".equals(netResultVo.getResultCode()) && !"0056".equals(netResultVo.getResultCode())) {
                return netResultVo;
            }
            //如果是请求安全策略同步接口,需要导入返回的证书
            if (url.contains(serviceUrls.securityPolicySynUrl) && null != netResultVo.getCert()) {
                // Relies on container having been set by an earlier encryptParams run. If it is
                // null, the call throws and the catch reports NET_RESPONSEVALUE_ERROR.
                String cierEV = String.valueOf(container.HSKF_ImportCertificate(true, netResultVo.getCert().getBytes()).getCode());

                if (!("0").equals(cierEV)) {
                    netResultVo.setResultCode(NetResultConstant.IMPORTD_EVCERTIFI_CAT_EERROR.getResultCode());
                    netResultVo.setResultDesc(NetResultConstant.IMPORTD_EVCERTIFI_CAT_EERROR.getResultDesc());
                    return netResultVo;
                }
            }

            LogHelper.error("--------->",
                    "7" + TAG + "_responseValue_"
                            + "操作成功  用成功回调");

            return netResultVo;
        } catch (Exception e) {

            netResultVo.setResultCode(NetResultConstant.NET_RESPONSEVALUE_ERROR.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_RESPONSEVALUE_ERROR.getResultDesc());
            return netResultVo;
        }
    }

    /**
     * Adds the same transactionId, version and processTime fields as encryptParams and returns the
     * same map instance. Its catch writes into lastResult, so postPlain must have created it
     * first.
     */
    public static Map<String, Object> preparePlainParams(Context mContext, Map<String, Object> postMap, String url) {
        String timeStamp = SystemInfoUtil.getTimeStamp();

        try {
            //请求参数按照字典序排序
            LogHelper.error("--请求参数字典序排序--->>", "1"
                    + TAG + "_postMap_"
                    + StringUtil.toSignString(postMap));
            // Built the same way as in encryptParams: the timestamp followed by six random digits.
            String transactionId = timeStamp + StringUtil.generateRandomDigits(6);
            String sdk_version = ConstantPartOfConfig.sdk_version;
            postMap.put("transactionId", transactionId);
            postMap.put("version", sdk_version);
            postMap.put("processTime", timeStamp);

        } catch (Exception e) {
            e.printStackTrace();

            lastResult.setResultCode(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                    .getResultCode());
            lastResult.setResultDesc(NetResultConstant.NET_REQUEST_PARAMS_ERROR
                    .getResultDesc());
            return null;
        }
        if (postMap.size() > 0) {
            StringUtil.toSignString(postMap);
        }
        return postMap;
    }
}
