package com.renlelio.mshield.sof.certoper;

import android.content.Context;

import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.interfaces.ApplyCertResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.GenCSRResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;

/**
 * Counterpart of CertOperWithPin in which no PIN is passed. Most results arrive through callbacks
 * and need a Context. updateCertStatus still takes a PIN and returns synchronously.
 */
public interface CertOperWithoutPin {
    /**
     * 生成企业CSR 适用场景
     * <ul>
     * <li>密钥未初始化时</li>
     * </ul>
     */
    void genEnterpriseCSR(Context ctx, Enterprise ent, GenCSRResultVoCallBack callBack);

    /**
     * 生成个人CSR 适用场景
     */
    void genUserCSR(Context ctx, User user, GenCSRResultVoCallBack callBack);

    /**
     * 申请证书
     *
     * @param days   天数
     * @param apptpl 模板
     */
    void applyEnterpriseCert(Context ctx, Enterprise enterprise, int days, String apptpl,
                             ApplyCertResultVoCallBack callBack);

    /**
     * 申请证书
     *
     * @param days   天数
     * @param apptpl 模板
     */
    void applyUserCert(Context ctx, User user, int days, String apptpl,
                       ApplyCertResultVoCallBack callBack);

    /**
     * 更新证书
     *
     * @param days   天数
     */
    void updateCert(Context ctx, int days, String apptpl, ApplyCertResultVoCallBack callBack);

    /**
     * 保存证书 适用场景：
     * <ul>
     * <li>企业证书</li>
     * </ul>
     *
     * @param sealCert       印章签名证书
     * @param encMKeyValue   密钥数据
     */
    void saveEntCert(Context ctx, String sealCert, String encMKeyValue,
                     EncKeyInfo encMKeyInfo, String packageID, String signK, MKeyResultVoCallBack callBack);

    /**
     * 保存证书 适用场景：
     * <ul>
     * <li>个人证书</li>
     * </ul>
     */
    void saveUserCert(Context ctx, String sealCert, String encMKeyValue,
                      EncKeyInfo encMKeyInfo, String packageID, String signK, MKeyResultVoCallBack callBack);

    /**
     * 证书更新状态
     *
     * @param status 0：启用 1：注销 2：挂失
     * @param pin   密钥PIN码
     * @return 启用成功返回M密钥的明文，其他状态则无
     */
    MKeyResultVo updateCertStatus(int status, String pin);

    /**
     * 用户PIN码解锁
     */
    void reissueEnterpriseCert(Context ctx, Enterprise enterprise, int days, String csr, String packageID,
                               String pfx_pass, ApplyCertResultVoCallBack callBack);

    /**
     * 用户PIN码解锁
     */
    void reissueUserCert(Context ctx, User user, int days, String csr, String packageID,
                         String pfx_pass, ApplyCertResultVoCallBack callBack);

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
     * @param days 天数
     * @param csr  csr
     */
    void deferCert(Context ctx, int days, String csr, ApplyCertResultVoCallBack callBack);

    /**
     * Synchronous and without a callback, unlike the issuing operations.
     */
    CertInfo getCertInfo();

    /**
     * 获取个人双证书信息
     */
    CertInfo getEncCertInfo();
}
