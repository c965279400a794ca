/*
 * Builds parameter maps for certificate requests and posts them to service URLs through
 * NetworkUtils. Each interface method puts the caller's values into a HashMap, mostly only when
 * they are non-empty. It then appends device identifiers from FileUtil and from the shared
 * SystemInfoUtil, and sends the map with encryptedPost to a URL read from a fresh ServiceUrls.
 * recordOperation instead uses postPlain and returns nothing. One lazily created instance is
 * shared through getInstance and keeps the Context it was first given.
 */
package com.renlelio.mshield.sof.net.impl;

import android.content.Context;

import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.net.api.CertNetApi;
import com.renlelio.mshield.sof.utils.FileUtil;
import com.renlelio.mshield.sof.utils.NetworkUtils;
import com.renlelio.mshield.sof.utils.StringUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.renlelio.mshield.sof.utils.network.ServiceUrls;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

import java.util.HashMap;

/**  
 * @Description: 证书相关网络请求
 */
public class CertNetApiImpl implements CertNetApi {
    /**
     * Shared instance, set by the first getInstance call and reused afterwards.
     */
    public static CertNetApiImpl instance;
    /**
     * Used both to read the cipher equipment id through FileUtil and as the Context handed to
     * every NetworkUtils post.
     */
    public Context context;
    /**
     * Built once in the constructor from the same context, and read by every method that adds
     * device fields to a request.
     */
    public SystemInfoUtil deviceInfo;

    
    public CertNetApiImpl(Context context) {
        this.context = context;
        this.deviceInfo = new SystemInfoUtil(context);
    }

    /**
     * The first call wins. getInstance(a) followed by getInstance(b) returns the object holding a,
     * and b is ignored.
     */
    public static CertNetApiImpl getInstance(Context context) {
        if (instance == null) {
            instance = new CertNetApiImpl(context);
        }
        return instance;
    }

    @Override
    public NetResultVo applyEnterpriseCert(Enterprise enterprise, String appCode, String userId, String CSR, String userScene, int alg, String caFlag) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();
        if(enterprise!=null){
            paramMap.put("enterprise", enterprise);
        }
        if(!StringUtil.isEmpty(appCode)){
            paramMap.put("appId",appCode);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId", userId);
        }
        // "2" is sent for enterprise applications, while applyUserCert sends "1" to the same URL.
        paramMap.put("certType","2");
        if(!StringUtil.isEmpty(CSR)){
            paramMap.put("csr", CSR);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene",userScene);
        }
        // Zero means the alg key is left out entirely. Any other value is sent as text, for
        // example alg 1 becomes "1".
        if(alg != 0){
            paramMap.put("alg", ""+alg);
        }
        // caFlag is put without a check, so a null caFlag still appears as a key with a null
        // value; HashMap accepts null values.
        paramMap.put("caFlag", caFlag);
        // The full device block follows: cipher equipment id, IMEI, OS version, manufacturer,
        // model, build time, Android id and serial. The apply and reissue methods and
        // uploadCertRecord repeat it unchanged.
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("oSVersion", deviceInfo.getOsVersion());
        paramMap.put("manufacturers", deviceInfo.getManufacturer());
        paramMap.put("phoneModels", deviceInfo.getModel());
        paramMap.put("time", deviceInfo.getBuildTime());
        paramMap.put("androidId", deviceInfo.getAndroidId());
        paramMap.put("serial", deviceInfo.getSerial());

        
        ServiceUrls sUrls = new ServiceUrls();
        return NetworkUtils.encryptedPost(context, sUrls.applyCertUrl, paramMap);
    }


    @Override
    public NetResultVo reissueEnterpriseCert(Enterprise enterprise, String appId, String userId, String CSR,
                                                                String userScene, int alg, String caFlag, String signCertSerial, String encCertSerial) {
        HashMap<String,Object> paramMap = new HashMap<String, Object>();
        if(enterprise!=null){
            paramMap.put("enterprise", enterprise);
        }
        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId", appId);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId", userId);
        }
        if(!StringUtil.isEmpty(CSR)){
            // In reissue requests the CSR is sent under the publicKey key, not csr as in the apply
            // methods.
            paramMap.put("publicKey", CSR);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene", userScene);
        }
        paramMap.put("signCertSn",signCertSerial);
        paramMap.put("encCertSn",encCertSerial);
        paramMap.put("caFlag",caFlag);
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("oSVersion", deviceInfo.getOsVersion());
        paramMap.put("manufacturers", deviceInfo.getManufacturer());
        paramMap.put("phoneModels", deviceInfo.getModel());
        paramMap.put("time", deviceInfo.getBuildTime());
        paramMap.put("androidId", deviceInfo.getAndroidId());
        paramMap.put("serial", deviceInfo.getSerial());

        ServiceUrls sUrls = new ServiceUrls();
        return NetworkUtils.encryptedPost(context, sUrls.reissueCertUrl, paramMap);
    }


    @Override
    public NetResultVo applyUserCert(User user, String appCode, String userId, String CSR, String userScene,int alg, String caFlag) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();

        if(user!=null){
            paramMap.put("user", user);
        }

        if(!StringUtil.isEmpty(appCode)){
            paramMap.put("appId",appCode);
        }

        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId", userId);
        }
        paramMap.put("certType","1");
        if(!StringUtil.isEmpty(CSR)){
            paramMap.put("csr", CSR);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene", userScene);
        }

        if(alg != 0){
            paramMap.put("alg", ""+alg);
        }

        paramMap.put("caFlag", caFlag);
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("oSVersion", deviceInfo.getOsVersion());
        paramMap.put("manufacturers", deviceInfo.getManufacturer());
        paramMap.put("phoneModels", deviceInfo.getModel());
        paramMap.put("time", deviceInfo.getBuildTime());
        paramMap.put("androidId", deviceInfo.getAndroidId());
        paramMap.put("serial", deviceInfo.getSerial());

        ServiceUrls  sUrls=new ServiceUrls();
        return NetworkUtils.encryptedPost(context,sUrls.applyCertUrl,paramMap);
    }



    @Override
    public NetResultVo reissueUserCert(User user, String appId, String userId, String CSR,
                               String userScene, int alg, String caFlag, String signCertSerial, String encCertSerial) {
        HashMap<String,Object> paramMap = new HashMap<String, Object>();
        if(user!=null){
            paramMap.put("user", user);
        }
        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId", appId);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId", userId);
        }
        if(!StringUtil.isEmpty(CSR)){
            paramMap.put("publicKey", CSR);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene", userScene);
        }
        paramMap.put("signCertSn",signCertSerial);
        paramMap.put("encCertSn",encCertSerial);
        paramMap.put("caFlag",caFlag);
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("oSVersion", deviceInfo.getOsVersion());
        paramMap.put("manufacturers", deviceInfo.getManufacturer());
        paramMap.put("phoneModels", deviceInfo.getModel());
        paramMap.put("time", deviceInfo.getBuildTime());
        paramMap.put("androidId", deviceInfo.getAndroidId());
        paramMap.put("serial", deviceInfo.getSerial());
        ServiceUrls sUrls = new ServiceUrls();
        return NetworkUtils.encryptedPost(context, sUrls.reissueCertUrl, paramMap);
    }

    @Override
    public NetResultVo queryCertInfo(String appId, String userId, String userScene) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();
        if(!StringUtil.isEmpty(appId)&&appId.length()<=32){
            paramMap.put("appId",appId);
        }
        if(!StringUtil.isEmpty(userId)&&userId.length()<=32){
            paramMap.put("userId",userId);
        }
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("userScene", userScene);
        paramMap.put("time", deviceInfo.getBuildTime());
        paramMap.put("androidId", deviceInfo.getAndroidId());
        paramMap.put("serial", deviceInfo.getSerial());

        ServiceUrls sUrls = new ServiceUrls();
        return NetworkUtils.encryptedPost(context, sUrls.checkCertUrl, paramMap);
    }

    @Override
    public NetResultVo updateCertStatus(final String appId,final String userId,final String userScene, final int status) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();
        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId",appId);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId",userId);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene",userScene);
        }
        if(status != 0){
            paramMap.put("status",""+status);
        }
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());

        ServiceUrls sUrls=new ServiceUrls();
        return NetworkUtils.encryptedPost(context,sUrls.updateCertStatusUrl,paramMap);
    }

    @Override
    public NetResultVo verifyDeviceHmac(String appId, String userId, String cipherEquipmentId, String IMEI, String hmac) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();
        if(!StringUtil.isEmpty(appId)&&appId.length()<=32){
            paramMap.put("appId",appId);
        }
        if((!StringUtil.isEmpty(userId))&&(userId.length()<=32)){
            paramMap.put("userId",userId);
        }else {
            return new NetResultVo();
        }
        if((!StringUtil.isEmpty(cipherEquipmentId))&&(cipherEquipmentId.length()<=64)){
            paramMap.put("cipherEquipmentId",cipherEquipmentId);
        }
        if((!StringUtil.isEmpty(IMEI))&&(IMEI.length()<=32)){
            paramMap.put("IMEI",IMEI);
        }
        if(!StringUtil.isEmpty(hmac)){
            paramMap.put("hmac",hmac);
        }

        ServiceUrls sUrls = new ServiceUrls();
        return NetworkUtils.encryptedPost(context, sUrls.securityPolicySynUrl, paramMap);
    }

    @Override
    public NetResultVo applyCertForMonths(String appId, String userId, String userScene, String publicKey, String caFlag, int month) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();
        if(!StringUtil.isEmpty(publicKey)){
            paramMap.put("publicKey",publicKey);
        }
        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId",appId);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId",userId);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene",userScene);
        }
        paramMap.put("month",""+month);
        paramMap.put("caFlag",caFlag);
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());

        ServiceUrls sUrls=new ServiceUrls();
        return NetworkUtils.encryptedPost(context,sUrls.updateCertUrl,paramMap);
    }

    @Override
    public NetResultVo renewCertForMonths(String appId, String userId, String userScene, String publicKey, String caFlag, String month) {
        HashMap<String,Object> paramMap=new HashMap<String, Object>();
        if(!StringUtil.isEmpty(publicKey)){
            paramMap.put("publicKey",publicKey);
        }
        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId",appId);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId",userId);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene",userScene);
        }
        paramMap.put("caFlag",caFlag);
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("month",month);

        ServiceUrls sUrls=new ServiceUrls();
        return NetworkUtils.encryptedPost(context,sUrls.updateSkeyCertUrl,paramMap);
    }


    @Override
    public NetResultVo uploadCertRecord(String appId, String userId, String userScene, String signCert, String encCert, String scsn, String ecsn,
                                           int AlgType, String startDate, String endDate, String issuerDN, String subjectDN, String encPrivateKey, int certType) {

        HashMap<String,Object> paramMap = new HashMap<String, Object>();
        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId", appId);
        }
        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId", userId);
        }
        if(!StringUtil.isEmpty(userScene)){
            paramMap.put("userScene", userScene);
        }
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        paramMap.put("IMEI", deviceInfo.getImei());
        paramMap.put("oSVersion", deviceInfo.getOsVersion());
        paramMap.put("manufacturers", deviceInfo.getManufacturer());
        paramMap.put("phoneModels", deviceInfo.getModel());
        paramMap.put("time", deviceInfo.getBuildTime());
        paramMap.put("androidId", deviceInfo.getAndroidId());
        paramMap.put("serial", deviceInfo.getSerial());

        if(!StringUtil.isEmpty(signCert)){
            paramMap.put("signCert", signCert);
        }

        // encCert is always present: a null or empty value becomes an empty string rather than
        // being left out.
        paramMap.put("encCert", StringUtil.isEmpty(encCert) ? "" : encCert);

        // algType and certType are put as Integer objects, whereas the other methods put alg and
        // certType as strings.
        paramMap.put("algType", AlgType);
        paramMap.put("scsn", scsn);
        paramMap.put("ecsn", ecsn);

        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("issuerDN", issuerDN);
        paramMap.put("subjectDN", subjectDN);
        paramMap.put("encprivatekey", encPrivateKey);
        paramMap.put("certType", certType);

        ServiceUrls sUrls = new ServiceUrls();
        return  NetworkUtils.encryptedPost(context, sUrls.uploadCertUrl, paramMap);
    }


    /**
     * Not declared in CertNetApi. It posts in plain text and returns nothing, so the caller cannot
     * see whether the request succeeded.
     */
    public void recordOperation(String appId, String userId, String cipherEquipmentId, String operaTpe) {
        HashMap<String,Object> paramMap = new HashMap<String, Object>();

        if(!StringUtil.isEmpty(appId)){
            paramMap.put("appId", appId);
        }

        if(!StringUtil.isEmpty(userId)){
            paramMap.put("userId",userId);
        }

        if(!StringUtil.isEmpty(operaTpe)){
            paramMap.put("operaTpe",operaTpe);
        }

        if(!StringUtil.isEmpty(cipherEquipmentId)){
            // The cipherEquipmentId argument is sent under the userScene key, while the
            // cipherEquipmentId key is filled from FileUtil on the next line.
            paramMap.put("userScene",cipherEquipmentId);
        }
        paramMap.put("cipherEquipmentId", FileUtil.getCipherEquipmentId(context));
        // The operation time comes from SystemInfoUtil.getTimeStamp rather than from deviceInfo's
        // build time, which the other methods send under the time key.
        paramMap.put("ioperaTime", SystemInfoUtil.getTimeStamp());
        paramMap.put("IMEI", deviceInfo.getImei());

        ServiceUrls sUrls = new ServiceUrls();
        // This is the only post in the class made with postPlain instead of encryptedPost, and its
        // result is discarded.
        NetworkUtils.postPlain( context, sUrls.plainTextSynCertRecordUrl, paramMap);
    }
}
