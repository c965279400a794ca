/*
 * Signs and verifies data with a key pair held in a named application and container on an HSKF
 * device, returning either a Base64 raw signature or a P7 package built by CertParser, attached or
 * detached. Each signing call validates its inputs, opens the application, verifies the PIN, then
 * signRawData opens the container, hashes the input with the container's public key and signs it
 * with RSA or ECC. After that signP1, p7Sign or p7DetachedSign attaches the exported certificate.
 * Verification recomputes the same digest from the signer certificate's public key and asks the
 * device to check it. Status flows through the signResult field and the static ProcessCode fields,
 * and the application must be opened before the container, so an instance serves one call at a
 * time.
 */
package com.renlelio.mshield.sof.signature.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.P7SignDataInfo;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.net.impl.CertNetApiImpl;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.utils.Base64Util;
import com.renlelio.mshield.sof.utils.CertParser;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.renlelio.mshield.sof.constant.ResultCodeConstant.SAR_CERT_NOT_EXIST;
import static com.renlelio.mshield.sof.constant.ResultCodeConstant.SAR_OK;
import static com.renlelio.mshield.sof.constant.ResultCodeConstant.SAR_SIGNATURE_FAILED;

/**
 * Public entry points return a SignResultVo or a boolean, and the boolean verify methods leave
 * their detailed status in ProcessCode.resultCode and resultDesc.
 */
public class SignatureImpl implements SignatureWithPin {
    /**
     * Replaced at the start of every signing call and again inside signRawData, signP1, p7Sign and
     * p7DetachedSign, so the public methods return whichever object the last step left here.
     */
    public SignResultVo signResult;
    public Context context;
    public HSKF_Device device;
    /**
     * Set by openApplication; PIN verification and openContainer both read it, so openApplication
     * must have succeeded first.
     */
    public HSKF_Appliction mHSKF_Appliction;
    /**
     * Set by openContainer inside signRawData; signP1, p7Sign and p7DetachedSign export the
     * certificate from it, so they rely on signRawData having opened it.
     */
    public HSKF_Container mHSKF_Container;
    /**
     * Holds the digest handle from the latest computeDigest call, which closes it right after
     * hashing once.
     */
    public HSKF_Digest mHSKF_digest;
    public String userId;
    public String applicationName;
    public String containerName;
    public String asyAlgName;
    /**
     * Hash algorithm code derived once from the signature algorithm name; it drives every digest
     * this instance computes.
     */
    public int hashAlg;
    /**
     * Static, so every instance shares it; signRawData and verifyData rewrite it before each
     * digest, to an empty array for RSA and to the 16-byte string for other algorithms.
     */
    public static byte[] defaultUserId = "1234567812345678".getBytes();
    /**
     * SignatureImpl的构造方法
     * @param hskfDevice  存储设别实体对象
     * @param asyAlgName  非对称算法
     * @param signAlgName  签名算法
     */
    public SignatureImpl(Context context, HSKF_Device hskfDevice, String userId, String applicationName, String containerName, String asyAlgName, String signAlgName){
        // Opens nothing on the device; applications and containers are opened lazily on each
        // signing call.
        this.context = context;
        this.device = hskfDevice;
        this.userId = userId;
        this.applicationName = applicationName;
        this.containerName = containerName;
        this.asyAlgName=asyAlgName;
        // Computed only here, so signing with another algorithm needs a new instance.
        this.hashAlg=AlgorithmConstants.getHashAlgBySignAlgName(signAlgName);
    }
    /**
     * Each stage copies its code and description into signResult, so the caller sees the first
     * stage that failed; on PIN success the whole object is replaced by the result of signP1.
     */
    @Override
    public SignResultVo signData(byte[] inputData, String  pin){
        this.signResult = new SignResultVo();
        HashMap<String, Object> param=new HashMap<String, Object>();
        param.put("inputData", inputData);
        param.put("pin", pin);
        // Only SAR_OK lets the flow go on; any other code from the parameter check is returned as
        // is.
        MKeyResultVo resultVO = StringUtil.validateParams(param);
        this.signResult.setResultCode(resultVO.getResultCode());
        this.signResult.setResultDesc(resultVO.getResultDesc());
        if(resultVO.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
            resultVO = openApplication();
            this.signResult.setResultCode(resultVO.getResultCode());
            this.signResult.setResultDesc(resultVO.getResultDesc());
            if(resultVO.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
                // 验证PIN
            	com.renlelio.mshield.hskf.payload.StatusHolder holder_hskf = mHSKF_Appliction.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                this.signResult.setResultCode(holder_hskf.getCode());
                this.signResult.setResultDesc(holder_hskf.getMessage());
                // Code 0 means the device accepted the PIN; otherwise signResult keeps the
                // device's own code and message.
                if (holder_hskf.getCode() == 0) {
                    //P1签名
                    this.signResult = signP1(signRawData(inputData,true));
                    // signRawData hashes and signs, and signP1 turns a null blob into
                    // SAR_SIGNATURE_FAILED; the PIN is stored with PinDialogManager only after a
                    // successful signature.
                    if(this.signResult.getResultCode()==0){
                        PinDialogManager.addUserPin(applicationName, pin);
                    }else{
                        LogHelper.error("p1SignEacn", " SignEacn 失败" + signResult.toString());
                    }
                } else {
                    LogHelper.error("HSKF_VerifyPIN", " VerifyPIN 失败" + signResult.toString());
                }
            }
        }else{
            LogHelper.error("SignatureImpl", "signData校验入参错误：" + inputData);
        }
        return this.signResult;
    }
    /**
     * Same sequence as signData, but the result goes into an attached P7 package and each stage
     * also mirrors its status into the static ProcessCode fields.
     */
    @Override
    public SignResultVo signDataByP7(byte[] inputData, String pin){
        this.signResult=new SignResultVo();
        HashMap<String, Object> param=new HashMap<String, Object>();
        param.put("inputData", inputData);
        param.put("pin", pin);
        MKeyResultVo verifyResultVo = StringUtil.validateParams(param);
        // ProcessCode is static, so this status is visible to other code until the next stage or
        // call overwrites it.
        ProcessCode.resultCode = verifyResultVo.getResultCode();
        ProcessCode.resultDesc = verifyResultVo.getResultDesc();
        if(verifyResultVo.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
            MKeyResultVo resultVO = openApplication();
            ProcessCode.resultCode = resultVO.getResultCode();
            ProcessCode.resultDesc = resultVO.getResultDesc();
            if(resultVO.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
                // 验证PIN
            	com.renlelio.mshield.hskf.payload.StatusHolder holder_hskf = mHSKF_Appliction.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                this.signResult.setResultCode(holder_hskf.getCode());
                // The description is translated through SoResultConstant from the device code
                // rather than taken from the device message, unlike signData.
                this.signResult.setResultDesc(SoResultConstant.transferSOFResultVo(holder_hskf.getCode()).getResultDesc());
                if (holder_hskf.getCode() == 0) {
                    //P7签名
                    this.signResult =p7Sign(signRawData(inputData,true), inputData);
                    // p7Sign received both the signature and the original bytes, so the package
                    // carries the data; verifyDataByP7 later extracts it again.
                    if(this.signResult.getResultCode()==0){
                        PinDialogManager.addUserPin(applicationName, pin);
                    }else{
                        LogHelper.error("SignatureImpl", "p7SignEacn:" + this.signResult.getResultCode());
                    }
                    // Overwrites the status set after PIN verification with the final packaging
                    // outcome.
                    ProcessCode.resultCode = this.signResult.getResultCode();
                    ProcessCode.resultDesc = this.signResult.getResultDesc();
                } else {
                    LogHelper.error("SignatureImpl", "HSKF_VerifyPIN:" + holder_hskf.getCode());
                }
            }else{
                LogHelper.error("SignatureImpl", "openAppliction:" + resultVO.getResultCode());
            }
        }else{
            String log = "签名入参错误:" + inputData;
            LogHelper.error("SignatureImpl", log);
        }
        return this.signResult;
    }
    /**
     * Detached variant: the package holds the signature and certificate but the caller must keep
     * the original data for verifyDataByP7De.
     */
    @Override
    public SignResultVo signDataByP7De(byte[] inputData, String pin){
        this.signResult=new SignResultVo();
        HashMap<String, Object> param=new HashMap<String, Object>();
        param.put("inputData", inputData);
        param.put("pin", pin);
        MKeyResultVo verifyResultVo = StringUtil.validateParams(param);
        ProcessCode.resultCode = verifyResultVo.getResultCode();
        ProcessCode.resultDesc = verifyResultVo.getResultDesc();
        if(verifyResultVo.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
            MKeyResultVo resultVO = openApplication();
            ProcessCode.resultCode = resultVO.getResultCode();
            ProcessCode.resultDesc = resultVO.getResultDesc();
            if(resultVO.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
                // 验证PIN
            	com.renlelio.mshield.hskf.payload.StatusHolder holder_hskf = mHSKF_Appliction.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                this.signResult.setResultCode(holder_hskf.getCode());
                this.signResult.setResultDesc(SoResultConstant.transferSOFResultVo(holder_hskf.getCode()).getResultDesc());
                if (holder_hskf.getCode() == 0) {
                    //P7Detached签名
                    byte[] sigBlob = signRawData(inputData,true);
                    // The input bytes become a String with the platform default charset before
                    // packaging, while the signature was computed over the raw bytes.
                    this.signResult =p7DetachedSign(sigBlob,new String(inputData));
                    if(this.signResult.getResultCode()==0){
                        PinDialogManager.addUserPin(applicationName, pin);
                    }else{
                        LogHelper.error("SignatureImpl", "signDataByP7De_p7DetachedSignEacn失败" + this.signResult.toString());
                    }
                    ProcessCode.resultCode = this.signResult.getResultCode();
                    ProcessCode.resultDesc = this.signResult.getResultDesc();
                } else {
                    LogHelper.error("SignatureImpl", "signDataByP7De_HSKF_VerifyPIN失败" + holder_hskf.getCode());
                }
            }else{
                LogHelper.error("SignatureImpl", "signDataByP7De_openAppliction失败" + resultVO.toString());
            }
        }else{
            String log = "signDataByP7De参数校验失败" + inputData;
            LogHelper.error("SignatureImpl", log);
        }
        return this.signResult;
    }
    /**
     * Returns true only when the device confirms the signature; every false path leaves the reason
     * in ProcessCode.
     */
    @Override
    public boolean verifyData(String signatureStr, byte[] inputData, String signerCert){
        String errorLog;
        HashMap<String, Object> param=new HashMap<String, Object>();
        param.put("signature", signatureStr);
        param.put("inputData", inputData);
        param.put("cert", signerCert);
        MKeyResultVo resultVO = StringUtil.validateParams(param);
        if(resultVO.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()) {
            // Returns null on any decoding or parsing failure, which stops verification below.
            byte[] signerPublicKey = getPublicKeyFromCert(signerCert);
            // Preset so that the early returns for a missing key or digest report SAR_IN_DATA_ERR,
            // replacing the status set by getPublicKeyFromCert.
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            if (signerPublicKey == null) {
                errorLog = "verifyData_获取证书公钥摘要失败";
                LogHelper.error("SignatureImpl", errorLog);
                return false;
            }
            // The user ID must match the one used while signing or the digests differ: empty for
            // RSA, the fixed 16-byte value for any other algorithm.
            if(AlgorithmConstants.getAsyNameByAsyAlgName(this.asyAlgName).equals("RSA")){
                defaultUserId = new byte[0];
            }else {
                defaultUserId = "1234567812345678".getBytes();
            }
            LogHelper.error("----验证签名--->>>","1SignatureImpl_verifyData_---签名者公钥--->>"+Arrays.toString(signerPublicKey)+"--签名者公钥长度-->>"+signerPublicKey.length);
            // Hashes with the certificate's public key, mirroring signRawData, which hashed with
            // the container's own public key.
            byte[] hashData = computeDigest(inputData, signerPublicKey);
            if (hashData == null) {
                errorLog = "verifyData_digest摘要失败";
                LogHelper.error("SignatureImpl", errorLog);
                return false;
            }
            LogHelper.info("----hashData----->", "2SignatureImpl_verifyData_" + Base64.encodeToString(hashData, Base64.NO_WRAP));
            try {
                boolean isValidate;
                if(AlgorithmConstants.getAsyNameByAsyAlgName(this.asyAlgName).equals("RSA")){
                    // The signature is Base64 text; a decoding error or device exception falls
                    // into the catch below and reports SAR_SIGNATURE_VERIFY_FAILED.
                    isValidate= this.device.HSKF_RSAVerify(signerPublicKey, hashData, Base64Util.decode(signatureStr));
                }else{
                    isValidate =this.device.HSKF_ECCVerify(signerPublicKey, hashData, Base64Util.decode(signatureStr));
                }
                if (isValidate) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    // Operation type "2" is recorded only after a successful verification.
                    CertNetApiImpl.getInstance(context).recordOperation(this.userId, this.applicationName, this.containerName, "2");
                    return true;
                } else {
                    errorLog = "verifyData_验签失败";
                    LogHelper.error("SignatureImpl", errorLog);
                    ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                    return false;
                }
            } catch (Exception e) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                return false;
            }
        }else{
            errorLog = "verifyData入参错误" + signatureStr + "|" + signerCert + "|" + inputData;
            LogHelper.error("SignatureImpl", errorLog);
            // Passes on the parameter-check status so the caller sees which input was rejected.
            ProcessCode.resultCode = resultVO.getResultCode();
            ProcessCode.resultDesc = resultVO.getResultDesc();
            return false;
        }
    }
    @Override
    public boolean verifyDataByP7(String p7SignedData){
        // A null or empty string skips parsing and reports SAR_IN_DATA_ERR.
        if(p7SignedData!=null&&!p7SignedData.equals("")){
            try {
                byte[] p7Data=Base64Util.decode(p7SignedData);
                P7SignDataInfo p7SignDataInfo= CertParser.getInstance().parseP7(p7Data);
                if(p7SignDataInfo!=null){
                    // The plain data is stored in the parsed package as Base64 and is decoded back
                    // to the signed bytes.
                    byte[] inputData= Base64Util.decode(p7SignDataInfo.getPlainData());
                    // Return value and ProcessCode come from verifyData; the trailing
                    // SAR_IN_DATA_ERR lines run only when parsing fails or throws.
                    return verifyData(p7SignDataInfo.getSignBlob(), inputData,p7SignDataInfo.getCert());
                }else{
                    LogHelper.error("SignatureImpl", "verifyDataByP7_p7SignDataInfo为null"+p7SignedData);
                }
            } catch (Exception e) {
                LogHelper.error("SignatureImpl", "verifyDataByP7"+e.getMessage());
                e.printStackTrace();
            }
        }
        ProcessCode.resultCode=ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
        ProcessCode.resultDesc=ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
        return false;
    }
    @Override
    public boolean verifyDataByP7De(String p7DetachedSignedData, byte[] originalData) {
        if(p7DetachedSignedData!=null&&!p7DetachedSignedData.equals("")){
            try {
                byte[] p7Data=Base64Util.decode(p7DetachedSignedData);
                P7SignDataInfo p7SignDataInfo= CertParser.getInstance().parseP7(p7Data);
                if(p7SignDataInfo!=null){
                    return verifyData(p7SignDataInfo.getSignBlob(), originalData,p7SignDataInfo.getCert());
                }else{
                    LogHelper.error("SignatureImpl", "verifyDataByP7De_p7SignDataInfo为null"+p7DetachedSignedData);
                }
            } catch (Exception e) {
                LogHelper.error("SignatureImpl", "verifyDataByP7De"+e.getMessage());
                e.printStackTrace();
            }
        }
        ProcessCode.resultCode=ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
        ProcessCode.resultDesc=ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
        return false;
    }
    /**
     * Starts from SAR_CERT_NOT_EXIST, which stands when enumeration returns null or does not list
     * applicationName.
     */
    private MKeyResultVo openApplication() {
        MKeyResultVo resultVO=new MKeyResultVo();
        resultVO.setResultCode(SAR_CERT_NOT_EXIST.getResultCode());
        resultVO.setResultDesc(SAR_CERT_NOT_EXIST.getResultDesc());
        // 获取应用列表
        List<String> applications = device.HSKF_EnumApplication();
        // Only an application that enumeration lists is opened, so a missing one never reaches
        // HSKF_OpenApplication.
        if(applications!=null && applications.contains(applicationName)) {
            // 打开指定应用
            mHSKF_Appliction = device.HSKF_OpenApplication(applicationName);
            if (mHSKF_Appliction != null) {
                resultVO.setResultCode(SAR_OK.getResultCode());
                resultVO.setResultDesc(SAR_OK.getResultDesc());
            }else{
                // When opening fails, whatever status ProcessCode holds at that moment is copied
                // into the result.
                resultVO.setResultCode(ProcessCode.resultCode);
                resultVO.setResultDesc(ProcessCode.resultDesc);
            }
        }
        return resultVO;
    }
    /**
     * Same pattern as openApplication; with no open application it returns SAR_CERT_NOT_EXIST
     * without touching the device.
     */
    private MKeyResultVo openContainer() {
        MKeyResultVo resultVO=new MKeyResultVo();
        resultVO.setResultCode(SAR_CERT_NOT_EXIST.getResultCode());
        resultVO.setResultDesc(SAR_CERT_NOT_EXIST.getResultDesc());
        // 获取容器列表
        if(mHSKF_Appliction!=null){
            List<String> containers = mHSKF_Appliction.HSKF_EnumContainer();
            if (containers != null && containers.contains(containerName)) {
                // 打开指定容器
                mHSKF_Container = mHSKF_Appliction.HSKF_OpenContainer(containerName);
                if (mHSKF_Container != null) {
                    resultVO.setResultCode(SAR_OK.getResultCode());
                    resultVO.setResultDesc(SAR_OK.getResultDesc());
                } else {
                    resultVO.setResultCode(ProcessCode.resultCode);
                    // The description is looked up from the code through SoResultConstant instead
                    // of reusing ProcessCode.resultDesc.
                    resultVO.setResultDesc(SoResultConstant.transferSOFResultVo(ProcessCode.resultCode).getResultDesc());
                }
            }
        }
        return resultVO;
    }
    /**
     * Wraps a raw signature: a null blob gives SAR_SIGNATURE_FAILED, a missing certificate
     * SAR_CERT_NOT_EXIST, and success returns the Base64 signature with the Base64 certificate.
     */
    private SignResultVo signP1(byte[] signData) {
        this.signResult = new SignResultVo();
        signResult.setResultCode(SAR_SIGNATURE_FAILED.getResultCode());
        signResult.setResultDesc(SAR_SIGNATURE_FAILED.getResultDesc());
        if (signData == null) {
            return this.signResult;
        } else {
            // A non-null signData means signRawData opened the container, so mHSKF_Container is
            // set here.
            byte[] certDataNew = mHSKF_Container.HSKF_ExportCertificate(true);
            if (certDataNew != null) {
                String encapP1Data = Base64Util.encode(signData, signData.length);
                LogHelper.error("----encapP1Data--->", "1SignatureImpl_p1SignEacn_" + encapP1Data + "...");
                this.signResult.setSignData(encapP1Data);
                this.signResult.setCert(Base64Util.encode(certDataNew));
                this.signResult.setResultCode(SAR_OK.getResultCode());
                this.signResult.setResultDesc(SAR_OK.getResultDesc());
                LogHelper.error("----encapP1Data--->", "456synchroRecord");
                // Operation type "1" is recorded only when a signature is returned.
                CertNetApiImpl.getInstance(context).recordOperation(this.userId,this.applicationName, this.containerName, "1");
            } else {
                signResult.setResultCode(SAR_CERT_NOT_EXIST.getResultCode());
                signResult.setResultDesc(SAR_CERT_NOT_EXIST.getResultDesc());
            }
            return this.signResult;
        }

    }
    /**
     * Decodes the Base64 certificate, parses it and decodes the Base64 public key stored in
     * CertInfo; every failure returns null and sets SAR_SIGNATURE_VERIFY_FAILED.
     */
    private byte[] getPublicKeyFromCert(String certData) {
        try {
            byte[] tmpSignerCertBytes = Base64Util.decode(certData);
            CertInfo certInfo = CertParser.getInstance().parseCert(tmpSignerCertBytes);
            // If parseCert returns null, this call throws and the outer catch handles it.
            if (certInfo.getPublicKey() != null) {
                try {
                    return Base64Util.decode(certInfo.getPublicKey());
                } catch (Exception e) {
                    ProcessCode.resultCode=ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                    ProcessCode.resultDesc=ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                }
            } else {
                LogHelper.error("SignatureImpl", " 根据证书获取公钥失败" + certInfo.toString());
                ProcessCode.resultCode=ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc=ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
            }
        } catch (Exception e) {
            LogHelper.error("SignatureImpl", " 根据证书获取公钥异常" + e.getMessage());
            ProcessCode.resultCode=ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
            ProcessCode.resultDesc=ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
        }
        return null;
    }
    /**
     * One-shot digest: initialise with hashAlg, the public key and the current shared user ID,
     * hash the whole input, then close the handle; returns null when initialisation fails.
     */
    private byte[] computeDigest(byte[] inputData, byte[] publicKey) {
        // Logs the algorithm code in hexadecimal, for example 255 appears as ff.
        LogHelper.error("----签名----->", "1SignatureImpl_digest_----摘要算法---->>" + Integer.toString(hashAlg, 16));
        mHSKF_digest = device.HSKF_DigestInit(hashAlg, publicKey, defaultUserId);
        if (mHSKF_digest != null) {
            byte[] mHashData = this.mHSKF_digest.HSKF_Digest(inputData);
            // Closed after every digest, so each call opens a fresh handle.
            this.mHSKF_digest.SKF_CloseDigest();
            return mHashData;
        } else {
            LogHelper.error("----签名----->", "2SignatureImpl_digest_----摘要算法---->>mHSKF_digest为null");
            return null;
        }
    }
    /**
     * Opens the container on every call and returns the raw signature bytes, or null when the
     * container, digest or device signature fails.
     */
    private byte[] signRawData(byte[] inputData, boolean hashFlag) {
        this.signResult=new SignResultVo();
        LogHelper.error("---->", "1SignatureImpl_signData_" + this.hashAlg + "...");
        MKeyResultVo resultVO = openContainer();
        if (resultVO.getResultCode() == SAR_OK.getResultCode()) {
            byte[] hashData;
            // With hashFlag false the input is treated as an existing hash and signed directly;
            // both callers here pass true.
            if (hashFlag) {
                if(AlgorithmConstants.getAsyNameByAsyAlgName(this.asyAlgName).equals("RSA")){
                    defaultUserId = new byte[0];
                }else {
                    defaultUserId = "1234567812345678".getBytes();
                }
                // The container's own public key goes into the digest, matching verifyData, which
                // uses the public key from the signer certificate.
                byte[] signerPublicKey = mHSKF_Container.HSKF_ExportPublicKey(true);
                hashData = computeDigest(inputData, signerPublicKey);
                LogHelper.info("------------->", "2SignatureImpl_signData_" + Base64.encodeToString(inputData, Base64.NO_WRAP));
            } else {
                hashData = inputData;
            }
            if (hashData != null) {
                LogHelper.info("----hashData----->", "4SignatureImpl_signData_" + Base64.encodeToString(hashData, Base64.NO_WRAP));
                byte[] signatureBlob;
                // The same algorithm name picks both the user ID above and the RSA or ECC signing
                // call, keeping them consistent.
                if(AlgorithmConstants.getAsyNameByAsyAlgName(this.asyAlgName).equals("RSA")){
                    signatureBlob = mHSKF_Container.HSKF_RSASignData(hashData);
                }else{
                    signatureBlob=mHSKF_Container.HSKF_ECCSignData(hashData);
                }
                if (signatureBlob != null) {
                    return StringUtil.copyBytes(signatureBlob);
                }
            }
            // Reached when the digest or the device signature returned null; callers receive null
            // and build their own SAR_SIGNATURE_FAILED result.
            LogHelper.error("SignatureImpl", "hashData值为null,签名失败。");
            this.signResult.setResultCode(SAR_SIGNATURE_FAILED.getResultCode());
            this.signResult.setResultDesc(SAR_SIGNATURE_FAILED.getResultDesc());
        } else {
            LogHelper.error("openContainer", " openContainer 失败");
            // Keeps the container error code, for example SAR_CERT_NOT_EXIST when the container is
            // not listed.
            this.signResult.setResultCode(resultVO.getResultCode());
            this.signResult.setResultDesc(resultVO.getResultDesc());
        }
        return null;
    }
    /**
     * Builds an attached P7 package from an existing signature; requires the container opened by
     * signRawData. A null blob gives SAR_SIGNATURE_FAILED and a missing certificate
     * SAR_CERT_NOT_EXIST.
     */
    public SignResultVo p7Sign(byte[] sigBlob, byte[] inputData){
        this.signResult=new SignResultVo();
        if(sigBlob != null){
            byte[] certDataNew = mHSKF_Container.HSKF_ExportCertificate(true);
            if(certDataNew != null){
                // The certificate is set before packaging, so a packaging failure still returns
                // it.
                this.signResult.setCert(Base64Util.encode(certDataNew));
                // CertParser receives the numeric asymmetric algorithm so the package matches the
                // key type.
                Integer asyAlg=AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName);
                LogHelper.error("----eccSignatureBlob---->", "1SignatureImpl_p7SignEacn_" + Base64.encodeToString(sigBlob, Base64.NO_WRAP));
                LogHelper.error("----certDataNew---->", "2SignatureImpl_p7SignEacn_" + Base64.encodeToString(certDataNew, Base64.NO_WRAP));
                LogHelper.error("----inputData---->", "3SignatureImpl_p7SignEacn_" + inputData + "...");
                String encapP7Data = CertParser.getInstance().p7Sign(sigBlob, inputData,certDataNew,asyAlg);
                if(encapP7Data!=null){
                    this.signResult.setSignData(encapP7Data);
                    this.signResult.setCert(Base64Util.encode(certDataNew));
                    this.signResult.setResultCode(SAR_OK.getResultCode());
                    this.signResult.setResultDesc(SAR_OK.getResultDesc());
                    // Operation type "1" is recorded only after a package is produced.
                    CertNetApiImpl.getInstance(context).recordOperation(this.userId, this.applicationName, this.containerName, "1");
                }else{
                    LogHelper.error("SignatureImpl", "createP7AttachedSignPkg失败，encapP7Data为null");
                    this.signResult.setResultCode(SAR_SIGNATURE_FAILED.getResultCode());
                    this.signResult.setResultDesc(SAR_SIGNATURE_FAILED.getResultDesc());
                }
            }else{
                this.signResult.setResultCode(SAR_CERT_NOT_EXIST.getResultCode());
                this.signResult.setResultDesc(SAR_CERT_NOT_EXIST.getResultDesc());
            }
        }else{
            this.signResult.setResultCode(SAR_SIGNATURE_FAILED.getResultCode());
            this.signResult.setResultDesc(SAR_SIGNATURE_FAILED.getResultDesc());
        }
        return  this.signResult;
    }
    /**
     * Detached counterpart of p7Sign taking the plain data as a String; the same failure codes
     * apply and the container must already be open.
     */
    public SignResultVo p7DetachedSign(byte[] sigBlob, String plainData){
        this.signResult=new SignResultVo();
        if(sigBlob != null){
            byte[] certDataNew = mHSKF_Container.HSKF_ExportCertificate(true);
            if(certDataNew != null){
                this.signResult.setCert(Base64Util.encode(certDataNew));
                Integer asyAlg=AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName);
                LogHelper.error("----eccSignatureBlob---->", "1SignatureImpl_p7DetachedSignEacn_" + Base64.encodeToString(sigBlob, Base64.NO_WRAP));
                LogHelper.error("----certDataNew---->", "2SignatureImpl_p7DetachedSignEacn_" + Base64.encodeToString(certDataNew, Base64.NO_WRAP));
                LogHelper.error("----inputData---->", "3SignatureImpl_p7DetachedSignEacn_" + plainData + "...");
                // The package is built from the signature, certificate and plain text but is
                // checked later against caller-supplied bytes in verifyDataByP7De.
                String encapP7Data = CertParser.getInstance().p7DetachedSign(sigBlob,plainData,certDataNew,asyAlg);
                if(encapP7Data!=null){
                    this.signResult.setSignData(encapP7Data);
                    this.signResult.setCert(Base64Util.encode(certDataNew));
                    this.signResult.setResultCode(SAR_OK.getResultCode());
                    this.signResult.setResultDesc(SAR_OK.getResultDesc());
                    // Operation type "1" is recorded for a successful detached package as well.
                    CertNetApiImpl.getInstance(context).recordOperation(this.userId, this.applicationName, this.containerName, "1");
                }else{
                    LogHelper.error("SignatureImpl", "encapP7Data为null");
                    LogHelper.error("SignatureImpl", "encapP7Data为null");
                    this.signResult.setResultCode(SAR_SIGNATURE_FAILED.getResultCode());
                    this.signResult.setResultDesc(SAR_SIGNATURE_FAILED.getResultDesc());
                }
            }else{
                this.signResult.setResultCode(SAR_CERT_NOT_EXIST.getResultCode());
                this.signResult.setResultDesc(SAR_CERT_NOT_EXIST.getResultDesc());
            }
        }else{
            LogHelper.error("SignatureImpl", "encapP7Data为null");
            this.signResult.setResultCode(SAR_SIGNATURE_FAILED.getResultCode());
            this.signResult.setResultDesc(SAR_SIGNATURE_FAILED.getResultDesc());
        }
        return  this.signResult;
    }
}
