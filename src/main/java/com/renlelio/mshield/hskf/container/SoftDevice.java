/*
 * Adapts the HSKF_Device interface onto the shared SoftMethods and ASN1Methods singletons: each
 * method forwards its arguments, usually with this instance's device handle, to one or more
 * SoftMethods calls and turns the int status into a StatusHolder, a wrapper object, a boolean or
 * null. Key and signature byte arrays are first converted by ASN1Methods into ECCPubKeyVo,
 * ECCSigValueVo or PubKeyVo objects before SoftMethods uses them, and ECC ciphertext is converted
 * back by ASN1Methods after encryption. Successful application, digest and symmetric key calls
 * return ApplicationImpl, SoftDigest and AgreeKeyImpl objects built around the Long handle given
 * to the call. Some failure paths also record the code and its description in the static
 * ProcessCode fields; others only log.
 */
package com.renlelio.mshield.hskf.container;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.SecureCredential.CoreComponent.DevInfoVo;
import com.renlelio.SecureCredential.CoreComponent.ECCEncValueVo;
import com.renlelio.SecureCredential.CoreComponent.ECCPubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.ECCSigValueVo;
import com.renlelio.SecureCredential.CoreComponent.PubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.bytes.ByteArrays;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.payload.TimeoutParam;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 设备接口实体类。
 *
 */
public class SoftDevice implements HSKF_Device {

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    public static SoftDevice instance;

    /**
     * 设备句柄
     */
    public Long handle = new Long(0);
    /**
     * 接口实例
     */
    public static SoftMethods softMethods;
    /**
     * Like softMethods, static and reassigned by every constructor call, so all instances share
     * the most recently fetched pair.
     */
    public static ASN1Methods asnMethods;

    public SoftDevice(){
        softMethods = SoftMethods.getInstance();
        asnMethods = ASN1Methods.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * constructor stays public, so other instances can still be made, each reassigning the static
     * method fields.
     */
    public static SoftDevice getInstance(){
        if (instance == null)
            instance = new SoftDevice();
        return instance;
    }

    @Override
    public StatusHolder HSKF_ChangeDevAuthKey(byte[] key) {
        StatusHolder result = new StatusHolder();
        return null;
    }

    /**
     * Passes devName and this instance's handle to SKFConnectDev; the returned code is the only
     * result, and failure is not logged here.
     */
    @Override
    public StatusHolder HSKF_ConnectDev(String devName) {
        StatusHolder result = new StatusHolder();

        int state = softMethods.SKFConnectDev(devName, handle);

        result.setCode(state);

        return result;
    }

    /**
     * On success wraps handleApplication, the Long passed to SKFCreateApplication, in
     * ApplicationImpl; on a nonzero code it stores the code and its SOF description in
     * ProcessCode, logs and returns null, so callers read ProcessCode for the reason.
     */
    @Override
    public HSKF_Appliction HSKF_CreateApplication(String appName,
                                                  String adminPin,
                                                  Integer adminRights,
                                                  String userPin,
                                                  Integer userRights,
                                                  Integer maxRetries) {
        Long handleApplication = new Long(0);

        int state = softMethods.SKFCreateApplication(handle, appName,
                adminPin, adminRights, userPin, userRights,
                maxRetries, handleApplication);

        if (state != 0) {
            ProcessCode.resultCode = state;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(state).getResultDesc();
            LogHelper.error("HSKF_CreateApplication", "SKFCreateApplication  " + state);
            return null;
        }

        return new ApplicationImpl(handleApplication);
    }

    /**
     * Returns SKFDeleteApplication's code unchanged inside a StatusHolder.
     */
    @Override
    public StatusHolder HSKF_DeleteApplication(String appName) {
        StatusHolder result = new StatusHolder();

        int state = softMethods.SKFDeleteApplication(handle, appName);

        result.setCode(state);

        return result;
    }

    @Override
    public StatusHolder HSKF_DevAuth(byte[] key) {
        StatusHolder result = new StatusHolder();

        return result;
    }

    @Override
    public HSKF_Digest HSKF_DigestInit(int algoid, byte[] bytesPublicKey,
                                       byte[] userID) {
        Long digestHandle = new Long(0);
        int alg = algoid;
        int state;

        // The key path runs only when a public key is given and algoid equals
        // HskfConstants.FLAG_READ; every other case initialises with no key, a null user ID and
        // length 0. On the key path userID must be non-null because its length is read.
        if (bytesPublicKey == null || alg != HskfConstants.FLAG_READ) {
            state = softMethods.SKFDigestInit(handle, alg, null, null, 0, digestHandle);
        } else {
            ECCPubKeyVo publicKeyVo = new ECCPubKeyVo();
            state = asnMethods.SKFAsnSM2PubkeyToGM(bytesPublicKey,
                    bytesPublicKey.length, publicKeyVo);
            if (state != 0) {
                LogHelper.error("HSKF_DigestInit", "SKFAsnSM2PubkeyToGM  " + state);
                return null;
            }

            state = softMethods.SKFDigestInit(handle, alg, publicKeyVo,
                    userID, userID.length, digestHandle);
        }

        if (state != 0) {
            LogHelper.error("HSKF_DigestInit", "SKFDigestInit  " + state);
            return null;
        }

        // The returned SoftDigest carries digestHandle so its HSKF_Digest calls use the state set
        // up here.
        return new SoftDigest(digestHandle);
    }

    @Override
    public StatusHolder HSKF_DisConnectDev() {
        StatusHolder result = new StatusHolder();

        int state = softMethods.SKFDisConnectDev(handle);

        result.setCode(state);

        return result;
    }

    /**
     * Returns true only when key conversion, signature conversion and SKFECCVerify all return 0;
     * false does not distinguish a bad signature from input that failed conversion, though each
     * cause is logged separately.
     */
    @Override
    public boolean HSKF_ECCVerify(byte[] bytesPublicKey, byte[] messageDigest,
                                  byte[] signatureData) {
        ECCPubKeyVo publicKeyVo = new ECCPubKeyVo();

        int state = asnMethods.SKFAsnSM2PubkeyToGM(bytesPublicKey,
                bytesPublicKey.length, publicKeyVo);

        if (state != 0) {
            LogHelper.error("HSKF_ECCVerify", "SKFAsnSM2PubkeyToGM  " + state);
            return false;
        }

        ECCSigValueVo signatureDataVo = new ECCSigValueVo();

        state = asnMethods.SKFAsnSM2SignToGM(signatureData,
                signatureData.length, signatureDataVo);
        if (state != 0) {
            LogHelper.error("HSKF_ECCVerify", "SKFAsnSM2SignToGM  " + state);
            return false;
        }

        state = softMethods.SKFECCVerify(handle, publicKeyVo,
                messageDigest, messageDigest.length, signatureDataVo);
        if (state != 0) {
            LogHelper.error("HSKF_ECCVerify", "SKFECCVerify  " + state);
            return false;
        }

        return true;
    }

    @Override
    public List<String> HSKF_EnumApplication() {
        List<String> listName = new ArrayList<String>();

        Integer nameLen = new Integer(2048);

        // 设置为null，获取nameLen的实际长度
        int state = softMethods.SKFEnumApplication(handle, null, nameLen);
        if (state != 0) {
            ProcessCode.resultCode = state;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(state).getResultDesc();
            LogHelper.error("HSKF_EnumApplication", "SKFEnumApplication  " + state);
            return null;
        }

        // Sized from nameLen as it stands after the first call; 2048 is only the starting value
        // passed in.
        byte[] bytesName = new byte[nameLen.intValue()];

        state = softMethods.SKFEnumApplication(handle, bytesName, nameLen);
        if (state != 0) {
            ProcessCode.resultCode = state;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(state).getResultDesc();
            LogHelper.error("HSKF_EnumApplication", "SKFEnumApplication  " + state);
            return null;
        }

        // Keeps the first nameLen bytes as read after the second call, so parsing ignores any
        // unused tail of the buffer.
        bytesName = ByteArrays.copyPrefix(bytesName, nameLen);

        byte[] nameItem = null;
        // 其动态的长度
        int nameLenCursor = 0;

        // 名称之间以'\0'分隔
        for (int i = 0; i < bytesName.length; i++) {
            // Runs of '\0' yield no empty names, because a name is added only while nameItem is
            // non-null, and a name is added only when a '\0' follows it; for example bytes
            // A,0,B,C,0,0 give ["A", "BC"]. Each nameItem is nameLen bytes long so any single name
            // fits.
            if (bytesName[i] != '\0') {
                if (nameItem == null) {
                    nameItem = new byte[nameLen.intValue()];
                }
                nameItem[nameLenCursor]= bytesName[i];
                nameLenCursor++;
            } else {
                if (nameItem != null) {
                    listName.add(new String(ByteArrays.copyPrefix(nameItem, nameLenCursor)));
                    nameItem = null;
                    nameLenCursor = 0;
                }
            }
        }
        return listName;
    }

    /**
     * Unlike HSKF_EnumApplication, makes one call into a fixed 2048-byte buffer, keeps the first
     * nameLen bytes as read after it, and on failure only logs and returns null without setting
     * ProcessCode.
     */
    @Override
    public List HSKF_EnumDev(boolean present) {
        List listName = new ArrayList();

        Integer nameLen = new Integer(2048);
        byte[] bytesName = new byte[nameLen.intValue()];

        int state = softMethods.SKFEnumDev(present, bytesName, nameLen);
        if (state != 0) {
            LogHelper.error("HSKF_EnumDev", "SKFEnumDev  " + state);
            return null;
        }

        bytesName = ByteArrays.copyPrefix(bytesName, nameLen);

        byte[] nameItem = null;
        // 其动态的长度
        int nameLenCursor = 0;

        // 名称之间以'\0'分隔
        for (int i = 0; i < bytesName.length; i++) {
            // Same '\0' split as in HSKF_EnumApplication: empty runs are skipped and only names
            // followed by a '\0' are kept.
            if (bytesName[i] != '\0') {
                if (nameItem == null) {
                    nameItem = new byte[nameLen.intValue()];
                }
                nameItem[nameLenCursor]= bytesName[i];
                nameLenCursor++;
            } else {
                if (nameItem != null) {
                    listName.add(new String(ByteArrays.copyPrefix(nameItem, nameLenCursor)));
                    nameItem = null;
                    nameLenCursor = 0;
                }
            }
        }
        return listName;
    }

    @Override
    public byte[] HSKF_ExtECCDecrypt(byte[] privateKeyBlob, byte[] encryptedData) {

        return new byte[0];
    }

    /**
     * Converts the public key, encrypts encodingKeyBytes with SKFExtECCEncrypt into an
     * ECCEncValueVo, then encodes that through SKFGMSM2CipherToAsn, passing flag through
     * unchanged; any nonzero step logs and returns null.
     */
    @Override
    public byte[] HSKF_ExtECCEncrypt(byte[] bytesPublicKey,
                                     byte[] encodingKeyBytes, int flag) {
        ECCEncValueVo cipherData = new ECCEncValueVo();
        ECCPubKeyVo publicKeyVo = new ECCPubKeyVo();

        int state = asnMethods.SKFAsnSM2PubkeyToGM(bytesPublicKey,
                bytesPublicKey.length, publicKeyVo);
        if (state != 0) {
            LogHelper.error("HSKF_ExtECCEncrypt", "SKFAsnSM2PubkeyToGM  " + state);
            return null;
        }

        state = softMethods.SKFExtECCEncrypt(publicKeyVo, encodingKeyBytes,
                encodingKeyBytes.length, cipherData);
        if (state != 0) {
            LogHelper.error("HSKF_ExtECCEncrypt", "SKFExtECCEncrypt  " + state);
            return null;
        }

        // The output buffer is the input length plus 2048 bytes, so a 16-byte input gives 2064;
        // the result is trimmed to cipherLen as read after encoding.
        Integer cipherLen = new Integer(encodingKeyBytes.length + 2048);

        byte[] cipher = new byte[cipherLen.intValue()];

        state = asnMethods.SKFGMSM2CipherToAsn(cipherData, flag, cipher, cipherLen);
        if (state != 0) {
            LogHelper.error("HSKF_ExtECCEncrypt", "SKFGMSM2CipherToAsn  " + state);
            return null;
        }

        return ByteArrays.copyPrefix(cipher, cipherLen);
    }

    @Override
    public byte[] HSKF_ExtECCSign(byte[] bytesPrivateKey, byte[] messageDigest) {

        return null;
    }

    @Override
    public boolean HSKF_ExtECCVerify(byte[] bytesPublicKey,
                                     byte[] messageDigest, byte[] signatureData) {
        return false;
    }

    /**
     * Converts bytesPublicKey into a PubKeyVo and encrypts noneData with it through
     * SKFExtRSAEncrypt, returning the output trimmed to noneDataLen, or null if either step fails.
     * No device handle is used.
     */
    @Override
    public byte[] HSKF_ExtRSAPubKeyOperation(byte[] bytesPublicKey,
                                             byte[] noneData) {
        PubKeyVo publicKeyVo = new PubKeyVo();
        int state = asnMethods.SKFAsnRSAPubKeyToGM(bytesPublicKey,
                bytesPublicKey.length, publicKeyVo);
        if (state != 0) {
            LogHelper.error("HSKF_ExtRSAPubKeyOperation", "SKFAsnRSAPubKeyToGM  " + state);
            return null;
        }

        // Capacity is noneData.length + 2048, so 32 bytes of input allow up to 2080 bytes of
        // output.
        Integer noneDataLen = new Integer(noneData.length + 2048);
        byte[] noneDataEnc = new byte[noneDataLen.intValue()];

        // 公钥加密
        state = softMethods.SKFExtRSAEncrypt(publicKeyVo, noneData,
                noneData.length, noneDataEnc, noneDataLen);
        if (state != 0) {
            LogHelper.error("HSKF_ExtRSAPubKeyOperation", "SKFExtRSAEncrypt  " + state);
            return null;
        }

        byte[] noneDataEncTemp = ByteArrays.copyPrefix(noneDataEnc, noneDataLen);

        return noneDataEncTemp;
    }

    @Override
    public byte[] HSKF_GenExtRSAKey(int bits) {
        return null;
    }

    /**
     * Fills a new len-byte array through SKFGenRandom on the device handle; a negative len throws
     * NegativeArraySizeException before the call, and a nonzero code returns null instead of the
     * array.
     */
    @Override
    public byte[] HSKF_GenRandom(int len) {
        byte[] randomValue = new byte[len];

        int state = softMethods.SKFGenRandom(handle, randomValue, len);

        if (state != 0) {
            LogHelper.error("HSKF_GenRandom", "SKFGenRandom  " + state);
            return null;
        }

        return randomValue;
    }

    /**
     * Returns the DevInfoVo passed to SKFGetDevInfo, or null when that call fails.
     */
    @Override
    public DevInfoVo HSKF_GetDevInfo() {
        DevInfoVo devInfoVo = new DevInfoVo();

        int state = softMethods.SKFGetDevInfo(handle, devInfoVo);

        if (state != 0) {
            LogHelper.error("HSKF_GetDevInfo", "SKFGetDevInfo  " + state);
            devInfoVo = null;
        }

        return devInfoVo;
    }

    @Override
    public TimeoutParam HSKF_GetDevState(String devName) {
        TimeoutParam result = new TimeoutParam();

        // On success the value holds the device state that SKFGetDevState writes into devState;
        // the code holds the call's return code.
        Integer devState = new Integer(0);
        int state = softMethods.SKFGetDevState(devName, devState);

        if (state == 0) {
            result.setValue(devState);
        } else {
            LogHelper.error("HSKF_GetDevState", "SKFGetDevState  " + state);
        }

        result.setCode(state);

        return result;
    }

    /**
     * Passes the app's package name and the IMEI from SystemInfoUtil, with devName, lock and pin,
     * to SKFInitDevice; context must be non-null since getPackageName is called on it. This method
     * does not use handle.
     */
    @Override
    public StatusHolder HSKF_InitDevice(Context context, String devName,
                                        int lock, String pin) {
        StatusHolder result = new StatusHolder();

        String packName = context.getPackageName();
        TelephonyManager telephonemanager  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = new SystemInfoUtil(context).getImei();

        int state = softMethods.SKFInitDevice(packName, imei, devName, lock, pin);

        result.setCode(state);

        return result;
    }

    /**
     * Same outcomes as HSKF_CreateApplication: ApplicationImpl around handleApplication, or null
     * with ProcessCode set and the code logged.
     */
    @Override
    public HSKF_Appliction HSKF_OpenApplication(String appName) {
        Long handleApplication = new Long(0);

        int state = softMethods.SKFOpenApplication(handle, appName, handleApplication);

        if (state != 0) {
            ProcessCode.resultCode = state;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(state).getResultDesc();
            LogHelper.error("HSKF_OpenApplication", "SKFOpenApplication  " + state);
            return null;
        }

        return new ApplicationImpl(handleApplication);
    }

    /**
     * Converts the key, then checks signatureData against messageDigest with SKFRSAVerify, which
     * gets no device handle; any nonzero code from either step yields false.
     */
    @Override
    public boolean HSKF_RSAVerify(byte[] bytesPublicKeyFlat,
                                  byte[] messageDigest, byte[] signatureData) {
        PubKeyVo pubkey = new PubKeyVo();
        int state = asnMethods.SKFAsnRSAPubKeyToGM(
                bytesPublicKeyFlat, bytesPublicKeyFlat.length, pubkey);
        if (state != 0) {
            LogHelper.error("HSKF_RSAVerify", "SKFAsnRSAPubKeyToGM  " + state);
            return false;
        }

        state = softMethods.SKFRSAVerify(pubkey,
                messageDigest, messageDigest.length,
                signatureData, signatureData.length);
        if (state != 0) {
            LogHelper.error("HSKF_RSAVerify", "SKFRSAVerify  " + state);
            return false;
        }

        return true;
    }

    @Override
    public StatusHolder HSKF_SetLabel(String label) {
        StatusHolder result = new StatusHolder();
        return null;
    }

    /**
     * Passes bytesKey and mode with the device handle to SKFSetSymmKey and wraps keyHandle in
     * AgreeKeyImpl; on failure sets ProcessCode, logs and returns null.
     */
    @Override
    public HSKF_AgreeKey HSKF_SetSymmKey(byte[] bytesKey, int mode) {
        Long keyHandle = new Long(0);

        int state = softMethods.SKFSetSymmKey(handle, bytesKey,mode, keyHandle);

        if (state != 0) {
            ProcessCode.resultCode = state;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(state).getResultDesc();
            LogHelper.error("HSKF_SetSymmKey", "SKFSetSymmKey  " + state);
            return null;
        }

        return new AgreeKeyImpl(keyHandle);
    }

}
