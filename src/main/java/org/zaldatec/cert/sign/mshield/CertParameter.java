/*
 * Shared constants for the certificate code, grouped as the log tag, the key algorithm choices for
 * RSA and SM2, the cache key names, the CA flag, the result codes with their messages and the
 * renewal period. Classes use them by implementing the interface or by qualified name.
 */
package org.zaldatec.cert.sign.mshield;

/**
 * Interface fields are implicitly public static final. Constants of primitive or String type are
 * inlined into the code that reads them, so any class using them must be rebuilt after a value
 * changes.
 */
public interface CertParameter {

    //日志TAG标识
    String logTag = "ez_ca";

    //是否申请双证书
    boolean IsDoubleCert = false;

    //密钥类型
    //国密（SM2）或者国际（RSA）
    boolean isSM2 = true;
    //RSA密钥长度
    int keyLenRSA = 1024;
    //证书签名类型
    String signAlgRSA = "SHA1_RSA";
    //RSA算法
    String algorithmRSA = "RSA";

    //国密密钥SM2长度默认为256
    int keyLenSM2 = 256;
    //证书签名类型
    String signAlgSM2 = "SM3_SM2";
    //SM2算法名称
    String algorithmSM2 = "SM2_1";

    //缓存PIN，默认不缓存
    boolean isCachePin = false;

    //缓存key
    //证书账号KEY
    String KeyIndexSuffix = "KeyCertIndexSuffix";
    //证书密码KEY
    String KeyPwdSuffix = "KeyCertPwdSuffix";
    //手机号码
    String KeyPhoneSuffix = "KeyCertPhoneSuffix";
    //申请者SN
    String KeySNSuffix = "KeyCertSNSuffix";
    //申请时间
    String KeyTimeSuffix = "KeyCertTimeSuffix";
    //证书本次服务有效期
    String KeyAuthIndexSuffix = "KeyCertAuthIndexSuffix";
    //本次授权时间
    String KeyAuthTimeSuffix = "KeyCertAuthTimeSuffix";
    //事件证书
    String KeyEventCertSuffix = "KeyEventCertSuffix";

    String appSecretFEY = "YOUR_APP_SECRET";

    String caFlag = "CHONGQINGCA";


    //提供默认代码部分
    int UnauthorizedCode = 70011;
    /**
     * Each numeric code is paired with the message declared under it. All seventeen codes in this
     * group are distinct, so a code alone identifies its message.
     */
    String UnauthorizedMsg = "授权失败";

    int NullCode = 70022;
    String NullMsg = "参数空";

    int ParamCode = 70023;//参数错误
    String ParamMsg = "参数错误";

    int UnknownCode = 70033;//运行错误
    String UnknownMsg = "未知错误";

    int EncodeCode = 70049;//编码错误
    String EncodeMsg = "编码错误";

    int NoUserCode = 70050;//没有用户信息
    String NoUserMsg = "未找到用户";

    int UserErrCode = 70051;//用户信息错误
    String UserErrMsg = "用户信息不正确";

    int QRErrCode = 70046;//二维码错误，信息不对
    String QRErrMsg = "二维码数据不正确";

    int AuthInCode = 70047;//正在授权中
    String AuthInMsg = "正在授权中";

    int NetErrCode = 70048;//网络错误
    String NetErrMsg = "网络错误";

    int EnImageCode = 70061;//图片获取错误
    String EnImageMsg = "图片获取错误";

    int NoImageCode = 70060;//图片保存错误
    String NoImageMsg = "图片保存错误";

    int notInitCode = 70041;//未初始化
    String notInitMsg = "未初始化";
    int cancelCode = 70042;//取消操作
    String cancelMsg = "取消操作";
    int existedCode = 70043;//证书已存在
    String existedMsg = "证书已存在";
    int noAuthCode = 70044;//此服务无权限
    String noAuthMsg = "此服务没有操作权限";
    int noHostCode = 70045;//未配置服务主机
    String noHostMsg = "未配置服务主机";

    /**
     * 证书延长周期，默认12个月
     */
    int deferMouth = 12;
}
