/*
 * Collects constants shared across the app: string keys under which login, hospital, patient,
 * permission and signature-service values are cached, the chat message type codes, service
 * endpoints, and fixed values such as the image size limit and signature algorithm names. Nothing
 * here stores data itself; each key only names a value that other code saves and reads. The class
 * initializes once, and SAVE_IMAGE_PATH and EZCA_URL are computed at that moment.
 */
package com.valdavel.doctorSite.hx.util;

import android.os.Environment;

public class ApplicationConst {
	public static final String METHONAME = "HIPMessageServer";
	public static final String NAME_SAPCE = "urn:hl7-org:v3";
	public static final short REQUEST_LOGIN_FOR_RESULT = 256;
	public static final int YWX_KEEPDAY = 30;

	/**
	 * 缓存系统配置信息
	 */
	public static final String WATERMARK = "watermark";
	public static final String SWITCH = "switch";
	/** 复杂问诊 **/
	public static final String COMPLAIN_CONTENT = "complain_content";
	public static final String COMPLAIN_TIME = "complain_time";
	public static final String COMPLAIN_STATUS = "complain_status";
	public static final String COMPLAIN_NAME = "complain_name";
	public static final String COMPLAIN_ER="complain_er";
	/**当前登录医生**/
	public static final long IMAGE_MAX_SIZE = 4 * 1024 * 1024;
	public static final String LOGO_URL = "logo_url";
	public static final String URL = "url";
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_IMAGE = "user_image";
	public static final String IDENTY_ID = "identyId";
	public static final String PHONE = "PHONE";
	public static final String KSWZ = "kswz";
	public static final String HWTOKEN = "hwtoken";

	public static final String ROLE = "role";
	public static final String SUB_ROLE = "subRole";
	public static final String HOSPITAL_CODE = "hospital_code";
	public static final String HOSPITAL_NAME = "hospital_name";
	public static final String HOSPITAL_LEVEL = "hos_level";
	public static final String DEPT_ID = "dept_id";
	public static final String TOKEN = "token";
	public static final String IS_LOGIN = "has_login";
	public static final String EMP_ID = "emp_id";
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_NAME = "order_name";
	public static final String ORDER_IdentyId = "order_identy_id";
	public static final String P_ID = "p_id";
	public static final String P_NAME = "p_name";
	public static final String P_AGE = "p_age";
	public static final String P_SEX = "p_sex";
	public static final String P_IdentyId = "p_identy_id";
	public static final String MSG_TAG = "msg_tag";
	public static final String MSG_FLAG = "msg_flag";
	public static final String MESSAGE_ARRIVED = "message_arrived";
	/**
	 * The constant is named TYPE but its stored key text is "query_middle_type", so code reading
	 * the raw key must use that text.
	 */
	public static final String TYPE = "query_middle_type";
	public static final String HIS_NO = "his_no";

	public static final String MESSAGE_LOCK = "LockScreen";

	/*
	 * 更新设置参数名称
	 */
	public static final String UPDATE_GUIDE_RESOURCES_FOLDER_NAME = "update_guide_images";

	public static final String CY_PERSSION = "cy_perssion";
	public static final String MEDICAL_PERSSION = "medical_perssion";
	public static final String XY_PERSSION = "xy_perssion";
	public static final String CZ_PERSSION = "cz_perssion";
	public static final String SQD_PERSSION = "sqd_perssion";
	public static final String ZCY_PERSSION = "zcy_perssion";
	public static final String PERSSION_CONFIG = "perssion_config";
	public static final String ROOM_NAME = "room_name";
	public static final String AREA_CODE = "area_code";
	public static final String PRESCRIBE = "prescribe";// 是否允许医生开方X权限
	public static final String YZ = "yz";// 是否允许医生开医嘱X权限

	/**
	 * 系统配置第二次缓存
	 */
	public static String SOCKET_URL = "ws://203.0.113.20:8201/websocket";

	public static final String SYSTEM_CONFIG = "system_config";

	/**
	 * Fields of an interface are implicitly public static final. The codes are strings, so they
	 * must be compared with equals rather than ==.
	 */
	public interface CHAT_TYPE {
		String CHAT_LOGIN = "1000";
		String CHAT_LOGIN_SUCCESS = "3000";
		String CHAT_ANOTHERDEVICE_LOGIN = "3001";
		String CHAT_PING = "2003";
		String CHAT_PONG = "1004";
		String CHAT_SIGNLE = "1003";
		String CHAT_RECEIVER = "2002";
		String CHAT_OFFLINE_MESSAGE = "1004";
		String CHAT_OFFLINE_RECEIVER = "3003";
	}

	/**
	 * Built once when the class initializes, from the external storage root plus a folder name and
	 * a trailing slash, so file names can be appended directly.
	 */
	public static final String SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/doctor_eas/";

	// 锁屏的时间
	public static final String LOGIN_TIMESUB = "LOGIN_TIMESUB";

	public static final String SC_PACKAGE_NAME = "com.valdavel.doctor";
	public static final String QH_PACKAGE_NAME = "com.valdavel.doctorQH";

	/** 第三方平台参数 */
	public static final String MK_APPID = "YOUR_MK_APPID";
	public static final String MK_APP_SECRET = "YOUR_MK_APP_SECRET";
	public static final String MK_URL = "https://mk.service.example:8196/server/app.html";

	/** 电子签名服务 */
	public static final String WSDL_URL = "http://10.158.5.240:8081/cdxtHIP-service/webservices/IHIPMessageService?wsdl";
	/** 电子签名服务 */
	public static final String DFZX_SIGNID = "dfzx_signid";
	/** 电子签名服务 */
	public static final String XBY_SIGNID = "xby_signid";// 返回的签名图片地址
	public static final String XBY_AUDIT_SIGNID = "xby_audit_signid";// 电子签名审核的唯一标识
	/**
	 * A standard Java signature algorithm name: an RSA signature over a SHA-256 digest.
	 */
	public static final String XBY_SIGN_ALGO = "SHA256withRSA"; // 签章方法
	public static final String XBY_CODE = "xby_code";// 返回码
	public static final String XBY_PHONE = "xby_phone";// 加密登录接口返回参数手机号
	public static final String XBY_MSSPID = "xby_msspid";// 审核通过后的返回参数CA服务ID
	public static final String XBY_STATE = "xby_state";// 状态码
	public static final String XBY_OR_YWX = "xby_or_ywx"; // 用来区分30天内免密使用的是哪个签名服务
	public static final String XBY_SUCCESS = "0x00000000"; // 电子签名操作 成功返回码

	/** 电子签名服务 */
	public static final String YWX_UNIQUE_ID = "ywx_unique_id"; // 单点登陆唯一标识 不能持久化
	public static final String YWX_KEEPPIN = "ywx_keeppin"; // 是否开启免密 不能持久化
	public static final String YWX_ISDOWNCERT = "ywx_isdowncert"; // 是否去下载证书
	public static final String YWX_SERVICE_OPENID = "ywx_service_openid"; // 签章服务 扩展信息
	public static final String YWX_AUDIT_UNIQUE_ID = "ywx_audit_unique_id"; // 手写签名审核的唯一标识 不能持久化
	public static final String YWX_OPENID = "ywx_openid"; // 互联网 openId 持久化
	public static final String YWX_CLIENTID = "ywx_clientid"; // 互联网 clientId 持久化
	public static final String YWX_PHONE = "ywx_phone"; // 手机号
	public static final String YWX_STATUE = "ywx_statue";
	/** 电子签名服务 */
	public static final String YBEYY_APPID = "ybeyy_appid";// 医院编码，由平台方指定
	public static final String YBEYY_SIGNID = "ybeyy_signid";// 签名返回的图片key
	public static final String YBEYY_PLAN = "ybeyy_plan";// 关键字

	public static final String YBEYY_MSSPID = "ybeyy_msspid";// 审核通过后的返回参数CA服务ID
	public static final String YBEYY_AUDIT_SIGNID = "ybeyy_audit_signid";// 电子签名审核的唯一标识

	/**
	 * Names an SM2 signature over an SM3 digest.
	 */
	public static final String YBEYY_SIGN_ALGO = "SM3withSM2"; // 签章方法
	/**
	 * Holds the same text as XBY_SUCCESS, so either constant matches the same returned code.
	 */
	public static final String YBEYY_SUCCESS_CODE = "0x00000000"; // 返回码
	public static final String YBEYY_CODE = "ybeyy_code";// 返回码
	public static final String YBEYY_SERVCEURL = "ybeyy_servceurl";// 返回的ca服务访问地址

	/**
	 * Read from the doctorsite.ezca.url system property when the class initializes, falling back
	 * to the built-in address when the property is unset; setting the property afterwards has no
	 * effect.
	 */
	public static final String EZCA_URL = System.getProperty("doctorsite.ezca.url", "http://203.0.113.10:8091/ezcaseal");
	public static final String EZCA_ISDOWN = "ezca_isdown";
	public static final String EZCA_ISINIT = "ezca_isinit";
}
