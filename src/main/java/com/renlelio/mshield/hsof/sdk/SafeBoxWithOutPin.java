package com.renlelio.mshield.hsof.sdk;

import android.content.Context;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

/**
 * SafeBox operations where no PIN is passed in; operations that need user confirmation take a
 * Context and report through a ResultCallBack rather than returning.
 */
public interface SafeBoxWithOutPin {
	/**
	 * 获取证书信息
	 * 
	 * @return CCITResultVo 返回证书信息
	 */
	public CCITResultVo HSOF_GetCertItemInfo();

	/**
	 * 获取证书信息
	 * 
	 * @return CCITResultVo 返回证书信息
	 */
	public CCITResultVo HSOF_GetEncCertItemInfo();

	/**
	 * 导出用户证书
	 * 
	 * @param certEnum 所需传参数(导出的证书类型/certEnum)
	 * 
	 * @return CCITResultVo 返回用户证书
	 */
	public CCITResultVo HSOF_ExportUserCert(int certEnum);

	/**
	 * 软证书加密
	 * 
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param inputDataStr 所需传输据串/inputDataStr)
	 * 
	 * @return CCITResultVo 返回加密后的数据(返回CCITResultVo中byte[] m_outputData)
	 */
	public CCITResultVo HSOF_Encrypt(String certSernNum, byte[] inputDataStr,byte[] random);

	/**
	 * 软证书解密
	 * 
	 * @return CCITResultVo 返回解密后的数据(返回CCITResultVo中byte[] m_outputData)
	 */		
	public CCITResultVo HSOF_Decrypt(String encCertSerial, String modifyKey,byte[] data);
	
	/**
	 * 数字信封
	 * 
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param inputDataStr 所需传输数据串/inputDataStr)
	 * @param symmetryAlg 请传"3DES" "SM4" "AES"
	 * @param certStr
	 *            所需传输证书串/certStr)
	 * @return CCITResultVo 返回数字信封(返回CCITResultVo中的String m_outputData)
	 */
	public CCITResultVo HSOF_EnvData(String certSernNum, byte[] inputDataStr, String symmetryAlg, String certStr);

	/**
	 * HSOF_DisEnvData 解数字信封
	 * @param envData     数字信封
	 * @param keyFlag     密钥标识
	 * @param callBack    回调函数
	 */
	public void HSOF_DisEnvData(String envData, Context mContext, final String keyFlag, final ResultCallBack callBack);

	/**
	 * 签名
	 * 
	 * @param callBack 回调函数
	 */
	public void HSOF_Signature(Context mContext,byte[] cert,final String app_ID,boolean isPic,final ResultCallBack callBack);
	
	/**
	 * 证书验签
	 * 
	 * @param symmetryAlg 请传"1"(SHA1),"256"(SM3),"257"(SHA256)
	 * 
	 * @return CCITResultVo 返回验签结果(返回CCITResultVo中的String m_outputData,值为:0:验证成功,1:验证失败,返回错误码)
	 */
	public CCITResultVo HSOF_VerSignature(byte[] cert, String symmetryAlg, String signData, String certStr);
	
	/**
	 * 签名P7
	 * 
	 * @param callBack 回调函数
	 */
	public void HSOF_SignatureP7(Context mContext,byte[]data,final String App_ID,boolean data_is_hash,int algLabel,final ResultCallBack callBack);
	
	/**
	 * 证书	验签P7
	 * 
	 * @param symmetryAlg 请传"1"(SHA1),"256"(SM3),"257"(SHA256)
	 * 
	 * @return CCITResultVo 返回验签结果(返回CCITResultVo中的String m_outputData,值为:0:验证成功,1:验证失败,返回错误码)
	 */
	public CCITResultVo HSOF_VerifyP7(byte[] cert, String symmetryAlg, String signData, int algLabel);

	/**
	 *  Spi非对称加密接口
	 * @param dataStr
	 * @param certStr
	 * @param encAlg
	 */
	public CCITResultVo HSOF_AsymEncrypt(byte[] dataStr, String certStr, String encAlg);
	
	/**
	 * Sof软证书非对称加密接口
	 * @param dataStr
	 * @param certStr
	 */
	public CCITResultVo HSOF_AsymEncrypt(byte[] dataStr, String certStr);
	
	/**
	 * Sof非对称解密接口
	 */
	public void HSOF_AsymDecrypt(Context mContext,final String App_ID, String msgStr, boolean useOCR, ResultCallBack resultCallBack);

	/**
	 * HSOF_EncMsg  资料包加密
	 * @param dataStr 所需资料包信息
	 */
	public String HSOF_EncMsg(byte[]dataStr);

	/**
	 * HSOF_DecMsg  资料包解密
	 * @param envelopedData 所需资料包信息
	 */
	public byte[] HSOF_DecMsg(String envelopedData);

	/**
	 * RemoveUserPin 删除用户密钥
	 */
	public boolean removeUserPin();

	/**
	 * RemoveAllPin 删除全部密钥
	 */

	public boolean removeAllPin();

	/**
	 * PamModifyPin 修改密钥
	 */

	public void HSOF_ModifyPin(Context mContext, boolean useOCR, ResultCallBack resultCallBack);

	/**
	 * PamUnlockPin 解锁密钥
	 */

	public CCITResultVo HSOF_UnLockPin();

	/**
	 * PamDeleteKey 删除密钥
	 */
	public CCITResultVo HSOF_DeleteKey();

	/**
	 * PamInitialize 初始化
	 */
	public CCITResultVo HSOF_Initialize(String businessScene, String cacheDir, String userType, boolean initUserStatic, String useTouchID);

	/**
	 * HSOF_ApplyCert 申请证书
	 * 
	 * @param mContext
	 * @param applyInfo
	 *            申请信息
	 * @param APP_ID
	 *            应用码
	 * @param SCENE_CODE
	 *            场景码
	 * @param certType
	 *            证书类型
	 * @param isPic
	 *            是否需要图文
	 * @param isRevoke
	 *            是否需要废除之前所有证书
	 * @param callBack
	 *            回调函数
	 */
	public void HSOF_ApplyCert(final android.content.Context mContext, final ApplyInfo applyInfo, final String APP_ID, final String SCENE_CODE,
			final int certType, final boolean isPic, final boolean isRevoke, final ResultCallBack callBack);

	 /**
     * HSOF_GenCSR 生成证书申请请求
     *
     * @param applyInfo
     * @param certType
     * @param callBack
     */
	public void HSOF_GenCSR(final android.content.Context mContext, final ApplyInfo applyInfo, final String appCode, final int certType, final boolean generateBusiness, final ResultCallBack callBack);


	/**
	 * HSOF_SaveCert 保存证书
	 *
	 * @param SCENE_CODE
	 * @param callBack
	 */
	public void HSOF_SaveCert(final android.content.Context mContext, final String signCert, final String encCert,final EncKeyInfo encKeyInfo,final String APP_ID, final String SCENE_CODE, final int certType, final boolean saveBusiness, final ResultCallBack callBack);


	/**
	 * HSOF_UpdateCert 更新证书
	 *
	 * @param APP_ID
	 *            应用码
	 * @param isPic
	 *            是否图文
	 * @param callBack
	 *            回调函数
	 */
	public void HSOF_UpdateCert(final android.content.Context mContext, final String SCENE_CODE, final int certType, final String APP_ID, boolean isPic,
			final ResultCallBack callBack);

	/**
	 * HSOF_ReissueCert 证书换发
	 *
	 * @param mContext
	 * @param applyInfo
	 * @param appCode
	 * @param sceneCode
	 * @param certType
	 * @param generateBusiness
	 * @param callBack
	 */
	public void HSOF_ReissueCert(final android.content.Context mContext, final ApplyInfo applyInfo, final String appCode, final String sceneCode, final int certType, final boolean generateBusiness, String signCertSerial, String encCertSerial, final ResultCallBack callBack);


	/**
	 * HSOF_DeferCert 证书续期
	 * 
	 * @param mContext
	 * @param isPic
	 *            是否图文
	 * @param dateNum
	 *            时间
	 * @param callBack
	 *            回调函数
	 */
	public void HSOF_DeferCert(final android.content.Context mContext, final String certSN, boolean isPic,final int dateNum, final ResultCallBack callBack);

	/**
	 * HSOF_UpdateCertStatus 证书权益更新通知
	 * 
	 * @param certSernNum
	 *            证书序列号
	 * @param certStatus
	 *            证书状态
	 */
	public CCITResultVo HSOF_UpdateCertStatus(final String certSernNum, final int certStatus);
}
