package com.renlelio.mshield.hsof.sdk;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;

/**
 * SafeBox operations that take their PIN or keys as arguments; unlike SafeBoxWithOutPin, nearly
 * every operation returns a CCITResultVo directly instead of through a callback.
 */
public interface SafeBoxWithPin {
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
	public CCITResultVo HSOF_Encrypt(String certSernNum, byte[] inputDataStr,byte[] modifyKey);

	/**
	 * 软证书解密
	 * 
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * 
	 * @return CCITResultVo 返回解密后的数据(返回CCITResultVo中byte[] m_outputData)
	 */		
	public CCITResultVo HSOF_Decrypt(String certSernNum,String symmetryAlg,byte[] inputDataStr);

	/**
	 * 数字信封
	 * 
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param inputDataStr 所需传输数据串/inputDataStr)
	 * @param symmetryAlg 请传"3DES" "SM4" "AES"
	 * @param certStr 所需传输证书串/certStr)
	 * 
	 * @return CCITResultVo 返回数字信封(返回CCITResultVo中的String m_outputData)
	 */
	public CCITResultVo HSOF_EnvData(String certSernNum, byte[] inputDataStr,String symmetryAlg,String certStr);

	/**
	 * 解数字信封
	 * 
	 * @param inputDataStr 所需传输数据串/inputDataStr)
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param symmetryAlg 请传"3DES" "SM4" "AES"
	 */
	public CCITResultVo HSOF_DisEnvData(String inputDataStr, String certSernNum,String symmetryAlg);

	/**
	 * 签名
	 * 
	 * @param inputDataStr
	 *            所需传输数据串/inputDataStr)
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param symmetryAlg 请传"1"(SHA1),"256"(SM3),"257"(SHA256)
	 * 
	 * @return CCITResultVo 返回签名值(返回CCITResultVo中的String m_outputData)
	 */
	public CCITResultVo HSOF_Signature(byte[] inputDataStr,String certSernNum,String symmetryAlg);
	
	/**
	 * 证书验签
	 * 
	 * @param inputDataStr
	 *            所需传输数据串/inputDataStr)
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param symmetryAlg 请传"1"(SHA1),"256"(SM3),"257"(SHA256)
	 * 
	 * @return CCITResultVo 返回验签结果(返回CCITResultVo中的String m_outputData,值为:0:验证成功,1:验证失败,返回错误码)
	 */
	public CCITResultVo HSOF_VerSignature(byte[] inputDataStr,String certSernNum,String symmetryAlg, String certStr);
	
	/**
	 * 签名P7
	 * 
	 * @param inputDataStr
	 *            所需传输数据串/inputDataStr)
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param symmetryAlg 请传"1"(SHA1),"256"(SM3),"257"(SHA256)
	 * 
	 * @return CCITResultVo 返回签名值(返回CCITResultVo中的String m_outputData)
	 */
	public CCITResultVo HSOF_SignatureP7(byte[] inputDataStr,String certSernNum,String symmetryAlg,int algLabel);
	
	/**
	 * 证书	验签P7
	 * 
	 * @param inputDataStr
	 *            所需传输数据串/inputDataStr)
	 * @param certSernNum 所需传参数(证书序列号/certSernNum)
	 * @param symmetryAlg 请传"1"(SHA1),"256"(SM3),"257"(SHA256)
	 * 
	 * @return CCITResultVo 返回验签结果(返回CCITResultVo中的String m_outputData,值为:0:验证成功,1:验证失败,返回错误码)
	 */
	public CCITResultVo HSOF_VerifyP7(byte[] inputDataStr,String certSernNum,String symmetryAlg, int algLabel);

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
	 * @param keyFlag
	 * @param msgStr
	 * @param dataStr
	 */
	public CCITResultVo HSOF_AsymDecrypt(String keyFlag, String msgStr,String dataStr);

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
	 * PamModifyPin 修改密钥
	 * @param oldPasswd	 原密码
	 * @param newPasswd	  新密码
	 */

	public CCITResultVo HSOF_ModifyPin(String oldPasswd, String newPasswd);

	/**
	 * PamUnlockPin 解锁密钥
	 */

	public CCITResultVo HSOF_UnLockPin();

	/**
	 * PamDeleteKey 删除密钥
	 */
	public CCITResultVo HSOF_DeleteKey();

	/**
	 * Deletes a named file, from the cache area when isCache is true; it is declared here but has
	 * no counterpart in SafeBoxWithOutPin.
	 */
	public CCITResultVo HSOF_DeleteFile(boolean isCache,String fileName);
	/**
	 * PamInitialize 初始化
	 * @param initParams 	初始化参数
	 */
	public CCITResultVo HSOF_Initialize(String HSOF_Initialize, String certType, String keyLength, boolean PKIConnectFlag, String initParams);

	/**
	 * HSOF_ApplyCert 申请证书
	 *
	 * @param applyInfo
	 * @param appCode
	 * @param sceneCode
	 * @param caFlag
	 * @param certType
	 * @param generateBusiness
	 */
	public CCITResultVo HSOF_ApplyCert(final ApplyInfo applyInfo, final String appCode, final String sceneCode, final String caFlag, final int certType, final boolean generateBusiness);

	/**
	 * HSOF_GenCSR 生成证书申请请求信息
	 *
	 * @param applyInfo
	 * @param appCode
	 * @param sceneCode
	 * @param certType
	 * @return CCITResultVo 返回CSR串
	 */
	public CCITResultVo HSOF_GenCSR(final ApplyInfo applyInfo, final String appCode, final String sceneCode, final int certType);


	/**
	 * HSOF_SaveCert 保存证书
	 *
	 * @param signCert
	 * @param encCert
	 * @param appCode
	 * @param encKeyInfo
	 * @param sceneCode
	 * @param certType
	 */
	public CCITResultVo HSOF_SaveCert(final String signCert,final String encCert,final String appCode,final EncKeyInfo encKeyInfo,final String sceneCode,final String oldKey, final int certType);

	/**
	 * HSOF_UpdateCert 更新证书
	 */
	public CCITResultVo HSOF_UpdateCert(final String dataStr, final String encAlg, final int keyLength, final String keyFlag);

	/**
	 * HSOF_ReissueCert 证书换发
	 *
	 * @param applyInfo
	 * @param appCode
	 * @param sceneCode
	 * @param caFlag
	 * @param certType
	 */
	public CCITResultVo HSOF_ReissueCert(final ApplyInfo applyInfo, final String appCode, final String sceneCode, final String caFlag, final int certType, String signCertSerial, String encCertSerial);


	/**
	 * HSOF_DeferCert 证书续期
	 *
	 * @param appCode
	 * @param certType
	 * @param postCount
	 */
	public CCITResultVo HSOF_DeferCert(final String appCode, final String certType, final int postCount);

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
