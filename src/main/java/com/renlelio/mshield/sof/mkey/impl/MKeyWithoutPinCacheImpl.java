/*
 * Adds PIN caching to the dialog-driven, no-PIN key API. Construction switches PinDialogManager
 * into cache mode with new, empty PIN and time maps. setCache and clearCache edit those maps for
 * an initialized container. Every other method passes straight through to MKeyWithoutPinImpl,
 * which either forwards to its MKeyImpl delegate or validates arguments and builds an operation
 * wrapper. As a result, caching changes only PinDialogManager's state and not the call path.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.utils.CryptoUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: MKeyWithoutPinCacheImpl
 * @Description: MKeyWithoutPin 缓存实现
 */
public class MKeyWithoutPinCacheImpl extends MKeyWithoutPinImpl {

    /**
     * super(context) sets cacheEnabled to false and creates the MKeyImpl delegate. The cache setup
     * below must run after that call, or the parent constructor would switch caching back off.
     */
    public MKeyWithoutPinCacheImpl(Context context) {
        super(context);
        // Replacing both maps with new ones throws away any PINs and timestamps cached by an
        // earlier instance, because the fields are static.
        PinDialogManager.pinCache = new HashMap<>();
        PinDialogManager.timeCache = new HashMap<>();
        PinDialogManager.cacheEnabled = true;
    }


    /**
     * @Description: 设置缓存
     * @Param: []
     * @return: boolean
     */
    public boolean setCache() {
        // Both cache operations need an initialized container, because they act on
        // MKeyImpl.userId. Otherwise they record SAR_NOT_INITIALIZE through
        // CryptoUtils.setLastError and return false without touching the maps.
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return false;
        }
        // Passes only the current MKeyImpl.userId to PinDialogManager.removeUserPin, so entries
        // held for other users stay as they are.
        PinDialogManager.removeUserPin(MKeyImpl.userId);
        return true;
    }

    /**
     * @Description: 删除缓存
     * @Param: []
     * @return: boolean
     */
    public boolean clearCache() {
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return false;
        }
        // Calls PinDialogManager.clearUserPins with no user filter, unlike setCache, which is
        // scoped to the current user.
        PinDialogManager.clearUserPins();
        return true;
    }

    /**
     * @Description: 获取管控证书的信息
     * @Param: []
     * @return: com.renlelio.mshield.sof.entity.UserCert
     */
    @Override
    public UserCert getUserList() {
        // Reaches MKeyImpl through the inherited delegate. The cache mode set by the constructor
        // has no effect on how this result is produced here.
        return super.getUserList();
    }

    /**
     * @Description: 获取所有用户的证书列表
     * @Param: []
     * @return: java.util.List
     */
    @Override
    public List<UserCert> getAllUserList() {
        return super.getAllUserList();
    }

    /**
     * @Description: 公钥加密
     * @Param: [InData]
     * @return: java.lang.String
     */

    @Override
    public String encMsg(byte[] InData) {
        // Forwards InData unchanged to the delegate, so the encoding of the returned String is
        // decided by MKeyImpl.encMsg.
        return super.encMsg(InData);
    }

    /**
     * @Description: 私钥解密
     * @Param: [base64EnvData]
     * @return: byte[]
     */

    @Override
    public byte[] decMsg(String base64EnvData) {
        return super.decMsg(base64EnvData);
    }

    /**
     * @Description: 检查证书的合法性
     * @Param: [base64Cert]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo checkCert(String base64Cert) {
        return super.checkCert(base64Cert);
    }

    /**
     * @Description: 获取最新错误码
     * @Param: []
     * @return com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo getLastError() {
        // Forwards to MKeyImpl.getLastError, which the setCache and clearCache error paths above
        // feed through CryptoUtils.setLastError.
        return super.getLastError();
    }

    /**
     * @return com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin
     * @Description: 对称密码对象
     * @Param: [userScene, algorithm, symAlg]
     */

    @Override
    public SymmetricWithoutPin getSymmetricInstance(String userScene, String algorithm, String symAlg) {
        // The parent validates initialization and arguments and returns null on failure, so
        // callers must check for null.
        return super.getSymmetricInstance(userScene, algorithm, symAlg);
    }

    /**
     * @return AsymmetricWithoutPin
     * @Description: 公钥体系操作
     */
    @Override
    public AsymmetricWithoutPin getAsymmetricInstance(String userScene, String algorithm) {
        return super.getAsymmetricInstance(userScene, algorithm);
    }

    /**
     * @param signAlg 签名算法类型
     * @return com.renlelio.mshield.sof.signature.SignatureWithoutPin
     * @description:属性证书签名
     */

    @Override
    public SignatureWithoutPin getSignatureInstance(String userScene, String algorithm, String signAlg) {
        return super.getSignatureInstance(userScene, algorithm, signAlg);
    }

    /**
     * @return com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin
     * @description:PKCS7容器类
     */
    @Override
    public PKCS7WithoutPin getPKCS7Instance(String userScene, String algorithm) {
        return super.getPKCS7Instance(userScene, algorithm);
    }

    /**
     * @return java.lang.String
     * @Description: 获取SDK版本
     */
    @Override
    public String getVersion() {
        // Goes through the parent to MKeyImpl.getVersion instead of reading a constant directly.
        return super.getVersion();
    }

    /**
     * @Description: 密钥容器初始化
     * @Param: [appId, userId, forceInit]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean forceInit) {
        return super.initialize(appId, userId, forceInit);
    }

    /**
     * @Description: 修改管控PIN
     * @Param: [context, callback]
     * @return: void
     */
    @Override
    public void modifyPIN(Context context, final MKeyResultVoCallBack callback) {
        // Runs the parent's dialog flow. The result arrives asynchronously through callback, not
        // as a return value.
        super.modifyPIN(context, callback);
    }

    /**
     * @Description: 解锁管控PIN
     * @Param: []
     * @return: boolean
     */

    @Override
    public boolean unlockPIN() {
        return super.unlockPIN();
    }

    /**
     * @Description: 删除密钥容器
     * @Param: []
     * @return: boolean
     */
    @Override
    public boolean deleteKey() {
        return super.deleteKey();
    }

    /**
     * @return com.renlelio.mshield.sof.certoper.CertOperWithoutPin
     * @Description: 产生证书请求(CSR)
     * @Param: [userScene, algorithm, certSN, algKeyLen, forceGenkey]
     */
    @Override
    public CertOperWithoutPin getCertOperInstance(String userScene, String algorithm, String certSN, int algKeyLen, boolean forceGenkey) {
        // The parent checks the key length before initialization, so either check can produce the
        // null return.
        return super.getCertOperInstance(userScene, algorithm, certSN, algKeyLen, forceGenkey);
    }

}
