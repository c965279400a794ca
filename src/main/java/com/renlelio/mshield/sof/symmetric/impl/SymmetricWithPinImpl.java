/*
 * Performs symmetric encryption and decryption on a hardware key device using a session key that
 * must be loaded first. importSessionKey opens the named application, verifies the PIN, opens the
 * named container and imports the Base64 session key into it, caching the PIN on success.
 * importSessionKeyWithSrc instead sets a raw key on the device, with no PIN and no container. Both
 * store the handle in sessionKeyHandle, which encryptData and decryptData require and which is
 * closed and cleared when an encrypt or decrypt step fails. Outcomes are reported through the
 * static ProcessCode fields, which callers read right after each call.
 */
package com.renlelio.mshield.sof.symmetric.impl;

import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.utils.Base64Util;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class SymmetricWithPinImpl implements SymmetricWithPin {

    public int symmAlg; // 对称算法-aes,sm4
    public String symmName; // 原始对称密钥算法-AES，SM4
    public String appName;
    public String containerName;
    /**
     * Set by openApplication and read by openContainer, so the application must be opened before
     * the container.
     */
    public HSKF_Appliction application;
    public HSKF_Container container;
    public HSKF_Device device;
    /**
     * Shared by all operations; null means no key is loaded, and encryptData and decryptData then
     * report SAR_KEY_NOT_FOUNT.
     */
    public HSKF_AgreeKey sessionKeyHandle;

    /**
     * SymmetricWithPinImpl constructor
     * @param device HSKF_Device
     * @param applicationName 应用名
     * @param containerName 容器
     * @param asymmAlgName 非对称密钥算法
     * @param symmAlgName 对称算法
     */
    public SymmetricWithPinImpl(HSKF_Device device, String applicationName, String containerName, String asymmAlgName, String symmAlgName) {
        this.device = device;
        this.appName = applicationName;
        this.containerName = containerName;
        // The code and the name both come from the same input name; the name later selects the IV
        // length, and the code is what the device receives.
        this.symmAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(symmAlgName);
        this.symmName = AlgorithmConstants.getSymmNameBySymmAlgName(symmAlgName);
    }

    /**
     * Depends on openApplication having set application, which importSessionKey does before a
     * successful PIN check; results stay in the returned vo, not in ProcessCode.
     */
    private MKeyResultVo importSessionKeyBytes(String sessionKey) {
        MKeyResultVo resultVo = openContainer();
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            return resultVo;
        }

        byte[] bytes = null;
        try {
            bytes = Base64Util.decode(sessionKey);
        } catch (Exception e) {
            // An undecodable Base64 string is reported with the same session-key length error as
            // an import the device rejects.
            resultVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            return resultVo;
        }
        LogHelper.debug("---------asyAlg---------->","1SymmetricImpl_encrypt_"+symmAlg);
        LogHelper.debug("---------sessionKey.getBytes()---------->","2SymmetricImpl_encrypt_...."+bytes);
        LogHelper.debug("---------会话密钥长度---------->","3SymmetricImpl_encrypt_...."+bytes.length);
        // The new handle replaces whatever the field held before.
        sessionKeyHandle = container.HSKF_ImportSessionKey(symmAlg, bytes);
        if (sessionKeyHandle != null) {
            resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            resultVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
        }
        return resultVo;
    }

    /**
     * 关闭会话密钥操作句柄
     */
    private void closeSessionKey() {
        // Closing is skipped when no key is loaded, but the field is cleared either way, so later
        // encrypt or decrypt calls fail with SAR_KEY_NOT_FOUNT until a key is imported again.
        if (sessionKeyHandle != null) {
            StatusHolder cm = sessionKeyHandle.HSKF_CloseKeyOperatin();
            LogHelper.debug("----------close(keyHandle)---------->","1SymmetricImpl_close_"+cm.getCode());
        }
        sessionKeyHandle = null;
    }

    private MKeyResultVo openApplication() {
        MKeyResultVo resultVo = new MKeyResultVo();
        // SAR_CERT_NOT_EXIST is the default, returned unchanged when the device lists no
        // applications or does not list this one.
        resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        // 获取应用列表
        List<String> appList = device.HSKF_EnumApplication();
        if (appList == null || !appList.contains(appName)) {
            return resultVo;
        }
        // 打开应用
        application = device.HSKF_OpenApplication(appName);
        if (application != null) {
            resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            // A listed application that fails to open reports the current shared ProcessCode
            // status instead of a fixed code.
            resultVo.setResultCode(ProcessCode.resultCode);
            resultVo.setResultDesc(ProcessCode.resultDesc);
        }
        return resultVo;
    }

    private MKeyResultVo openContainer() {
        MKeyResultVo resultVo = new MKeyResultVo();
        resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        // A null application, a null container list or a missing container name all leave the
        // SAR_CERT_NOT_EXIST default.
        if (application != null) {
            List<String> containerList = application.HSKF_EnumContainer();
            if (containerList != null && containerList.contains(containerName)) {
                container = application.HSKF_OpenContainer(containerName);
                if (container != null) {
                    resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                } else {
                    resultVo.setResultCode(ProcessCode.resultCode);
                    resultVo.setResultDesc(ProcessCode.resultDesc);
                }
                return resultVo;
            }
        }
        return resultVo;
    }

    @Override
    public byte[] decryptData(String encryptData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("encryptData",encryptData);
        // Any non-OK result from validateParams is copied to ProcessCode and null is returned
        // before the key handle is touched.
        MKeyResultVo resultVo = StringUtil.validateParams(map);

        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode=resultVo.getResultCode();
            ProcessCode.resultDesc=resultVo.getResultDesc();
            return null;
        }
        LogHelper.debug("-------入参encryptData------->","1SymmetricImpl_decryptData_"+encryptData);
        if (sessionKeyHandle == null) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
            return null;
        }

        // encryptData chooses the IV by the same rule, which a round trip requires; each character
        // of these strings becomes one byte, so the length equals the character count.
        String iv = "asdqwerf";
        // SM4与AES使用16字节IV，其余算法使用8字节IV
        if ("SM4".equals(symmName) || "AES".equals(symmName)) {
            iv = "asdqwerfdxcvasdf";
        }
        byte[] ivbyte = iv.getBytes();
        // Init must succeed before HSKF_Decrypt; a failed init returns without closing the handle,
        // unlike a failed decrypt.
        StatusHolder cm = sessionKeyHandle.HSKF_DecryptInit(ivbyte, 0, 0);
        LogHelper.debug("----------解密初始化结果码---------->","2SymmetricImpl_decryptData_...."+cm.getCode());
        if (cm.getCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();
            return null;
        }
        byte[] encryptDataByte =null;
        try {
            // The input is decoded only after init, so malformed Base64 leaves the handle
            // initialised but open.
            encryptDataByte = Base64Util.decode(encryptData);
        } catch (Exception e) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();
            return null;
        }
        LogHelper.debug("----------encryptDataByte---------->","3SymmetricImpl_decryptData_"+encryptDataByte);
        byte[] data = sessionKeyHandle.HSKF_Decrypt(encryptDataByte);
        LogHelper.debug("----------解密结果码---------->","4SymmetricImpl_decryptData_"+cm.getCode());
        if (data == null) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();
            // A failed decrypt closes and clears the session key, so a new import is needed before
            // any further encrypt or decrypt.
            closeSessionKey();
            return null;
        } else {
            LogHelper.debug("---------解密后的值-------->","5SymmetricImpl_decryptData_"+"-->>"+data);
        }
        if(data!=null){
            ProcessCode.resultCode=ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return data;
    }

    @Override
    public String encryptData(byte[] inputData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("inputData",inputData);
        MKeyResultVo resultVo = StringUtil.validateParams(map);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode=resultVo.getResultCode();
            ProcessCode.resultDesc=resultVo.getResultDesc();
            return null;
        }

        if (sessionKeyHandle == null) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
            return null;
        }
        String iv = "asdqwerf";
        // SM4与AES使用16字节IV，其余算法使用8字节IV
        if ("SM4".equals(symmName) || "AES".equals(symmName)) {
            iv = "asdqwerfdxcvasdf";
        }
        byte[] ivbyte = iv.getBytes();

        // Example: symmName "SM4" gives the 16-byte IV, while a name other than SM4 or AES gives
        // the 8-byte one.
        StatusHolder cm = sessionKeyHandle.HSKF_EncryptInit(ivbyte, 0, 0);
        LogHelper.debug("--------resultCode------------>","1SymmetricImpl_encryptData_...."+cm.getCode());
        if (cm.getCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();
            return null;
        }

        // The whole input is encrypted in one HSKF_Encrypt call; a null result closes the session
        // key, just as in decryptData.
        byte[] data = sessionKeyHandle.HSKF_Encrypt(inputData);
        LogHelper.debug("--------单组数据加密结果------------>","2SymmetricImpl_encryptData_...."+cm.getCode());
        if (data == null) {
            ProcessCode.resultCode=ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();
            closeSessionKey();
            return null;
        }
        // The cipher text is returned Base64-encoded, which is the form decryptData decodes.
        String str = Base64Util.encode(data);
        LogHelper.debug("--------str------------>","3SymmetricImpl_encryptData_...."+str);
        if(str!=null){
            ProcessCode.resultCode=ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return str;
    }

    @Override
    public boolean importSessionKey(String sessionKey ,String pinCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionKey",sessionKey);
        // Both the session key and the PIN pass through validateParams before the device is
        // touched.
        map.put("pin",pinCode);
        MKeyResultVo resultVo = StringUtil.validateParams(map);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode=resultVo.getResultCode();
            ProcessCode.resultDesc=resultVo.getResultDesc();
            return false;
        }else{
            resultVo = openApplication();
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                // The PIN is verified on the application before the container is opened, and the
                // mapped code goes to ProcessCode even when verification fails.
                StatusHolder cm = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pinCode);
                resultVo = SoResultConstant.transferSOFResultVo(cm.getCode());
                ProcessCode.resultCode=resultVo.getResultCode();
                ProcessCode.resultDesc=resultVo.getResultDesc();
                if (cm.getCode() == 0) {
                    // Runs only on a zero verify code, and its result overwrites the ProcessCode
                    // set from the PIN check.
                    resultVo = importSessionKeyBytes(sessionKey);

                    ProcessCode.resultCode=resultVo.getResultCode();
                    ProcessCode.resultDesc=resultVo.getResultDesc();

                    if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                        // The PIN is cached under the application name only after both the check
                        // and the import pass; SignatureWithoutPinWrapper looks it up by that
                        // name.
                        PinDialogManager.addUserPin(appName, pinCode);
                    }else{
                        return false;
                    }
                }
                // Reached only after a successful import or a failed PIN check, so the result is
                // true only on the success path.
                return cm.getCode() == 0;
            } else {
                ProcessCode.resultCode=resultVo.getResultCode();
                ProcessCode.resultDesc=resultVo.getResultDesc();
                return false;
            }
        }

    }

    @Override
    public boolean importSessionKeyWithSrc(byte[] sessionKey) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionKey",sessionKey);
        MKeyResultVo mKeyResultVo = StringUtil.validateParams(map);
        if(mKeyResultVo.getResultCode()!=ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode=mKeyResultVo.getResultCode();
            ProcessCode.resultDesc=mKeyResultVo.getResultDesc();
            return false;
        }
        LogHelper.info("-----sessionKey------->","1SymmetricImpl_importSessionKeyWithSrc_"+sessionKey);
        LogHelper.info("-----sessionKeyByteLenth------->","2SymmetricImpl_importSessionKeyWithSrc_"+sessionKey.length);
        // Keys of up to 24 bytes are accepted; anything longer fails with SAR_IN_DATA_ERR.
        if ((24) < sessionKey.length) {
            ProcessCode.resultCode= ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return false;
        }
        // The key is copied into a zero-filled 30-byte buffer; for example, a 16-byte key fills
        // indices 0 to 15 and leaves 16 to 29 at 0, and this buffer is what the device receives.
        byte[] sessionkey = new byte[30];
        System.arraycopy(sessionKey, 0, sessionkey, 0, sessionKey.length);
        LogHelper.info("-----sessionKeyByteLenth2------->","3SymmetricImpl_importSessionKeyWithSrc_"+sessionKey.length);
        sessionkey[sessionKey.length]=0;
        for (int i = sessionKey.length; i < 30; i++) {
            sessionkey[i] = 0;
        }

        // No application, container or PIN is involved; the key is set directly on the device and
        // replaces any existing handle.
        sessionKeyHandle = device.HSKF_SetSymmKey(sessionkey, symmAlg);

        if (sessionKeyHandle != null) {
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            return true;
        } else {
            // On failure the description is derived from the current ProcessCode.resultCode, which
            // this method leaves unchanged.
            mKeyResultVo = SoResultConstant.transferSOFResultVo(ProcessCode.resultCode);
            ProcessCode.resultDesc=mKeyResultVo.getResultDesc();
            return false;
        }
    }
}
