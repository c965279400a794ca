/*
 * Runs private-key decryption and public-key encryption against a security device's application
 * and container. It picks RSA or ECC from the configured algorithm name. Every path reports its
 * status through the static ProcessCode.resultCode and resultDesc fields rather than by
 * exceptions. Callers read these fields after the call returns, which is why each early exit sets
 * them first. Decryption opens the application, verifies the PIN, then opens the container, in
 * that order. On success it caches the PIN per application name through PinDialogManager, where
 * AsymmetricWithoutPinImpl later looks it up.
 */
package com.renlelio.mshield.sof.asymmetric.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.net.impl.CertNetApiImpl;
import com.renlelio.mshield.sof.utils.Base64Util;
import com.renlelio.mshield.sof.utils.CertParser;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsymmetricWithPinImpl implements AsymmetricWithPin {
    public Context context;
    public HSKF_Device device;
    /**
     * Stays null until openApplication succeeds; container likewise stays null until openContainer
     * succeeds. Both are reassigned on every decryption.
     */
    public HSKF_Appliction application;
    public HSKF_Container container;
    public String userId;
    public String appName;
    public String containerName;
    public String algorithmName;


    public AsymmetricWithPinImpl(Context context,
                                 HSKF_Device device, String userId,
                                 String appName, String containerName, String algorithmName) {
        this.appName = appName;
        this.containerName = containerName;
        this.algorithmName = algorithmName;
        this.context = context;
        this.userId = userId;
        this.device = device;
    }

    /**
     * Must run after openApplication has set application, because it enumerates containers through
     * it.
     */
    private boolean openContainer() {
        List<String> strings = application.HSKF_EnumContainer();
        // A null enumeration counts the same as a missing name, so both report the certificate as
        // not applied for.
        if (strings != null && strings.contains(containerName)) {
            container = application.HSKF_OpenContainer(containerName);
            if (container == null) {
                LogHelper.error("openAppliction", "打开容器失败 证书未申请" + appName + "---" + containerName + " ");
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return false;
            }
            return true;
        } else {
            LogHelper.error("openAppliction", "打开容器失败 证书未申请" + appName + "---" + containerName + " ");
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return false;
        }
    }

    /**
     * 打开应用
     */
    public boolean openApplication() {
        // Opens the named application only if the device lists it. On failure it writes
        // SAR_CERT_NOT_EXIST into ProcessCode and returns false, leaving application unchanged.
        List<String> appList = device.HSKF_EnumApplication();
        if (appList != null && appList.contains(appName)) {
            application = device.HSKF_OpenApplication(appName);
            if (application == null) {
                LogHelper.error("openAppliction", "打开应用失败 证书未申请" + appName + "---" + containerName + " ");
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return false;
            }
            return true;
        } else {
            LogHelper.error("openAppliction", "打开应用失败 证书未申请" + appName + "---" + containerName + " ");
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return false;
        }
    }

    /**
     * Validates both inputs, opens the application, and verifies the PIN. It then opens the
     * container and runs the private-key operation on the Base64-decoded ciphertext. It returns
     * the plain bytes, or null with ProcessCode describing why.
     */
    @Override
    public byte[] priKeyDecrypt(String pin, String encData) {
        Map<String, Object> params = new HashMap<>();
        params.put("encData", encData);
        params.put("pin", pin);
        // A non-OK validation result is copied into ProcessCode as is, so the caller sees the
        // validator's own code and description.
        MKeyResultVo resultVo = StringUtil.validateParams(params);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            LogHelper.error("priKeyDecrypt", "入参错误 " + "----" + encData + "   ----------    " + resultVo.toString());
            return null;
        } else {
            if (openApplication()) {
                StatusHolder sh = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                // The mapped PIN-verification status is stored even on success. A wrong PIN
                // therefore returns null below with this mapped code still in ProcessCode.
                MKeyResultVo transferResultVo = SoResultConstant.transferSOFResultVo(sh.getCode());
                ProcessCode.resultCode = transferResultVo.getResultCode();
                ProcessCode.resultDesc = transferResultVo.getResultDesc();
                if (sh.getCode() == 0) {
                    if (openContainer()) {
                        try {
                            byte[] data = Base64Util.decode(encData);
                            // The algorithm name is reduced to a family name. Only an exact "RSA"
                            // takes the RSA path, and every other family goes to the ECC
                            // private-key operation.
                            String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(algorithmName);
                            byte[] deRsult = null;
                            if (asyName.equals("RSA")) {
                                deRsult = container.HSKF_RSAPriKeyOperation(data);
                            } else {
                                deRsult = container.HSKF_ECCPriKeyOperation(data);
                            }
                            if (deRsult != null) {
                                // Caching happens only after a non-null result, so a PIN that
                                // verifies but fails to decrypt is not remembered for later calls.
                                PinDialogManager.addUserPin(appName, pin);
                                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                                return deRsult;
                            } else {
                                LogHelper.error("priKeyDecrypt", "非对称解密失败 HSKF_ECCPriKeyOperation" + appName + "  " + containerName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogHelper.error("priKeyDecrypt", "非对称解密失败 Exception" + appName + "  " + containerName + " " + e.getMessage());
                            container.HSKF_CloseContainer();
                        }
                        // Both a null operation result and an exception reach this point, and both
                        // end as SAR_ASYM_DEC_FAILED.
                        ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc();
                    } else {
                        // ProcessCode already holds SAR_CERT_NOT_EXIST from openContainer, so only
                        // a log entry is added here.
                        LogHelper.error("priKeyDecrypt", "打开容器失败 " + appName + "  " + containerName);
                    }
                }
            } else {
                // This repeats the code openApplication has already stored, so the result stays
                // SAR_CERT_NOT_EXIST.
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            }
            return null;
        }

    }


    /**
     * Validates the certificate and data, then Base64-decodes the certificate without line
     * wrapping and parses it to get its public key. It encrypts inputData with the device's
     * external-key operation for the algorithm family, returns the ciphertext as unwrapped Base64,
     * and records the operation remotely on success.
     */
    @Override
    public String pubKeyEncrypt(String enCert, byte[] inputData) {
        Map<String, Object> map = new HashMap<>();
        map.put("cert", enCert);
        map.put("inputData", inputData);
        MKeyResultVo resultVo = StringUtil.validateParams(map);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            LogHelper.error("pubKeyEncrypt", "checkSOFParams  " + enCert + "--" + resultVo.toString());
            return null;
        } else {
            byte[] cert = null;
            try {
                // Android's Base64.decode throws IllegalArgumentException on malformed input,
                // which is reported here as SAR_IN_DATA_ERR.
                cert = Base64.decode(enCert.getBytes(), Base64.NO_WRAP);
            } catch (Exception e) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
                LogHelper.error("pubKeyEncrypt", "Exception Base64  " + e.getMessage());
                return null;
            }
            if (cert == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
                LogHelper.error("pubKeyEncrypt", "enCert为null  ");
                return null;
            } else {
                CertInfo certInfo = CertParser.getInstance().parse(cert);
                byte[] data = new byte[0];
                try {
                    data = Base64Util.decode(certInfo.getPublicKey());
                } catch (Exception e) {
                    LogHelper.error("----------加密的密文--------->", "1AsymmetricImpl_pubKeyEncrypt_" + "公钥解析失败");
                }
                if (data != null) {
                    String finalEncData = null;
                    try {
                        String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(algorithmName);
                        byte[] encrypt = null;
                        // Same family choice as decryption: "RSA" uses the external RSA public-key
                        // operation, and anything else uses ECC encryption with the default flag.
                        if (asyName.equals("RSA")) {
                            encrypt = device.HSKF_ExtRSAPubKeyOperation(data, inputData);
                        } else {
                            encrypt = device.HSKF_ExtECCEncrypt(data, inputData, HskfConstants.FLAG_DEFAULT);
                        }
                        finalEncData = Base64.encodeToString(encrypt, Base64.NO_WRAP);
                        if (finalEncData != null) {
                            LogHelper.info("----------加密的密文--------->", "2AsymmetricImpl_pubKeyEncrypt_" + finalEncData);
                            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                            // The remote record is sent only when an encoded result exists, so
                            // failed encryptions are never recorded.
                            CertNetApiImpl.getInstance(context).recordOperation(
                                    userId, appName, containerName, "3");
                        }
                        return finalEncData;
                    } catch (Exception e) {
                        ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultCode();
                        // Here the description is the exception message rather than the constant's
                        // text, so callers may see a device- or library-specific message.
                        ProcessCode.resultDesc = e.getMessage();
                        LogHelper.error("pubKeyEncrypt", "Exception SAR_UNKNOWN_ERR " + e.getMessage());
                        return null;
                    }
                } else {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc();
                    return null;
                }
            }
        }

    }
}
