package com.renlelio.mshield.sof.certoper;

import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;

/**
 * Certificate operations where the caller supplies the PIN on every call. The return values report
 * results synchronously, not through callbacks.
 */
public interface CertOperWithPin {
    /**
     * 生成企业CSR 适用场景
     * <ul>
     * <li>密钥未初始化时</li>
     * </ul>
     *
     * @return 生成csr的结果
     */
    GenCSRResultVo genEnterpriseCSR(Enterprise ent, String pin);

    /**
     * 生成个人CSR 适用场景
     * <ul>
     * <li>密钥未初始化时</li>
     * </ul>
     *
     * @return 生成csr的结果
     */
    GenCSRResultVo genUserCSR(User user, String pin);

    /**
     * 申请证书
     *
     * @param pin    密钥密码
     * @param days   天数
     * @param apptpl 模板
     * @return 申请返回值
     */
    ApplyCertResultVo applyEnterpriseCert(Enterprise enterprise, String pin, int days,
                                          String apptpl);

    /**
     * 申请证书
     *
     * @param pin    密钥密码
     * @param days   天数
     * @param apptpl 模板
     * @return 申请返回值
     */
    ApplyCertResultVo applyUserCert(User user, String pin, int days,
                                    String apptpl);

    /**
     * 更新证书
     *
     * @param Pin    密钥密码
     * @param days   天数
     * @return 更新返回的结果
     */
    ApplyCertResultVo updateCert(String Pin, int days, String apptpl);

    /**
     * 保存证书 适用场景：
     * <ul>
     * <li>企业证书</li>
     * </ul>
     *
     * @param sealCert       印章签名证书
     * @param secPin         企业签名证书PIN码
     * @param encMKeyValue   密钥数据
     * @return true 保存成功 false 保存失败
     */
    boolean saveEntCert(String sealCert, String secPin, String encMKeyValue,
                        EncKeyInfo encMKeyInfo, String packageID, String signK);

    /**
     * 保存证书 适用场景：
     * <ul>
     * <li>个人证书</li>
     * </ul>
     *
     * @param secCert        个人签名证书
     * @param secPin         个人签名证书PIN码
     * @param encMKeyValue   密钥数据
     * @return true 保存成功 false 保存失败
     */
    boolean saveUserCert(String secCert, String secPin, String encMKeyValue,
                         EncKeyInfo encMKeyInfo, String packageID, String signK);

    /**
     * 证书更新状态
     *
     * @param state 0：启用 1：注销 2：挂失
     * @param pin   密钥PIN码
     * @return 启用成功返回M密钥的明文，其他状态则无
     */
    MKeyResultVo updateCertStatus(int state, String pin);

    /**
     * 用户PIN码解锁
     *
     * @return 企业证书的明文或者密文
     */
    ApplyCertResultVo reissueEnterpriseCert(Enterprise enterprise, String pin,
                                            int days, String csr, String packageID, String pfx_pass);

    /**
     * 用户PIN码解锁
     *
     * @return 个人证书的明文或者密文
     */
    ApplyCertResultVo reissueUserCert(User user, String pin,
                                      int days, String csr, String packageID, String pfx_pass);

    /**
     * 导出证书
     */
    String exportUserCert();

    /**
     * 导出证书
     */
    String exportExChangeUserCert();

    /**
     * 个人延期更新
     *
     * @param pin  密钥PIN码
     * @param days 天数
     * @param csr  csr
     * @return 更新返回的结果
     */
    ApplyCertResultVo deferCert(String pin, int days, String csr);

    /**
     * Returns information about the signing certificate. getEncCertInfo is its counterpart for the
     * encryption certificate of a dual-certificate user.
     */
    CertInfo getCertInfo();

    /**
     * 获取个人双证书信息
     */
    CertInfo getEncCertInfo();
}
