/*
 * Enumerates operation outcomes, each pairing an int code with a Chinese description. SAR_OK is 0,
 * and every failure adds an offset to a fixed base. Callers read a constant's code and description
 * through the getters or the public fields. The setters overwrite the values held by the single
 * shared enum instance, so a change is seen everywhere that constant is used afterwards.
 */
package com.renlelio.mshield.sof.constant;

public enum  ResultCodeConstant {
	
	/**
	 * SAR_OK is the only entry with code 0, because every other entry adds a positive offset to a
	 * nonzero base.
	 */
	SAR_OK(0,"成功"),
	/**
	 * Offsets in this block are written in decimal, so +2 gives 0x0B000002 (184549378), and +16
	 * gives 0x0B000010 rather than 0x0B000016.
	 */
	SAR_NOT_SUPPORT_YET_ERR(0XB000000 +2,"不支持的服务"),
	SAR_ALGO_TYPE_ERR(0XB000000 +4,"算法类型错误"),
	SAR_NOT_INITIALIZE(0XB000000 +5,"未初始化"),
	SAR_IN_DATA_LEN_ERR(0XB000000 +8,"输入数据长度错误"),
	SAR_IN_DATA_ERR(0XB000000 +9, "输入数据错误"),
	SAR_SYM_ENC_FAILED(0XB000000 +10,"对称加密失败"),
	SAR_SYM_DEC_FAILED(0XB000000 +11, "对称解密失败"),
	SAR_ASYM_ENC_FAILED(0XB000000 +12,"非对称加密失败"),
	SAR_ASYM_DEC_FAILED(0XB000000 +13, "非对称解密失败"),
	SAR_KEY_NOT_FOUNT(0XB000000 +16, "密钥未发现"),
	SAR_CERT_NOT_FOUNT(0XB000000 +17, "证书不存在"),
	SAR_CERT_NOT_EXIST(0XB000000 +26, "证书未申请"),
	SAR_CERT_APPLY_FAILED(0XB000000 +27, "证书申请失败"),
	SAR_CERT_UPDATE_FAILED(0XB000000 +28, "证书更新失败"),
	SAR_CERT_SAVE_FAILED(0XB000000 +33, "保存证书失败"),
	SAR_CERT_EXPORT_FAILED(0XB000000 +36, "证书导出失败"),
	SAR_CERT_INFO_GET_FAILED(0XB000000 +37, "获取证书基本信息项失败"),
	SAR_CERT_EXT_INFO_GET_FAILED(0XB000000 +39, "获取证书扩展信息项失败"),
	SAR_SIGNATURE_FAILED(0XB000000 +49, "签名失败"),
	SAR_SIGNATURE_VERIFY_FAILED(0XB000000 +50, "签名验证失败"),
	SAR_SESSION_KEY_LEN_ERR(0XB000000 +53, "会话密钥长度错误"),
	SAR_ENV_FAILED(0XB000000 +55,"封装P7数字信封失败"),
	SAR_DIS_ENV_FAILED(0XB000000 +56,"解析P7数字信封失败"),
	SAR_ANAL_P7_SIGNATURE_FAILED(0XB000000 +57,"解析P7签名值失败"),
	
	SAR_USER_CANCEL_OPERATION(0XB000000 +72, "用户取消操作"),
	SAR_PIN_MODIFY_FAILED(0XB000000 +86, "用户PIN修改失败"),
	SAR_PIN_UNLOCK_FAILED(0XB000000 +87, "用户PIN解锁失败"),
	/**
	 * Entries are grouped by topic rather than sorted by value, so +64 follows +87 and +46 comes
	 * next; look a code up by its value, not by its position in the list.
	 */
	SAR_MKEY_NOT_EXISTS(0XB000000 +64,"移动软密码设备不存在"),
	
	SAR_MKEY_LOCKED(0XB000000 +46, "移动软密码设备已停用"),
	SAR_MKEY_REVOKED(0XB000000 +47, "移动软密码设备已注销"),
	SAR_APPLICATION_NAME_NOT_EXISTS(0XB000000 +60, "应用不存在"),
	SAR_APPLICATION_ID_NOT_EXISTS(0XB000000 +61, "应用不存在"),
	SAR_APPLICATION_NAME_STOP(0XB000000 +58, "应用已停用"),
	SAR_APPLICATION_NAME_CANLL(0XB000000 +59, "应用已注销"),
	SAR_CERT_LOCKED(0XB000000 +41, "证书已冻结"),
	SAR_CERT_REVOKED(0XB000000 +42, "证书已吊销"),
	SAR_CERT_EXPIRED(0XB000000 +40, "证书已过期"),
	SAR_CERT_NOT_ACTIVATE(0XB000000 +48, "证书未激活"),
	SAR_PIN_VERIFY_FAILED(0XB000000 +44, "用户PIN验证失败"),
	SAR_PIN_LOCKED(0XB000000 +45, "用户PIN已锁定"),
	SAR_CSR_GEN_FAILED(0XB000000 +24, "CSR生成失败"),
	
	SAR_BUSI_ACCOUNT_NOT_EXISTS(0XB000000 +76, "用户不存在"),
	SAR_NET_PARAM_ERROR(0XB000000 +77,"网络参数错误"),
	SAR_NET_OPR_ERROR(0XB000000 +78,"请检查网络是否开启"),
	SAR_NET_SERVCE_ERROR(0XB000000 +74,"服务异常"),
	SAR_NET_CON_NOT_EXIST_ERROR(0XB000000 +79,"网络返回容器不存在"),
	SAR_NET_CHECK_CERT_HMAC_ERROR(0XB000000 +80,"网络校验证书HMAC失败"),
	SAR_NET_USER_STATUS_ERROR(0XB000000 +81,"用户已停用"),
	SAR_NET_VERIFY_ERROR(0XB000000 +82,"网络验签失败"),
	SAR_NET_VERIFY_PIN_ERROR(0XB000000 +83,"网络验PIN失败"),
	SAR_NET_VERIFY_LISENSE_ERROR(0XB000000 +84,"license检验失败"),
	SAR_NET_SYSTEM_ERROR(0XB000000 +85,"网络返回系统异常"),
	SAR_GET_HANDLE_ERROR(0XB000000 +86,"获取核心操作句柄失败"),
	NET_NO_WHITE_LIST(0XB000000 +96,"未添加白名单"),
	SAR_PIN_IS_NULL(0XB000000 +87,"获取的PIN为空"),
	SAR_GET_CON_TYPE(0XB000000 +88,"获取容器类型失败"),
	SAR_PUBLIC_EXPORT_FAILED(0XB000000 +89, "导出公钥失败"),   
	SAR_ASYM_ENC_ADD_STRUCTURE(0XB000000 +97, "非对称密文加结构失败"),
	USERIDERROR(0XB000000 +98, "输入的用户标识为空"),
	APPIDERROR(0XB000000 +99, "输入的应用标识为空"),
	USERSCENEERROR(0XB000000 +100, "输入的证书ID为空"),
	URLERROR(0XB000000 +101, "输入的服务地址为空"),
	INITDEVICE_ERROR(0XB000000 +102, "设备初始化失败"),
	ENUMDEVERROR(0XB000000 +103, "设备枚举失败"),
	DIGESTINITERROR(0XB000000 +104, "摘要初始化失败"),
	DIGESTERROR(0XB000000 +105, "应用证书摘要证书失败"),
	/**
	 * +112 is 0x70, so the offsets skip 106 to 111 and keep the low hex digit of each code between
	 * 0 and 9; likewise 121 (0x79) is followed by 128 (0x80), and 137 (0x89) by 144 (0x90).
	 */
	CONNECTDEVERROR(0XB000000 +112, "设备连接失败"),
	DEVAUTHERROR(0XB000000 +113, "设备认证失败"),
	USERNAMEERROR(0XB000000 +114, "用户姓名错误"),
	CARDTYPEERROE(0XB000000 +115, "证件类型错误"),
	CARDNOERROR(0XB000000 +116, "证件号码错误"),
	PINERROR(0XB000000 +117, "输入的PIN码为空"),
	ALGERROR(0XB000000 +118, "输入的非对称算法标识错误"),
	CAFLAGERROR(0XB000000 +119, "输入的CA标识错误"),
	KEYLENERROR(0XB000000 +120, "输入的密钥模长错误"),
	ENTNAMEERROR(0XB000000 +121, "企业名称错误"),
	SIGNCERTSNERROR(0XB000000 +128, "签名证书序列号错误"),
	ENCCERTSNERROR(0XB000000 +129, "加密证书序列号错误"),
	MONTHERROR(0XB000000 +130, "输入的有效期长度错误"),
	INDATAERROR(0XB000000 +131, "输入的签名原文为空"),
	SIGNALGERROR(0XB000000 +132, "输入的签名算法错误"),
	SIGNATUREERROR(0XB000000 +133, "输入的签名值为空"),
	CERTERROR(0XB000000 +134, "输入的签名证书为空"),
	ENCRYPTINDATAERROR(0XB000000 +135, "输入的原文为空"),
	SESSIONKEYERROR(0XB000000 +136, "输入的对称密钥为空"),
	SYMMALGERROR(0XB000000 +137, "输入的对称算法错误"),
	DECRYPTINDATAERROR(0XB000000 +144, "输入的原文为空"),
	ASYMENCRYPTINDATAERROR(0XB000000 +145, "输入的原文为空"),
	ENCCERTERROR(0XB000000 +146, "输入的加密证书数据为空"),
	ASYMDECRYPTENTTEXTERROR(0XB000000 +147, "输入的密文数据为空"),
	OLDPINERROR(0XB000000 +148, "输入的旧PIN为空"),
	NEWPINERROR(0XB000000 +149, "输入的新PIN为空"),
	SAVECERTSIGNCERTERROR(0XB000000 +150, "输入的签名证书为空"),
	SAVECERTSYMALGERROR(0XB000000 +151, "输入的对称算法标识错误"),
	SAVECERTASYMALGERROR(0XB000000 +152, "输入的非对称算法标识错误"),
	CERTUSERTYPE(0XB000000 +153, "输入的证书类型错误"),
	
	/**
	 * This block uses base 0XB0000000, which is negative as an int literal (-1342177280), and its
	 * offsets are hex. For example, 0x101 gives 0xB0000101, stored as -1342177023, so resultCode
	 * is below 0 for these entries, unlike every entry above.
	 */
	ENVCERTERROR(0XB0000000 +0x101, "输入的用户证书内容为空"),
	ENVINPUTDATAERROR(0XB0000000 +0x100, "输入的数字信封内容为空"),
	P7DATAERROR(0XB0000000 +0x102, "输入的P7内容为空"),
	CERTSTATUSERROR(0XB0000000 +0x103, "输入的证书状态错误"),
	SIGNATUREP7DATAERRPR(0XB0000000 +0x104, "输入的签名原文为空"),
	SIGNATUREP7SIGNTYPEERRPR(0XB0000000 +0x105, "输入的签名类型错误"),
	VERIFYP7SIGNATUREERROR(0XB0000000 +0x106, "输入的签名值为空"),
	SAVECERTCERTTYPEERROR(0XB0000000 +0x107, "指定用戶企业标识错误"),
	BASE64error(0XB0000000 +0x108, "BASE64出错"),
	REISSUEUSERCERTERROR(0XB0000000 +0x109, "补办证书错误");
	
	
	// 调用函数的返回值
	public int resultCode;		
	
	// 调用函数的描述
	public String resultDesc;		

	/**
	 * Runs once per constant when the enum class initializes, storing the pair written in that
	 * constant's declaration.
	 */
	private ResultCodeConstant(int resultCode, String resultDesc) {
		this.resultCode = resultCode;
		this.resultDesc = resultDesc;
	}
	
	public int getResultCode() {
		return resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	/**
	 * Enum constants are single shared instances, so a code set here is what getResultCode returns
	 * to every later caller of this constant.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Like setResultCode, this changes the description for every user of this constant.
	 */
	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
	
}
