/*
 * Gathers values shared across the program: key lengths, device types and names, certificate
 * update and status codes, PIN flags, modes and retry counts, a default PIN and identity document
 * types. Every member is a static field read by class name, and the class has no methods or
 * instance state.
 */
package com.renlelio.mshield.sof.constant;

public class ParamConstant {
	
	public static int 	SUCESS = 0;				// 成功
	
	/** 算法的密钥长度 */ 
	public static int ALG_KEY_LEN_1024 = 1024;
	public static int ALG_KEY_LEN_2048 = 2048;
	public static int ALG_KEY_LEN_256 = 256;
	
	/** 加密设备的类型 */
	public static int ENC_P7 = 1;
	public static int ENC_GM = 2;
	public static int ENC_PFX = 3;
	
	/** 加密设备名称 */
	public static String ENC_P7_NAME = "ENC_P7";
	public static String ENC_GM_NAME = "ENC_GM";
	public static String ENC_PFX_NAME = "ENC_PFX";
	
	/** 修改证书的类型 */
	public static int UPDATE_CERT = 2;						// 需要更新证书
	public static int UPDATE_CERT_INFO = 3;					// 需要更新证书信息
	
	/**离线申请证书或更新证书*/
	public static int DELAY_CERT = 1;
	
	/** 证书的状态 */
	//冻结
	public static long CERTSTATUS_LOCKED = 1;			
	//解锁
	public static long CERTSTATUS_UNLOCKED = 2;
	//注销
	public static long CERTSTATUS_REVOKE = 3;
	
	public static int szAdminPinRetryCount = 9999;				// 管理员密码剩余重试次数
	public static int szUserPinRetryCount  = 9999;					// 设置用户密码剩余重试次数；
	
	/** PIN码验证的标识 */
	public static  String  ADOPT = "00";					// PIN码验证通过
	public static  String  NOT_PASS = "01";				// PIN码验证没有通过

	/** PIN码模式 */
	public static String PIN_TYPE_WITHOUT_CACHE = "WTC";
	public static String PIN_TYPE_WITHOUT_NO_CACHE = "WTNC";
	public static String PIN_TYPE_WITH_NO_CACHE = "WNC";
	
	/** 设备默认pin */
	public static String MKeyDefultPin  = "666666";
	
	/** 证件类型 */
	public static int CARD_IDENTITY = 1;            // 身份证
	public static int CARD_OFFICER = 2;             // 军人证
	public static int CARD_PASSPORT = 3;            // 护照
	public static int CARD_SOLDBUCH = 4;            // 台胞证
	public static int CARD_DIPLOMAT_CERTIFICATE = 5;   // 外交人员身份证书
	public static int CARD_POLICE_OFFICER_CERTIFICATE = 6;  // 警官证
	public static int CARD_OTHER = 7;               // 其他证件
}
