/*
 * Central place for result reporting and small input rules in the SDK. buildResultVo and the check
 * methods store their outcome in ProcessCode's static resultCode and resultDesc, so the last
 * result can be read there afterwards. The PIN helpers share one random 16-byte key held in memory
 * in the static pinKey. That key is made by the device's generator on first use and reused by
 * every later encrypt and decrypt.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;

import java.nio.charset.StandardCharsets;

/**
 * Shared helpers of the SDK: the last-error record, argument rules for algorithms, subject DNs,
 * and the protection of PINs typed into the SDK's dialogs. A typed PIN is kept encrypted under a
 * session key of the device until it is used; encrypt protects it, decrypt, decryptPin and
 * convert give back the PIN itself and leave a PIN that was never protected as it is.
 */
public class CryptoUtils {

    public static final String PREFIX = "enc:";

    /**
     * Null until the first successful pinKey call, and the same value from then on.
     */
    public static byte[] pinKey;

    public static MKeyResultVo buildResultVo(int code, String desc) {
        MKeyResultVo vo = new MKeyResultVo();
        vo.setResultCode(code);
        vo.setResultDesc(desc);
        // Every result object also becomes the last error, success codes included.
        setLastError(code, desc);
        return vo;
    }

    public static void setLastError(int code, String desc) {
        ProcessCode.resultCode = code;
        ProcessCode.resultDesc = desc;
    }

    /** SM2 keys are 256 bits, RSA keys 1024 or 2048. */
    public static boolean checkAlgKeyLen(String algorithm, int keyLen) {
        String name = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
        if (!"SM2".equals(name) && !"RSA".equals(name)) {
            setLastError(ResultCodeConstant.ALGERROR.getResultCode(), ResultCodeConstant.ALGERROR.getResultDesc());
            return false;
        }
        // For example, SM2 with 2048 fails and RSA with 2048 passes. An unrecognized algorithm is
        // reported as an algorithm error before its length is checked.
        if ("SM2".equals(name) ? keyLen != 256 : keyLen != 1024 && keyLen != 2048) {
            setLastError(ResultCodeConstant.KEYLENERROR.getResultCode(), ResultCodeConstant.KEYLENERROR.getResultDesc());
            return false;
        }
        return true;
    }

    public static boolean isValidKeyLength(String algorithm, int keyLen) {
        return checkAlgKeyLen(algorithm, keyLen);
    }

    /** The signature algorithm must belong to the key's algorithm, e.g. SM3_SM2 for SM2_1. */
    public static boolean checkSignatureParams(String algorithm, String signAlg) {
        String name = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
        // A null or unknown key algorithm, or a signature algorithm of another family, fails with
        // SIGNALGERROR.
        if (name == null || !name.equals(AlgorithmConstants.getAsyNameBySignAlgName(signAlg))) {
            setLastError(ResultCodeConstant.SIGNALGERROR.getResultCode(), ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return false;
        }
        return true;
    }

    public static boolean isValidSignature(String algorithm, String signAlg) {
        return checkSignatureParams(algorithm, signAlg);
    }

    /** The algorithm code sent to the certificate server. */
    public static int getAlgCode(int algorithm, boolean iv2Mode) {
        return algorithm;
    }

    public static String buildSubjectDn(User user) {
        // CN comes first, then the optional parts in a fixed order, and C=CN comes last; for
        // example, a user with name X and org Y gives CN=X, O=Y, C=CN.
        StringBuilder sb = new StringBuilder("CN=").append(escape(user.getUserName()));
        if (!StringUtil.isEmpty(user.getCardNo())) sb.append(", SERIALNUMBER=").append(escape(user.getCardNo()));
        if (!StringUtil.isEmpty(user.getOrg())) sb.append(", O=").append(escape(user.getOrg()));
        if (!StringUtil.isEmpty(user.getCity())) sb.append(", L=").append(escape(user.getCity()));
        if (!StringUtil.isEmpty(user.getProvince())) sb.append(", ST=").append(escape(user.getProvince()));
        return sb.append(", C=CN").toString();
    }

    public static String buildSubjectDn(Enterprise ent) {
        StringBuilder sb = new StringBuilder("CN=").append(escape(ent.getEntName()));
        if (!StringUtil.isEmpty(ent.getEntCreditCode())) sb.append(", SERIALNUMBER=").append(escape(ent.getEntCreditCode()));
        // The enterprise name goes into both CN and O.
        sb.append(", O=").append(escape(ent.getEntName()));
        return sb.append(", C=CN").toString();
    }

    public static String escape(String value) {
        // The backslash is replaced first so that the backslashes added before commas, plus signs
        // and equals signs are not doubled; for example, a,b becomes a\,b. Null gives an empty
        // string.
        return value == null ? "" : value.replace("\\", "\\\\").replace(",", "\\,").replace("+", "\\+").replace("=", "\\=");
    }

    // ---- PIN protection ----

    public static synchronized HSKF_AgreeKey pinKey(HSKF_Device device, boolean encrypt) {
        if (pinKey == null) {
            // The key is generated once and cached, and later calls reuse it even when another
            // device is passed. If the generator returns null, the next call tries again.
            pinKey = device.HSKF_GenRandom(16);
        }
        HSKF_AgreeKey key = device.HSKF_SetSymmKey(pinKey, AlgorithmConstants.SM4_ECB);
        if (key != null) {
            // Each call prepares a fresh key handle for one direction; encrypt and decrypt close
            // it after their single operation.
            if (encrypt) key.HSKF_EncryptInit(new byte[16], 1, 0); else key.HSKF_DecryptInit(new byte[16], 1, 0);
        }
        return key;
    }

    public static String encrypt(String pin, HSKF_Device device) {
        if (StringUtil.isEmpty(pin)) {
            // Null and empty PINs are returned unchanged.
            return pin;
        }
        HSKF_AgreeKey key = pinKey(device, true);
        byte[] enc = key == null ? null : key.HSKF_Encrypt(pin.getBytes(StandardCharsets.UTF_8));
        if (key != null) key.HSKF_CloseKeyOperatin();
        // The prefix lets decrypt tell a protected value from a plain one; null means the key or
        // the encryption failed.
        return enc == null ? null : PREFIX + Base64Util.encode(enc);
    }

    public static String decrypt(String pin, HSKF_Device device) {
        // Only the prefix decides, so any plain PIN that starts with enc: would also be sent to
        // the decryptor.
        if (pin == null || !pin.startsWith(PREFIX)) {
            return pin;
        }
        HSKF_AgreeKey key = pinKey(device, false);
        // A malformed Base64 tail makes decode throw IllegalArgumentException, which is not caught
        // here.
        byte[] dec = key == null ? null : key.HSKF_Decrypt(Base64Util.decode(pin.substring(PREFIX.length())));
        if (key != null) key.HSKF_CloseKeyOperatin();
        // Returns null when the key or the decryption failed.
        return dec == null ? null : new String(dec, StandardCharsets.UTF_8);
    }

    public static String decryptPin(String pin, HSKF_Device device) {
        return decrypt(pin, device);
    }

    public static String convert(String pin, HSKF_Device device) {
        return decrypt(pin, device);
    }
}
