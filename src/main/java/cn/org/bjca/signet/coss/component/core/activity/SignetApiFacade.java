/*
 * Static entry points that read or clear per-user values in CertStore and report the outcome as
 * result objects instead of throwing. Every store access is keyed by the user id, the app id from
 * SignetCossApiCore and a key string such as "_HANDWRITE_IMG". Each method sets errCode and errMsg
 * on every path it returns from, using "0x00000000" for success, and a CossException from the
 * store is caught and turned into an error code. Methods that take a Context call prepare first.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.results.AnalyzeCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.DeviceUtil;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import cn.org.bjca.signet.coss.component.core.errors.ErrorMessages;

public final class SignetApiFacade {

    /**
     * 吊销证书
     *
     * @param context      上下文
     * @param userId       用户id
     * @param type         吊销证书枚举类，目前仅支持ALL_CERT,ALL_OFFLINE_CERT
     * @return SignetBaseResult 吊销结果
     */
    public static SignetBaseResult revokeCert(Context context, String userId, CertType type) {
        prepare(context);

        SignetBaseResult result = new SignetBaseResult();

        //判断是否注册
        boolean isReg = CertStore.getInstance(context).isUserExist(userId, SignetCossApiCore.getInstance().getAppId());
        // Existence is checked before the type, so an unknown user gets 0x8000100D even when the
        // type is also invalid.
        if (!isReg) {
            result.setErrCode("0x8000100D");
            result.setErrMsg("用户不存在或已注销");
            return result;
        }

        //核对参数
        if (type != CertType.ALL_CERT && type != CertType.ALL_OFFLINE_CERT) {
            result.setErrCode("0x12100000");
            result.setErrMsg("参数异常 :参数必须为ALL_CERT");
            return result;
        }

        //开始删证书
        try {
            if (type == CertType.ALL_CERT) {
                CertStore.getInstance(context).deleteCerts(userId, SignetCossApiCore.getInstance().getAppId());
            } else {
                // The offline revoke blanks eight keys by writing "" rather than deleting them:
                // the auth and sign certificates and their matching *_RANDOM entries, for both RSA
                // and SM2.
                String[] certTypes = {"_RSA_OFFLINE_AUTH_CERT",
                        "_RSA_OFFLINE_SIGN_CERT", "_SM2_OFFLINE_AUTH_CERT",
                        "_SM2_OFFLINE_SIGN_CERT", "_RSA_OFFLINE_AUTH_RANDOM", "_RSA_OFFLINE_SIGN_RANDOM",
                        "_SM2_OFFLINE_AUTH_RANDOM", "_SM2_OFFLINE_SIGN_RANDOM"};
                for (int i = 0; i < certTypes.length; i++) {
                    // If a write throws partway through, the earlier keys stay blank and the catch
                    // reports 0x12200000.
                    CertStore.getInstance(context).setValue(userId, SignetCossApiCore.getInstance().getAppId(), certTypes[i], "");
                }
            }
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
        } catch (CossException e) {
            result.setErrCode("0x12200000");
            result.setErrMsg("异常:" + e.getMessage());
        }
        return result;

    }

    /**
     * 获取证书
     *
     * @param context 上下文
     * @param userId  用户id
     * @param type    证书枚举类，ALL_CERT表示获取全部证书（暂不包括离线证书），以map的形式返回证书列表
     * @return GetCertResult 获取证书结果
     */
    public static GetCertResult getCerts(Context context, String userId, CertType type) {
        prepare(context);
        String certValue;
        GetCertResult result = new GetCertResult();
        HashMap<CertType, String> records = new HashMap<>();

        // Only the two offline sign certificates are read, although revokeCert blanks the auth
        // ones too. On failure this branch returns 0x12100000 with the bare message, while the
        // other branch returns 0x12200000 with the "异常:" prefix.
        if (type == CertType.ALL_OFFLINE_CERT) {
            try {
                CertType[] certTypes = new CertType[]{CertType.RSA_OFFLINE_SIGN_CERT, CertType.SM2_OFFLINE_SIGN_CERT};
                for (int i = 0; i < certTypes.length; i++) {
                    // Each key is "_" plus the enum's toString(). If that returns the constant
                    // name, RSA_OFFLINE_SIGN_CERT reads "_RSA_OFFLINE_SIGN_CERT". On a thrown
                    // CossException the map is never set on the result.
                    records.put(certTypes[i],
                            CertStore.getInstance(context).getValue(userId, SignetCossApiCore.getInstance().getAppId(), "_" + certTypes[i].toString()));
                }
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                result.setUserCertMap(records);
            } catch (CossException e) {
                result.setErrCode("0x12100000");
                result.setErrMsg(e.getMessage());
            }
        } else {
            try {
                // A null type lands in this branch and reaches type.toString(), whose
                // NullPointerException is not caught here.
                if (type == CertType.ALL_CERT) {
                    CertType[] certTypes = new CertType[]{CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT};
                    for (int i = 0; i < certTypes.length; i++) {
                        records.put(certTypes[i],
                                CertStore.getInstance(context).getValue(userId, SignetCossApiCore.getInstance().getAppId(), "_" + certTypes[i].toString()));
                    }
                } else {
                    // Any other single type reads only its own key, which gives a one-entry map.
                    certValue = CertStore.getInstance(context).getValue(userId, SignetCossApiCore.getInstance().getAppId(), "_" + type.toString());
                    records.put(type, certValue);
                }

                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                result.setUserCertMap(records);
            } catch (CossException e) {
                result.setErrCode("0x12200000");
                result.setErrMsg("异常:" + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 解析证书
     *
     * @param certValue 证书信息
     * @return AnalyzeCertResult 解析证书结果
     */
    public static AnalyzeCertResult analyzeCert(String certValue) {

        AnalyzeCertResult result = new AnalyzeCertResult();
        HashMap<String, String> infoMap = new HashMap<>();
        X509Certificate x509Certificate;
        try {
            // The text is decoded by HexUtil.toBytes and the bytes are parsed as an X.509
            // certificate. A CertificateException returns 0x12200000 without an infoMap.
            InputStream inputStream = new ByteArrayInputStream(HexUtil.toBytes(certValue));
            CertificateFactory x509CF = CertificateFactory.getInstance("X.509");
            x509Certificate = (X509Certificate) x509CF.generateCertificate(inputStream);
        } catch (CertificateException e) {
            e.printStackTrace();
            result.setErrCode("0x12200000");
            result.setErrMsg("异常:" + e.getMessage());
            return result;
        }
        // The subject DN is split on every ',' and then on every '='. Pieces are not trimmed, so a
        // space after a comma stays in the key, and a value holding '=' is cut: "OU=a=b" stores
        // "a". A piece with no '=' maps to "", and a repeated attribute name keeps only its last
        // value.
        String[] result1 = x509Certificate.getSubjectDN().getName().split(",");
        for (int i = 0; i < result1.length; i++) {
            String[] result2 = result1[i].split("=");
            if (result2.length == 1) {
                infoMap.put(result2[0], "");
            } else {
                infoMap.put(result2[0], result2[1]);
            }
        }
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        result.setInfoMap(infoMap);
        return result;
    }

    /**
     * 获取本地注册的用户列表
     *
     * @param context 上下文
     * @return GetUserListResult 获取用户列表结果
     */
    public static GetUserListResult getUserList(Context context) {
        prepare(context);

        GetUserListResult result = new GetUserListResult();
        HashMap<String, String> userListMap = new HashMap<>();
        try {
            // The empty map created above is replaced by the store's map. On a CossException the
            // result's map is left unset.
            userListMap = CertStore.getInstance(context).getUserList(context, SignetCossApiCore.getInstance().getAppId());
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setUserListMap(userListMap);
        } catch (CossException e) {
            result.setErrCode("0x12200000");
            result.setErrMsg("异常:" + e.getMessage());
        }

        return result;
    }

    /**
     * 获取用户手写签章图片
     *
     * @param context 上下文
     * @param userId  用户id
     * @return SignImageResult 签章结果
     */
    public static SignImageResult getSignImage(Context context, String userId) {
        prepare(context);
        String signImageSrc;
        SignImageResult result = new SignImageResult();

        try {
            // The image is read from key "_HANDWRITE_IMG" and passed on as the store returns it,
            // with no check that it exists.
            signImageSrc = CertStore.getInstance(context).getValue(userId, SignetCossApiCore.getInstance().getAppId(), "_" + "HANDWRITE_IMG");
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setSignImageSrc(signImageSrc);
        } catch (CossException e) {
            result.setErrCode("0x12200000");
            result.setErrMsg("异常:" + e.getMessage());
        }

        return result;
    }

    /**
     * 获取设备号
     *
     * @param context 上下文
     * @return GetDeviceIdResult 获取设备号结果
     */
    public static GetDeviceIdResult getDeviceId(Context context) {
        prepare(context);

        GetDeviceIdResult result = new GetDeviceIdResult();

        // The device id is read only after READ_PHONE_STATE is granted. Otherwise the result
        // carries 0x14100001 and the text that ErrorMessages.messageMap holds for key 0x01000102.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            result.setErrCode("0x14100001");
            result.setErrMsg(ErrorMessages.messageMap.get(0x01000102));
        } else {
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setDeviceId(DeviceUtil.getDeviceId(context));
        }

        return result;
    }

    /**
     * Runs first in each method that takes a Context; as written its body has no effect.
     */
    private static void prepare(Context context) {

    }


}
