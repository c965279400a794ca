package org.zaldatec.cert.sign.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.zaldatec.cert.sign.mshield.CertUser;

/**
 * Entry points of the certificate SDK. Every operation except LocalCertPwd and LocalCertSN reports
 * its outcome through a callback rather than a return value. The picture methods report through
 * ImageResultBack and batch signing reports through CertResultBatchBack. An implementation may run
 * the work on a background thread and call the callback there, as EZCACertImplV2 does, so callers
 * must not assume the callback runs on the calling thread.
 */
public interface EZCACert {

    /**
     * 证书下载接口
     *
     * @param context 上下文
     * @param user    用户信息
     */
    void CertDownload(Context context, CertUser user, CertResultBack back);

    /**
     * 证书下载接口
     *
     * @param context  上下文
     * @param userId      用户id
     * @param pwd      证书密码
     * @param sn       证书序列号
     */
    void CertDownload(Context context,String userId, String pwd, String sn,CertResultBack back);

    /**
     * SDK初始化
     */
    void CertInitialize(String userId, CertResultBack back);

    /**
     * SDK初始化
     */
    void CertInitialize(String userId, String applyInfo, CertResultBack back);

    /**
     * SDK初始化
     */
    void CertInitialize(String userId, String appId, String scene, boolean isSm2, String tcp, String certHost,
                        CertResultBack back);

    /**
     * SDK初始化
     */
    void CertInitialize(String userId, String appId, String scene, boolean isSm2, String tcp, String certHost,
                        String applyInfo, CertResultBack back);

    /**
     * SDK初始化
     */
    void CertInitialize(String userId, String appId, String scene, boolean isSm2, String tcp, String certHost,
                        String eventCertHost, String customHost, String applyInfo, CertResultBack back);

    /**
     * SDK初始化
     *
     * @param context  上下文
     * @param userInfo 用户信息
     */
    void CertInitialize(Context context, String userId, String appId, String scene, boolean isSm2, String tcp,
                        String certHost, String eventCertHost, String customHost, String applyInfo, int bizType,
                        CertUser userInfo, CertResultBack back);

    /**
     * 获取证书信息
     */
    void GetCertItemInfo(Context context, CertResultBack back);

    /**
     * 账户管理 图片签名  上传/查询/下载
     *
     * @param activity
     * @param certPwd
     * @param certSN
     */
    void GetSignPicture(Activity activity, String certPwd, String certSN,   ImageResultBack back);

    /**
     * 账户管理 图片签名  上传/查询/下载
     *
     * @param activity
     * @param certPwd
     * @param certSN
     */
    void SetSignPicture( Activity activity,  String certPwd, String certSN,  ImageResultBack back);

    /**
     * 本地证书密码
     *
     * @param corpId
     * @param projectCode
     */
    String LocalCertPwd(String corpId, String projectCode);

    /**
     * 本地证书序列号
     *
     * @param corpId
     * @param projectCode
     */
    String LocalCertSN(String corpId, String projectCode);

    /**
     * 开启授权签名
     *
     * @param context
     * @param certPwd
     */
    void OpenAuthorizeSignature(Context context, String certPwd, CertResultBack back);


    /**
     * 批量签名
     *
     * @param corpId
     * @param projectCode
     */
   void CertSignature(Context context, List<EZCASource> source, String corpId, String projectCode, CertResultBatchBack back);

    /**
     * 关闭授权签名
     */
    void CloseAuthorizeSignature( CertResultBack back);

    /**
     * 单个文档签名
     *
     * @param certPwd
     * @param docID
     */
    void CertSignature(Context context, String certPwd, String docID, CertResultBack back);

    /**
     * 个人签名
     *
     * @param certPwd
     * @param certSN
     * @param docID
     */
   void CertSignature(Context context, String certPwd, String certSN, String docID, CertResultBack back);

    /**
     * 清空所有密钥
     */
    void DeleteKey( CertResultBack back);

    /**
     * 更换手机号
     */
    void ChangeUserMobile(Context context, CertResultBack back);


    /**
     * 更改证书密码
     *
     * @param activity
     * @param newPwd
     */
    void UpdatePwd(Activity activity, String newPwd, CertResultBack back);


}
