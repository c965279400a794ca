package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

import java.util.List;

/**
 * @ClassName: MKeyWithPinImpl
 * @Description: MKeyWithPin 接口实现类
 */
public class MKeyWithPinImpl extends MKeyImpl {
    /**
     * Caching is process-wide static state; creating this object turns it off for any cache
     * instance built earlier.
     */
    public MKeyWithPinImpl(Context context) {
        super(context);
        PinDialogManager.cacheEnabled = false;
    }

    /**
     * @return java.lang.String
     * @Description: 获取SDK版本
     */
    @Override
    public String getVersion() {
        // Returns the constant directly instead of going through MKeyImpl.
        return ConstantPartOfConfig.sdk_version;
    }

    /**
     * @Description: 密钥容器初始化
     * @Param: [appId, userId, forceInit]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean forceInit) {
        // Initialization state is kept in static fields of MKeyImpl, shared by all instances.
        return super.initialize(appId, userId, forceInit);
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
     * @Description: 获取管控证书的信息
     * @Param: []
     * @return: com.renlelio.mshield.sof.entity.UserCert
     */
    @Override
    public UserCert getUserList() {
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
     * @Description: 修改管控PIN
     * @Param: [oldPin, newPin]
     * @return: boolean
     */
    @Override
    public boolean modifyPIN(String oldPin, String newPin) {
        // PINs are decrypted only after initialization, because the key comes from
        // MKeyImpl.device; before that they pass through unchanged and the parent call decides the
        // result.
        if (MKeyImpl.initialized) {
            // 容器密码以加密形式传入，使用前需要解密
            if (!StringUtil.isEmpty(oldPin)) {
                // Empty or null PINs are left as they are, so the parent sees the original empty
                // value, not a decryption result.
                oldPin = CryptoUtils.decrypt(oldPin, MKeyImpl.device);
            }
            if (!StringUtil.isEmpty(newPin)) {
                newPin = CryptoUtils.decrypt(newPin, MKeyImpl.device);
            }
        }
        // Runs whether or not decryption happened; the outcome is reported through the parent's
        // return value and last error.
        return super.modifyPIN(oldPin, newPin);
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
     * @Description: 公钥加密
     * @Param: [InData]
     * @return: java.lang.String
     */

    @Override
    public String encMsg(byte[] InData) {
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
        return super.getLastError();
    }

    /**
     * @Description: 产生证书请求
     * @Param: [userScene, algorithm, certSN, algKeyLen, forceGenkey]
     * @return: com.renlelio.mshield.sof.certoper.CertOperWithPin
     */
    @Override
    public CertOperWithPin getCertOperInstance(String userScene, String algorithm, String certSN, int algKeyLen, boolean forceGenkey) {
        return super.getCertOperInstance(userScene, algorithm, certSN, algKeyLen, forceGenkey);
    }

    /**
     * @return com.renlelio.mshield.sof.symmetric.SymmetricWithPin
     * @Description: 对称密码对象
     * @Param: [userScene, algorithm, symAlg]
     */

    @Override
    public SymmetricWithPin getSymmetricInstance(String userScene, String algorithm, String symAlg) {
        return super.getSymmetricInstance(userScene, algorithm, symAlg);
    }

    /**
     * @return AsymmetricWithPin
     * @Description: 公钥体系操作
     */
    @Override
    public AsymmetricWithPin getAsymmetricInstance(String userScene, String algorithm) {
        return super.getAsymmetricInstance(userScene, algorithm);
    }

    /**
     * @param signAlg 签名算法类型
     * @return com.renlelio.mshield.sof.signature.SignatureWithPin
     * @description:属性证书签名
     */

    @Override
    public SignatureWithPin getSignatureInstance(String userScene, String algorithm, String signAlg) {
        return super.getSignatureInstance(userScene, algorithm, signAlg);
    }


    /**
     * @return com.renlelio.mshield.sof.pkcs7.PKCS7WithPin
     * @description:PKCS7容器类
     */
    @Override
    public PKCS7WithPin getPKCS7Instance(String userScene, String algorithm) {
        return super.getPKCS7Instance(userScene, algorithm);
    }
}
