/*
 * Builds signed and encrypted envelopes for a server and opens, decrypts and verifies envelopes
 * coming back from it, all through a software cryptographic device. openContainer runs a fixed
 * chain: list applications, open the admin application, verify its PIN, list containers, open the
 * container, export its public key. It leaves the opened application and container in static
 * fields. encryption and decrypt each call openContainer first and then use those fields. If it
 * fails, they return its result unchanged. Both also depend on key material already stored in
 * NetworkUtils static fields (serverExchangeKey, serverSignKey, keyType), and encryption writes
 * the device key back into NetworkUtils.signPublicKey.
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
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;
import com.renlelio.mshield.sof.utils.network.entity.ResponseVo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DeviceKeyOperationUtil {
    public static String logTag="DeviceKeyOperationUtil";
    /**
     * Overwritten on every openContainer call. Because these fields are static, all callers in the
     * process share one application and container handle.
     */
    public static HSKF_Appliction application;
    public static HSKF_Container container;
    /**
     * Holds the session key handle from the last encryption, or the imported key from the last
     * decrypt, whichever ran most recently.
     */
    public  static HSKF_AgreeKey symmKey;


    /**
     * Each step must succeed before the next one runs. A missing name, a null handle or a nonzero
     * PIN code skips every remaining step and reaches the single failure exit at the bottom.
     */
    public static NetResultVo openContainer(Context con) {
        LogHelper.info(logTag,"1"+logTag+"_openContainer_设备容器打开中...");
        String resultCode = "";
        String resultDesc = "";
        List<String> applicationList = null;
        List<String> containerList = null;
        NetResultVo resultVo = new NetResultVo();
        HSKF_Device device =SoftDevice.getInstance();
        //枚举设备应用
        applicationList = device.HSKF_EnumApplication();
        LogHelper.info(logTag,"2"+logTag+"_openContainer_设备应用枚举");
        if(applicationList!=null&&applicationList.contains(HskfConstants.DEFAULT_ADMIN_NAME)){
            //打开设备应用
            application = device.HSKF_OpenApplication(HskfConstants.DEFAULT_ADMIN_NAME);
            LogHelper.info(logTag,"3"+logTag+"_openContainer_设备应用打开");
            if(application!=null){
                LogHelper.info(logTag,"4"+logTag+"_openContainer_设备PIN验证");
                //设备PIN验证
                if(application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE,HskfConstants.DEFAULT_ADMIN_PIN).getCode()==0){
                    //设备容器枚举
                    containerList = application.HSKF_EnumContainer();
                    LogHelper.info(logTag,"5"+logTag+"_openContainer_设备容器枚举");
                    if(containerList!=null&&containerList.contains(HskfConstants.DEFAULT_SO_NAME)){
                        //设备容器打开
                        container = application.HSKF_OpenContainer(HskfConstants.DEFAULT_SO_NAME);
                        LogHelper.info(logTag,"6"+logTag+"_openContainer_设备容器打开");
                        if(container!=null){
                            //设备公钥获取
                            byte[] encpublicKey = container.HSKF_ExportPublicKey(true);
                            LogHelper.error(logTag,"7"+logTag+"_openContainer_设备公钥获取");
                            // Also requires a stored equipment id. getCipherEquipmentId returns
                            // "fffffffff" when the id file is missing, unreadable or empty, so a
                            // device whose id was never saved always fails here, even with a valid
                            // key.
                            if(encpublicKey!=null&&!FileUtil.getCipherEquipmentId(con).equals("fffffffff")) {
                                LogHelper.info(logTag,"8"+logTag+"_openContainer_设备容器打开成功");
                                resultCode= NetResultConstant.NET_OK.getResultCode();
                                resultDesc= NetResultConstant.NET_OK.getResultDesc();
                                resultVo.setResultCode(resultCode);
                                resultVo.setResultDesc(resultDesc);
                                resultVo.setEncpuublickey(Base64.encodeToString(encpublicKey, Base64.NO_WRAP));
                                return resultVo;
                            }
                        }
                    }
                }
            }
        }

        // Unlike the success path, the failure code and description come from ProcessCode's static
        // fields rather than a fixed constant. The reported reason is whatever those fields hold
        // at this moment.
        LogHelper.error(logTag,"9"+logTag+"_openContainer_"+"2"+logTag+"_checkTime_设备容器打开失败");
        resultVo.setResultCode(""+ProcessCode.resultCode);
        resultVo.setResultDesc(ProcessCode.resultDesc);

        return resultVo;
    }
    //加密
    public static  NetResultVo encryption(Context con,byte[] input1){

        String resultCode ="";
        String resultDesc ="";
        NetResultVo resultVo = new NetResultVo();

        try {
            HSKF_Device device= SoftDevice.getInstance();
            //设备容器打开
            resultVo=DeviceKeyOperationUtil.openContainer(con);
            if(!resultVo.getResultCode().equals(NetResultConstant.NET_OK.getResultCode())){
                return resultVo;
            }

            // 读取设备公钥
            String signPublicKey=resultVo.getEncpuublickey();
            NetworkUtils.signPublicKey=signPublicKey;
            byte[] serverSignPublickey = Base64.decode(signPublicKey.getBytes(), Base64.NO_WRAP);
            //摘要初始化
            HSKF_Digest digest = device.HSKF_DigestInit(HskfConstants.FLAG_READ, serverSignPublickey,"1234567812345678".getBytes());
            LogHelper.debug(logTag,"1"+logTag+"_encryption_encryption 摘要初始化");
            if(digest!=null){
                //原文主要内容进行摘要
                byte[] digestBytes = digest.HSKF_Digest(input1);
                LogHelper.debug(logTag,"2"+logTag+"_encryption_encryption 原文进行摘要");
                if(digestBytes!=null){
                    LogHelper.info(logTag,"3"+logTag+"_encryption_encryption 摘要值："+ Base64.encodeToString(digestBytes, Base64.NO_WRAP));
                    //原文主要内容摘要后签名
                    byte[] mainContentSignatureBytes = container.HSKF_ECCSignData(digestBytes);
                    LogHelper.info(logTag,"4"+logTag+"_encryption_encryption 原文进行签名");
                    if(mainContentSignatureBytes!=null){
                        String mainContentSignature = new String(Base64.encode(mainContentSignatureBytes, Base64.NO_WRAP));
                        // Clears the application's secure state once signing is done. Session key
                        // export and encryption run after this point.
                        application.HSKF_ClearSecureState();
                        //服务器的密钥交换公钥
                        byte[] serverEncPubKey = Base64.decode(NetworkUtils.serverExchangeKey.getBytes(), Base64.NO_WRAP);
                        //生成并导出密文会话密钥
                        KeyAgreeParam keyAgreeParam = container.HSKF_ECCExportSessionKey(HskfConstants.OPT_MAC_DATA,serverEncPubKey,NetworkUtils.keyType);
                        LogHelper.debug(logTag,"5"+logTag+"_encryption_encryption 生成并导出密文会话密钥");
                        LogHelper.info(logTag,"6"+logTag+"_encryption_encryption 会话密钥密文："+ Base64.encodeToString(keyAgreeParam.getKeyData(), Base64.NO_WRAP));
                        if(keyAgreeParam.getCode()==0){

                            symmKey=keyAgreeParam.getAgreeKey();

                            // Uses an empty IV and zero for both numeric parameters. decrypt
                            // initialises with the same values.
                            byte[] iv =new byte[]{};

                            //加密初始化
                            LogHelper.debug(logTag,"7"+logTag+"_encryption_encryption 加密初始化");
                            if(symmKey.HSKF_EncryptInit(iv,0,0).getCode()==0){
                                //对称加密
                                byte[] mainContentBytes=input1;
                                byte[] encryptContentBytes = symmKey.HSKF_Encrypt(mainContentBytes);
                                LogHelper.debug(logTag,"8"+logTag+"_encryption_encryption 进行对称加密");
                                if(encryptContentBytes!=null){
                                    String cipherEquipmentId = FileUtil.getCipherEquipmentId(con);
                                    String finalMainContent = new String(Base64.encode(encryptContentBytes, Base64.NO_WRAP));
                                    String encryptionSessionKey =new String(Base64.encode(keyAgreeParam.getKeyData(), Base64.NO_WRAP));
                                    // The key names are a contract with the receiver. decrypt
                                    // reads kInfo, entcyInfo and signInfo back through ResponseVo,
                                    // so renaming any of them breaks both directions.
                                    HashMap<String,Object> dataMap = new HashMap<>();
                                    dataMap.put("cipherEquipmentId",cipherEquipmentId);
                                    dataMap.put("entcyInfo",finalMainContent);
                                    dataMap.put("kInfo",encryptionSessionKey);
                                    dataMap.put("signInfo",mainContentSignature);

                                    String reJson=JsonOperation.mapToJson(dataMap).toString();
                                    LogHelper.info(logTag,"9"+logTag+"_encryption_encryption 加密成功");
                                    LogHelper.debug(logTag,"10"+logTag+"_encryption_encryption 加密结果："+reJson);
                                    resultCode= NetResultConstant.NET_OK.getResultCode();
                                    resultDesc= NetResultConstant.NET_OK.getResultDesc();
                                    resultVo.setResultCode(resultCode);
                                    resultVo.setResultDesc(resultDesc);
                                    resultVo.setStringOut(reJson);
                                    return resultVo;
                                }

                            }

                        }

                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        LogHelper.error(logTag,"11"+logTag+"_encryption_encryption 加密失败");
        // resultVo may still hold the public key set by openContainer. Only the code and
        // description are overwritten here.
        resultCode= NetResultConstant.NET_SYMMETRICENCRYPTION_ERROR.getResultCode();
        resultDesc= NetResultConstant.NET_SYMMETRICENCRYPTION_ERROR.getResultDesc();
        resultVo.setResultCode(resultCode);
        resultVo.setResultDesc(resultDesc);

        return  resultVo;
    }

    //对称解密
    public static NetResultVo decrypt(Context con ,String input1){

        String resultCode ="";
        String resultDesc ="";
        ResponseVo response;
        NetResultVo resultVo = new NetResultVo();
        try {
            JSONObject jsonObject =new JSONObject(input1);
            // Parsed before the container is opened, so malformed JSON fails without touching the
            // device.
            response = (ResponseVo)JsonOperation.jsonToEntity(jsonObject,ResponseVo.class);

            HSKF_Device device =SoftDevice.getInstance();
            //设备容器打开
            resultVo=openContainer(con);
            if(!resultVo.getResultCode().equals(NetResultConstant.NET_OK.getResultCode())){
                return resultVo;
            }

            String keyAgreementResponse =response.getkInfo();

            LogHelper.info(logTag,"1"+logTag+"_decrypt_decrypt 设备公钥加密密文："+keyAgreementResponse);
            //设备私钥解密
            byte[] sessionKeyNativeBytes = container.HSKF_DecryptBySM2SignPriKey(Base64.decode(keyAgreementResponse, Base64.NO_WRAP));
            LogHelper.debug(logTag,"2"+logTag+"_decrypt_decrypt 设备私钥解密");
            if(sessionKeyNativeBytes!=null) {

                LogHelper.info(logTag,"3"+logTag+"_decrypt_decrypt 对称密钥长度："+sessionKeyNativeBytes.length);

                // Imports the raw key bytes as a new handle, replacing whatever handle encryption
                // left in symmKey.
                symmKey = device.HSKF_SetSymmKey(sessionKeyNativeBytes, HskfConstants.OPT_MAC_DATA);
                LogHelper.debug(logTag,"4"+logTag+"_decrypt_decrypt 获取对称操作句柄");
                if (symmKey != null) {

                    byte[] iv =new byte[]{};

                    //解密初始化
                    LogHelper.debug(logTag,"5"+logTag+"_decrypt_decrypt 摘要初始化");
                    if (symmKey.HSKF_DecryptInit(iv,0,0).getCode() == 0) {

                        String mainContentInfo =response.getEntcyInfo();

                        //数据对称解密
                        byte[] outputData = symmKey.HSKF_Decrypt(Base64.decode(mainContentInfo.getBytes(), Base64.NO_WRAP));
                        LogHelper.debug(logTag,"6"+logTag+"_decrypt_decrypt 数据对称解密");
                        if (outputData != null) {
                            // Converted with the platform default charset only for the log. The
                            // returned value is the raw outputData.
                            String originalText = new String(outputData);
                            LogHelper.info(logTag,"7"+logTag+"_decrypt_---------> 解密出来的原文长度： "+originalText.length());

                            // NetworkUtils.serverSignKey must be set beforehand. The same decoded
                            // key is used both to key the digest and to verify the signature.
                            byte[] serverSignPublicKey = Base64.decode(NetworkUtils.serverSignKey.getBytes(), Base64.NO_WRAP);

                            HSKF_Digest digest = device.HSKF_DigestInit(HskfConstants.FLAG_READ, serverSignPublicKey,"1234567812345678".getBytes());
                            LogHelper.info(logTag,"8"+logTag+"_decrypt_decrypt 摘要初始化");
                            if(digest!=null){

                                byte[] outputDigestBytes = digest.HSKF_Digest(outputData);
                                LogHelper.info(logTag,"9"+logTag+"_decrypt_decrypt 进行原文摘要");
                                if(outputDigestBytes!=null){
                                    LogHelper.info(logTag,"10"+logTag+"_decrypt_decrypt 进行原文验签");
                                    // The signature in signInfo is checked against the digest of
                                    // the decrypted bytes. Only a true result returns success. A
                                    // wrong key or altered data falls through to
                                    // NET_SYMMETRICDECRYPTION_ERROR, and no plaintext is returned.
                                    boolean results = device.HSKF_ECCVerify(serverSignPublicKey,outputDigestBytes,Base64.decode(response.getSignInfo().getBytes(), Base64.NO_WRAP));
                                    if(results){
                                        LogHelper.info(logTag,"11"+logTag+"_decrypt_---------> 解密成功结束 ");
                                        resultCode= NetResultConstant.NET_OK.getResultCode();
                                        resultDesc= NetResultConstant.NET_OK.getResultDesc();
                                        resultVo.setResultCode(resultCode);
                                        resultVo.setResultDesc(resultDesc);
                                        resultVo.setByteOut(outputData);
                                        return resultVo;
                                    }

                                }

                            }

                        }

                    }

                }

            }

        }catch (Exception e){
            // Exceptions from JSON parsing, Base64 decoding or null fields are printed and end in
            // the generic decryption error.
            e.printStackTrace();
        }

        LogHelper.error(logTag,"12"+logTag+"_decrypt_decrypt 解密失败");
        resultCode= NetResultConstant.NET_SYMMETRICDECRYPTION_ERROR.getResultCode();
        resultDesc= NetResultConstant.NET_SYMMETRICDECRYPTION_ERROR.getResultDesc();
        resultVo.setResultCode(resultCode);
        resultVo.setResultDesc(resultDesc);
        return  resultVo;
    }




}
