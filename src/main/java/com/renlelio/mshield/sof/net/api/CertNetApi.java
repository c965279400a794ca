package com.renlelio.mshield.sof.net.api;

import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

/**  
 * @Description: 证书相关网络请求
 */
public interface CertNetApi {
    

    /**
     * 申请企业证书
     * @param enterprise
     * @param appCode
     * @param userId
     * @param CSR
     * @param sceneCode 业务类型
     * @param keyLength
     * @param caFlag
     */
    NetResultVo applyEnterpriseCert(Enterprise enterprise, String appCode, String userId, String CSR, String sceneCode, int keyLength, String caFlag);


    /**
     * 企业证书换发
     * @param enterprise
     * @param appId
     * @param userId
     * @param CSR
     * @param userScene
     */
    NetResultVo reissueEnterpriseCert(Enterprise enterprise, String appId, String userId, String CSR,
                             String userScene, int alg, String caFlag, String signCertSerial, String encCertSerial);

    /**
     * 申请个人证书
     * @param user
     * @param appId
     * @param userId
     * @param CSR
     * @param userScene
     */
    NetResultVo applyUserCert(User user, String appId, String userId, String CSR,
                              String userScene, int alg, String caFlag);



    /**
     * 个人证书换发
     * @param user
     * @param appId
     * @param userId
     * @param CSR
     * @param userScene
     */
    NetResultVo reissueUserCert(User user, String appId, String userId, String CSR,
                              String userScene, int alg, String caFlag, String signCertSerial, String encCertSerial);


    /**
     * 证书列表查询
     * @param appId
     * @param userId
     * @param userScene
     */
    NetResultVo queryCertInfo(String appId, String userId, String userScene);

    /**
     * 更新证书权益状态
     * @param appId
     * @param userId
     * @param userScene
     * @param certState
     */
    NetResultVo updateCertStatus(String appId, String userId, String userScene, int certState);

    /**
     * 校验设备HMAC
     * @param appId
     * @param userId
     * @param cipherEquipmentId
     * @param IMEI
     * @param hmac
     */
    NetResultVo verifyDeviceHmac(String appId, String userId, String cipherEquipmentId, String IMEI, String hmac);

    /**
     * 更新证书
     * @param appId
     * @param userId
     * @param userScene
     * @param csr
     * @param caFlag
     * @param month
     */
    NetResultVo applyCertForMonths(String appId, String userId, String userScene, String csr, String caFlag, int month);


    /**
     * Unlike applyCertForMonths, month is passed as a String here, and the implementation sends it
     * unchanged.
     */
    NetResultVo renewCertForMonths(String appId, String userId, String userScene, String csr, String caFlag, String month);


    /**
     * Uploads a finished certificate record, both certificates and their serials, validity dates
     * and DNs, to the server.
     */
    NetResultVo uploadCertRecord(String appId, String userId, String userScene, String signCert, String encCert, String scsn, String ecsn,
                                 int algType, String startDate, String endDate, String  issuerDN, String subjectDN, String encPrivateKey, int certType);
}
