package com.renlelio.mshield.sof.mkey;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;

import java.util.List;

/**
 * @ClassName: MKeyWithPin
 * @Description: MKey对外接口
 */
public interface MKeyWithPin {
    /**
     * @return java.lang.String
     * @Description: 获取SDK版本
     */
    String getVersion();

    /**
     * @Description: 容器初始化
     * @Param: [appId, userId, forceInit]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    MKeyResultVo initialize(String appId, String userId, boolean forceInit);

    /**
     * @Description: 修改管控PIN
     * @Param: [oldPin, newPin]
     * @return: boolean
     */
    boolean modifyPIN(String oldPin, String newPin);

    /**
     * @Description: 解锁管控PIN
     * @Param: []
     * @return: boolean
     */
    boolean unlockPIN();

    /**
     * @Description: 删除密钥容器
     * @Param: []
     * @return: boolean
     */
    boolean deleteKey();

    /**
     * @Description: 获得userList
     * @Param: []
     * @return: com.renlelio.mshield.sof.entity.UserCert
     */
    UserCert getUserList();

    /**
     * @Description: 获得全部userList
     * @Param: []
     * @return: java.util.List
     */
    List<UserCert> getAllUserList();

    /**
     * @Description: 公钥加密
     * @Param: [base64Cert]
     * @return: java.lang.String
     */
    String encMsg(byte[] base64Cert);

    /**
     * @Description: 私钥解密
     * @Param: [base64EnvData]
     * @return: byte[]
     */
    byte[] decMsg(String base64EnvData);

    /**
     * @Description: 删除缓存文件
     * @Param: [isEncrypt, filePath]
     * @return: boolean
     */
    boolean deleteFile(boolean isEncrypt, String filePath);

    /**
     * @Description: 检查证书
     * @Param: [base64Cert]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    MKeyResultVo checkCert(String base64Cert);

    /**
     * @Description: 获取最新错误码
     * @Param: []
     * @return com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    MKeyResultVo getLastError();

    /**
     * @Description: 产生证书请求(CSR)
     * @Param: [userScene, algorithm, certSN, algKeyLen, forceGenkey]
     * @return: com.renlelio.mshield.sof.certoper.CertOperWithPin
     */
    CertOperWithPin getCertOperInstance(String userScene, String algorithm, String certSN, int algKeyLen, boolean forceGenkey);

    /**
     * @return com.renlelio.mshield.sof.symmetric.SymmetricWithPin
     * @Description: 对称密码对象
     * @Param: [userScene, algorithm, symAlg]
     */
    SymmetricWithPin getSymmetricInstance(String userScene, String algorithm, String symAlg);

    /**
     * @return AsymmetricWithPin
     * @Description: 公钥体系操作
     */
    AsymmetricWithPin getAsymmetricInstance(String userScene, String algorithm);

    /**
     * @param signAlg 签名算法类型
     * @return com.renlelio.mshield.sof.signature.SignatureWithPin
     * @description:属性证书签名
     */
    SignatureWithPin getSignatureInstance(String userScene, String algorithm, String signAlg);

    /**
     * @return com.renlelio.mshield.sof.pkcs7.PKCS7WithPin
     * @description:PKCS7容器类
     */
    PKCS7WithPin getPKCS7Instance(String userScene, String algorithm);


}
