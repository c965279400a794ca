/*
 * Implements PIN-guarded PKCS#7 digital envelope encryption and decryption against a key device
 * reached through the HSKF interfaces, plus extraction of fields from PKCS#7 signed data.
 * Decryption validates the inputs, opens the application, verifies the PIN and then unwraps the
 * envelope's session key inside the container to decrypt the payload. Encryption reads the
 * recipient certificate's public key, has the container export a session key wrapped under that
 * key, encrypts with it and builds the envelope. The application and container handles are stored
 * in fields, so openApplication must run before openContainer, and openContainer before any
 * session-key step. Every public path reports its outcome through the static
 * ProcessCode.resultCode and resultDesc, and returns null on failure.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import android.util.Base64;

import com.renlelio.mshield.hskf.bytes.ByteArrays;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.payload.KeyAgreeParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.P7EnvDataInfo;
import com.renlelio.mshield.sof.entity.P7SignDataInfo;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.utils.Base64Util;
import com.renlelio.mshield.sof.utils.CertParser;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the device handle and the configured names. The application and container fields stay null
 * until openApplication and openContainer fill them, and each envelope call reopens them.
 */
public class PKCS7PinImpl implements PKCS7WithPin {
    public HSKF_Device device;
    /**
     * Set by openApplication. openContainer reads it, so it must be non-null before any container
     * work.
     */
    public HSKF_Appliction application;
    /**
     * Set by openContainer and used directly by the session-key import and export calls.
     */
    public HSKF_Container container;
    public String appName;
    public String containerName;
    /**
     * Chooses between the RSA and SM2 export paths and supplies the asymmetric algorithm ID
     * written into a new envelope.
     */
    public String asyAlgName;

    public PKCS7PinImpl(HSKF_Device device, String appName, String containerName, String asyAlgName){
        this.device = device;
        this.appName = appName;
        this.containerName = containerName;
        this.asyAlgName = asyAlgName;
    }

    
    /**
     * Opens the container, then asks it for a new session key wrapped under the recipient public
     * key. The result carries the live key handle (getAgreeKey) used for encryption and the
     * wrapped key bytes (getKeyData) stored in the envelope. Returns null if the container cannot
     * be opened or the asymmetric name maps to neither RSA nor SM2.
     */
    private KeyAgreeParam exportSessionKey(String symAlgName, byte[] remotePubKey){
        String alg = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        MKeyResultVo voo = openContainer();
        KeyAgreeParam keyAgreeParam = null;
        // openContainer reports SAR_CERT_NOT_EXIST when no application is open, so this relies on
        // openApplication having run first.
        if(voo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
            int symmAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(symAlgName);
            if("RSA".equals(alg)){
                keyAgreeParam = container.HSKF_RSAExportSessionKey(symmAlg, remotePubKey);
            }else if("SM2".equals(alg)){
                keyAgreeParam = container.HSKF_ECCExportSessionKey(symmAlg, remotePubKey,
                        HskfConstants.FLAG_DEFAULT);
            }
        }
        return keyAgreeParam;
    }

    // 打开应用
    private MKeyResultVo openApplication(){
        // The default result is "not exist". It is overwritten only when the name is enumerated,
        // so an unknown or null appName, or a null enumeration, keeps this code.
        MKeyResultVo resultVp = new MKeyResultVo();
        resultVp.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        resultVp.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        List<String> appList = device.HSKF_EnumApplication();
        if (appList != null && appList.contains(appName)) {
            application = device.HSKF_OpenApplication(appName);
            if (null != application) {
                resultVp.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                resultVp.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            } else{
                // When the open call returns null, whatever the static ProcessCode currently holds
                // is copied into the result instead of a fixed code.
                resultVp.setResultCode(ProcessCode.resultCode);
                resultVp.setResultDesc(ProcessCode.resultDesc);
            }

        }
        return resultVp;
    }

    /**
     * 数字信封解析
     * @param p7Data p7数字信封
     * @return 解密后的明文
     */
    private String analyzeEnvelope(String p7Data){

        // Step numbers in the log tags ("1" to "6") mark the order of the envelope-opening stages
        // in the log output.
        LogHelper.error("------------p7DataDecode--------->", "1" + "PKCS7Impl_analyzeEnvlope_P7数字信封-->>" + p7Data);

        //Base64解码
        byte[] p7DataDecode;
        try{
            // A decode exception yields SAR_DIS_ENV_FAILED before the device is touched.
            p7DataDecode = Base64Util.decode(p7Data);                // P7消息
        }catch(Exception e){
            ProcessCode.resultCode = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc();
            return null;
        }

        // The container is opened only after decoding succeeds, and it relies on the application
        // that decryptEnvelope opened.
        MKeyResultVo voo = openContainer();
        String plaintext = null;
        if(voo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode() ||
                (p7DataDecode == null && p7DataDecode.length <= 0)){
            // The container's own failure code is passed on instead of the generic envelope
            // failure.
            ProcessCode.resultCode = voo.getResultCode();
            ProcessCode.resultDesc = voo.getResultDesc();
            return null;
        }

        // The parser returns the algorithm IDs, the wrapped session key and the ciphertext, each
        // with an explicit length. The arrays are trimmed to those lengths below instead of being
        // used whole.
        P7EnvDataInfo p7EnvDataInfo = CertParser.getInstance().parseP7EnvelopedData(p7DataDecode);             //数字信封解析
        if (p7EnvDataInfo != null) {
            int asyAlgId = p7EnvDataInfo.getAsyAlgorithm();                                                     //非对称算法ID
            int symAlgId = p7EnvDataInfo.getSymAlgorithm();                                                     //对称算法ID
            byte[] keyCipherData = p7EnvDataInfo.getKeyCipherData();                                            //密钥密文
            int keyCipherDataLen = p7EnvDataInfo.getKeyCipherDataLen();                                         //密钥密文长度
            byte[] cipherData = p7EnvDataInfo.getCipherData();                                                  //加密密文
            int cipherDataLen = p7EnvDataInfo.getCipherDataLen();                                               //加密密文长度

            LogHelper.error("---------parseP7EnvelopedData-------->", "2" + "PKCS7Impl_analyzeEnvlope_--非对称算法->>>" + asyAlgId
                    + "--对称算法->>>" + symAlgId + "--密钥密文长度--" + keyCipherDataLen);
            LogHelper.error("---------ImportSessionKey-------->", "3" + "PKCS7Impl_analyzeEnvlope_--会话密钥密文->>>"
                    + Base64Util.encode(keyCipherData, keyCipherDataLen));
            LogHelper.error("---------ImportSessionKey-------->", "4" + "PKCS7Impl_analyzeEnvlope_--加密密文->>>"
                    + Base64Util.encode(cipherData,cipherDataLen));

            // The IV is chosen by symmetric family: 8 bytes by default, 16 bytes for SM4 or AES.
            // makeEnvelope uses the same rule, and the two must stay in step or decryption will
            // not reproduce the plaintext.
            String symEasyName = AlgorithmConstants.getSymmNameBySymmAlg(symAlgId);
            String iv = "asdqwerf";
            if("SM4".equals(symEasyName) || "AES".equals(symEasyName)){
                iv = "asdqwerfdxcvasdf";
            }
            // copyPrefix trims the wrapped key to keyCipherDataLen. The ciphertext makes a Base64
            // round trip that keeps only its first cipherDataLen bytes; for example, a 32-byte
            // array with a length of 16 passes 16 bytes. Mode and padding are both passed as 0.
            byte[] decryptBytes = decryptWithSessionKey(symAlgId, ByteArrays.copyPrefix(keyCipherData, keyCipherDataLen),
                    iv.getBytes(), 0, 0, Base64.decode(Base64Util.encode(cipherData, cipherDataLen).getBytes(),
                            Base64.NO_WRAP));

            if (decryptBytes!= null) {       //用协商密钥解密
                try {
                    // The bytes are turned into a String with the platform default charset.
                    plaintext = new String(decryptBytes);
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    LogHelper.error("---------Decrypt-------->", "5" + "PKCS7Impl_analyzeEnvlope_--解密后的明文长度-->>" + plaintext.length());
                    return plaintext;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every failure after the container opens ends here with SAR_DIS_ENV_FAILED: a null parse,
        // a null decryption or an exception while building the string.
        ProcessCode.resultCode = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc();
        return null;
    }

    /**
     * 定义一个私有方法，用协商密钥解密
     *
     * @param agreementKey 协商密钥
     * @return 解密后的数据
     */
    private byte[] decryptWithSessionKey(int symAlgId, byte[] agreementKey, byte[] iv,
                             int mode, int padding, byte[] needdecrypt) {
        byte[] decryptBytes = null;
        // Importing hands the wrapped key bytes to the container, which turns them into a usable
        // key handle. This needs the container field to be open already.
        HSKF_AgreeKey sessionKey = container.HSKF_ImportSessionKey(symAlgId,agreementKey);
        if (sessionKey != null) {
            // The result is null if the import fails, if DecryptInit does not return SAR_OK, or if
            // the decrypt call itself returns null.
            StatusHolder initStatus = sessionKey.HSKF_DecryptInit(iv, mode, padding);

            LogHelper.error("---------DecryptInit-------->", "5" + "PKCS7Impl_analyzeEnvlope_---结果码>>>" + initStatus.getCode());

            if (initStatus.getCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                decryptBytes = sessionKey.HSKF_Decrypt(needdecrypt);
            }
            // The key handle is closed whenever the import succeeded, even after a failed init, so
            // every imported key is released.
            StatusHolder status = sessionKey.HSKF_CloseKeyOperatin();
            LogHelper.error("----p7数字信封----关闭会话秘钥句柄结果码-->>", "6" + "PKCS7Impl_analyzeEnvlope_"+ status.getCode() +"...");
        }
        return decryptBytes;
    }

    /**
     * Takes the key handle from exportSessionKey. A null handle returns null without any device
     * call.
     */
    private byte[] encryptWithSessionKey(HSKF_AgreeKey sessionKey, byte[] iv,
                                         int mode, int padding, byte[] needEncrypt){

        byte[] encryptBytes = null;
        if (sessionKey != null) {
            StatusHolder initStatus = sessionKey.HSKF_EncryptInit(iv, mode, padding);

            LogHelper.debug("----------encInitResult----------->","1"+"PKCS7Impl_encryptP7_返回的结果"+ initStatus.getCode());

            // The init result is compared with the literal 0, not with the SAR_OK constant used
            // elsewhere.
            if ((initStatus.getCode()) == 0) {
                encryptBytes = sessionKey.HSKF_Encrypt(needEncrypt);
                // Both branches close the key operation, so each exported session key handle
                // serves exactly one encryption.
                sessionKey.HSKF_CloseKeyOperatin();
            }else{
                sessionKey.HSKF_CloseKeyOperatin();
            }
        }
        return encryptBytes;
    }


    // 打开容器
    private MKeyResultVo openContainer(){
        // Follows the same pattern as openApplication. The result stays "not exist" when no
        // application is open or the container name is not enumerated.
        MKeyResultVo resultVo = new MKeyResultVo();
        resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        if(application != null){
            List<String> contronerList = application.HSKF_EnumContainer();
            if (contronerList !=null && contronerList.contains(containerName)) {
                container = application.HSKF_OpenContainer(containerName);
                if(null != container) {
                    resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                }else{
                    // A null container copies the current static ProcessCode values into the
                    // result.
                    resultVo.setResultCode(ProcessCode.resultCode);
                    resultVo.setResultDesc(ProcessCode.resultDesc);
                }
            }
        }
        return resultVo;
    }

    @Override
    public String disEnvData(String pin, String p7Data) {
        // The interface entry point, which delegates to decryptEnvelope.
        return decryptEnvelope(pin, p7Data);
    }

    /**
     * Order: validate both inputs, open the application, verify the PIN, then open and decrypt the
     * envelope. Each step runs only if the previous one returned SAR_OK.
     */
    public String decryptEnvelope(String pin, String p7Data){
        HashMap<String, Object> params = new HashMap<>();
        params.put("p7Data", p7Data);
        params.put("pin", pin);
        MKeyResultVo vo = StringUtil.validateParams(params);
        String plainText = null;
        if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
            vo = openApplication();
            if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                // The PIN check's code is translated into a result and stored in ProcessCode
                // before the outcome is tested, so a wrong PIN is reported through that translated
                // code.
                StatusHolder holder = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                MKeyResultVo resultVo = SoResultConstant.transferSOFResultVo(holder.getCode());
                ProcessCode.resultCode = resultVo.getResultCode();
                ProcessCode.resultDesc = resultVo.getResultDesc();
                // The raw device code, not the translated one, decides whether decryption goes
                // ahead.
                if(holder.getCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                    plainText = analyzeEnvelope(p7Data);
                    if(!StringUtil.isEmpty(plainText)){
                        // The PIN is cached under appName only after a non-empty plaintext comes
                        // back, so a failed or empty decryption does not store it.
                        PinDialogManager.addUserPin(appName, pin);
                    }
                }
                // Returns here once the application is open, even when the PIN failed. ProcessCode
                // then holds the PIN or envelope result.
                return plainText;
            }
        }
        // Reached only when parameter validation or openApplication failed, and it reports that
        // step's code.
        ProcessCode.resultCode = vo.getResultCode();
        ProcessCode.resultDesc = vo.getResultDesc();
        return null;
    }

    @Override
    public String envData(String cert, String symAlg, byte[] inputData) {

        // The interface entry point, which delegates to makeEnvelope.
        return makeEnvelope(cert, symAlg, inputData);
    }

    public String makeEnvelope(String cert, String symAlgName, byte[] data){

        AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        // The short family name is used only to choose the IV length below.
        String symEasyName = AlgorithmConstants.getSymmNameBySymmAlgName(symAlgName);

        HashMap<String, Object> params = new HashMap<>();
        params.put("cert", cert);
        params.put("symAlg", symAlgName);
        params.put("asymAlg", asyAlgName);
        params.put("inputData", data);

        String p7EnvData = null;
        MKeyResultVo vo;

        // Only these five symmetric algorithm names are accepted. Any other name returns
        // SAR_NOT_SUPPORT_YET_ERR without touching the device.
        if( "SM4_ECB".equals(symAlgName) || "SM4_CBC".equals(symAlgName) ||
                "3DES_ECB".equals(symAlgName) || "DES_CBC".equals(symAlgName) ||
                "AES_ECB".equals(symAlgName)){
            LogHelper.info("PKCS7Impl","PKCS7Impl_envDataLogicp7算法通过");

            vo = StringUtil.validateParams(params);
            // The && short-circuits, so openApplication runs only after validation passes. vo is
            // reassigned, so the else branch reports whichever of the two failed.
            if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()
                    && (vo = openApplication()).getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                LogHelper.debug("----------校验参数通过----------->","1"+"PKCS7Impl_envDataLogic_校验参数通过");
                try {
                    LogHelper.debug("----------封装数字信封----------->","2"+"PKCS7Impl_envDataLogic_----证书入参---->>>"+cert);
                    byte[] certByte = Base64Util.decode(cert);
                    LogHelper.debug("----------校验参数通过----------->","3"+"PKCS7Impl_envDataLogic_校验参数通过" + certByte);
                    if (certByte != null || certByte.length >= 0) {
                        // The certificate is parsed to obtain the recipient public key, which it
                        // holds as Base64 and which is decoded before export.
                        CertInfo certInfo = CertParser.getInstance().parseCert(certByte);
                        LogHelper.error("----------certInfo----------->","4"+"PKCS7Impl_envDataLogic_校验参数通过" + certInfo);
                        if(certInfo != null){
                            String remotePubKey = certInfo.getPublicKey();
                            //证书(公钥)
                            KeyAgreeParam keyAgreeParam = exportSessionKey(symAlgName,
                                    Base64Util.decode(remotePubKey));
                            // A null result means the container could not be opened or the
                            // asymmetric algorithm is neither RSA nor SM2. Both fall through to
                            // SAR_ENV_FAILED.
                            if( keyAgreeParam!= null) {
                                // This must match the IV rule in analyzeEnvelope: 8 bytes, or 16
                                // for SM4 and AES.
                                String iv = "asdqwerf";
                                if("SM4".equals(symEasyName) || "AES".equals(symEasyName)){
                                    iv = "asdqwerfdxcvasdf";
                                }
                                byte[] encryptBytes =
                                        encryptWithSessionKey(keyAgreeParam.getAgreeKey(), iv.getBytes(), 0, 0, data);

                                if (encryptBytes != null) {
                                    int asyAlgId = AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName);//非对称算法及ID
                                    int symAlgId = AlgorithmConstants.getSymmAlgBySymmAlgName(symAlgName);//对称算法及ID
                                    LogHelper.debug("----------makeP7EnvelopedData----------->","5"+"PKCS7Impl_envDataLogic_--对称算法-->>" + symAlgId + "--非对称算法-->>" + asyAlgId);
                                    // The envelope combines the ciphertext, the symmetric
                                    // algorithm ID, the wrapped session key bytes, the asymmetric
                                    // algorithm ID and the recipient certificate bytes.
                                    p7EnvData = CertParser.getInstance().makeP7EnvelopedData(encryptBytes, encryptBytes.length,
                                            symAlgId, keyAgreeParam.getKeyData(), keyAgreeParam.getKeyData().length,
                                            asyAlgId, certByte);
                                    if (p7EnvData != null) {
                                        LogHelper.debug("----------makeP7EnvelopedData----------->","6"+"PKCS7Impl_envDataLogic_--数字信封--->>>"+p7EnvData);
                                        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                                        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                                        return p7EnvData;
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // Exceptions from decoding, parsing or encryption are logged and end in the
                    // same SAR_ENV_FAILED result as a null step.
                    LogHelper.error("PKCS7", "Exception：" + e.getMessage());
                    e.printStackTrace();
                }
                // Reached by every path after validation that did not return an envelope.
                ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
            }else{
                LogHelper.error("PKCS7", "1envDataLogic参数错误： " + cert + "|" + symAlgName + "|" + asyAlgName + "|" + data);
                // 参数不通过
                ProcessCode.resultCode = vo.getResultCode();
                ProcessCode.resultDesc = vo.getResultDesc();
            }
        }else{
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
        }
        return null;
    }

    /**
     * 获取P7信封的签名值
     * @param p7Data 数字信封
     * @param signDataType 签名数据类型 1原文 2 签名值 3证书
     * @param p7Type p7类型
     */
    @Override
    public String getP7SignDataInfo(String p7Data, int signDataType, int p7Type){
        HashMap<String, Object> params = new HashMap<>();
        params.put("p7Data", p7Data);
        params.put("signDataType", signDataType);
        params.put("p7Type", p7Type);
        MKeyResultVo vo = StringUtil.validateParams(params);
        if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){

        }else{
            // The log records p7Data twice; p7Type is not included.
            LogHelper.error("PKCS7", "入参错误:" + p7Data + "|" + signDataType + "|"+p7Data);
            ProcessCode.resultCode = vo.getResultCode();
            ProcessCode.resultDesc = vo.getResultDesc();
            return null;
        }
        // A p7Type of 1 goes through the detached parser, whose result is never read for original
        // text. Asking for signDataType 1 with it is therefore rejected before decoding.
        if(p7Type == 1 && signDataType == 1){
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        byte[] p7DataDecode;
        String p7DataInfo = null;
        try{
            p7DataDecode = Base64Util.decode(p7Data);                // P7消息
        }catch(Exception e){
            LogHelper.error("PKCS7", "p7解析失败:" + e.getMessage());
            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
            return null;
        }
        // An empty or null decode is reported as SAR_ANAL_P7_SIGNATURE_FAILED, the same code as a
        // parse failure.
        if (p7DataDecode != null && p7DataDecode.length > 0) {
            P7SignDataInfo p7DataInfoObject;
            try{
                // A p7Type of 0 selects the attached parser and 1 the detached one. Any other
                // value produces null and the parse-failure code below.
                if (p7Type == 0) {
                    p7DataInfoObject = CertParser.getInstance().parseAttachedP7SignedData(p7DataDecode);
                }else if (p7Type == 1) {
                    p7DataInfoObject = CertParser.getInstance().parseDetachedP7SignedData(p7DataDecode);
                }else{
                    p7DataInfoObject = null;
                }
            }catch (Exception e){
                LogHelper.error("PKCS7", "p7解析p7签名值信息出错:" + e.getMessage());
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                return null;
            }

            if (p7DataInfoObject == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                LogHelper.error("PKCS7", "p7解析p7签名值信息出错p7DataInfo==null");

                return null;
            }else{
                try{
                    // The original text is held as Base64 in the parsed object, so it is decoded
                    // and read as UTF-8 before it is returned.
                    if (signDataType == 1) {
                        if(p7Type != 1){
                            //原文
                            p7DataInfo = StringUtil.bytesToString(Base64Util.decode(p7DataInfoObject.getPlainData()), "utf-8");
                        }

                    }else if(signDataType == 2){
                        //签名值
                        p7DataInfo = p7DataInfoObject.getSignBlob();
                    }else if(signDataType == 3){
                        //证书
                        p7DataInfo = p7DataInfoObject.getCert();
                    }
                    // A signDataType other than 1, 2 or 3 reaches this point with p7DataInfo still
                    // null, and the code is still set to SAR_OK.
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    return p7DataInfo;
                }catch (Exception e){
                    LogHelper.error("PKCS7", "1p7解析p7签名值信息出错" + e.getMessage());
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                    return null;
                }
            }
        }else{
            LogHelper.error("PKCS7", "p7解析失败p7Decode为:" + p7DataDecode);
            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
            return null;
        }
    }
}
