/*
 * Translates native result codes into the interface's MKeyResultVo result objects. It declares
 * three families of int constants: device-library codes in the 0x0A0002xx range, JNI front-library
 * codes in the 0x0A0001xx range, and SOF specification codes, which are 0 or in the 0x0A0000xx
 * range. transferSOFResultVo switches on an incoming code, picks the SoResultCode member with the
 * same name, and copies that member's code and description into a new MKeyResultVo. A code with no
 * case is passed through with a default description and logged through LogHelper. Instances of the
 * class separately carry a String code and description pair, set through the constructor or the
 * setters.
 */
package com.renlelio.mshield.sof.constant;

import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.utils.LogHelper;

/**
 * SO 错误代码转接口错误代码
 */
public class SoResultConstant {


    /******************GM result code******************************************/
    public static final int GM_NOT_INIT = 167772673;     //0x0A000201：应用程序没有初始化
    /**
     * The decimal values match the hex in their comments. 0x0A000000 is 167772160, so GM_NOT_INIT
     * is 167772160 + 0x201 (513) = 167772673, and this constant is 167772674. The hex jumps from
     * 0x0A000209 to 0x0A000210, from 0x0A000219 to 0x0A000220 and from 0x0A000229 to 0x0A000230.
     * The decimal values therefore skip by 7 at those points, for example from 167772681 to
     * 167772688.
     */
    public static final int GM_INVALID_INPUTLEN = 167772674;    //0x0A000202：输入参数长度错误
    public static final int GM_INVALID_INPUT =167772675;    //0x0A000203：无效的输入数据错误
    public static final int GM_SHORT_OUTPUTLEN = 167772676;    //0x0A000204：输出长度错误
    public static final int GM_APP_EXISTS = 167772677;        //0x0A000205：应用程序已存在
    public static final int GM_APP_NOTEXISTS = 167772678;      //0x0A000206：应用程序不存在
    public static final int GM_CON_EXISTS = 167772679;        //0x0A000207：容器已存在
    public static final int GM_CON_NOTEXISTS = 167772680;      //0x0A000208：容器不存在
    public static final int GM_NOT_VERIFYPIN = 167772681;     //0x0A000209: 验证PIN失败
    public static final int GM_PIN_LOCKED = 167772688;        //0x0A000210:  PIN码锁死
    public static final int GM_PIN_INCORRECT = 167772689;      //0x0A000211:  PIN码不正确
    public static final int GM_NOT_FILEPERMISSION = 167772690; //0x0A000212: 文件访问控制权限不支持
    public static final int GM_ERR_WRITEFILE = 167772691;     //0x0A000213: 文件写失败
    public static final int GM_NOT_INTEGRATE =167772692;      //0x0A000214： 数据未集成
    public static final int GM_NOT_FILEEXIT = 167772693;       //0x0A000215: 文件不存在
    public static final int GM_FILE_EXISTS = 167772694;         //0x0A000216: 文件已存在
    public static final int GM_ERR_ECCENC = 167772695;        //0x0A000217: ECC加密失败
    public static final int GM_ERR_ECCDEC = 167772696;        //0x0A000218: ECC解密析
    public static final int GM_ERR_ECCSIGN = 167772697;       //0x0A000219: ECC签名
    public static final int GM_ERR_ECCVERIFY = 167772704;      //0x0A000220:  ECC验签
    public static final int GM_ERR_RSAENC = 167772705;        //0x0A000221:  RSA加密
    public static final int GM_ERR_RSADEC = 167772706;         //0x0A000222: RSA解密
    public static final int GM_ERR_RSASIGN = 167772707;       //0x0A000223：RSA签名
    public static final int GM_ERR_RSAVERIFY = 167772708;       //0x0A000224：RSA验签
    public static final int GM_ERR_SYMENC =  167772709;       //0x0A000225：对称加密
    public static final int GM_ERR_SYMDEC =  167772710;       //0x0A000226：对称解密
    public static final int GM_ERR_GENRAND = 167772711;       //0x0A000227：真随机数生成错误
    public static final int GM_ERR_IMPORTENCKEY = 167772712; //0x0A000228：导入RSA加密密钥错误
    public static final int GM_ERR_GENECCKEY = 167772713;     //0x0A000229：导入ECC密钥对错误
    public static final int GM_ERR_SETPIN = 167772720;        //0x0A000230：修改PIN码错误
    public static final int GM_ERR_P7ENCODE =  167772721;     //0x0A000231:  生成数字信封失败
    public static final int GM_NOTSUPPORTY_P7OID = 167772722;  //0x0A000232  数字信封OID不支持
    public static final int GM_ERR_GETCERT = 167772723;        //0x0A000233  证书数据获取失败
    public static final int GM_ERR_ASNTOGM = 167772724;       //0x0A000234:  合合证书解析失败
    public static final int GM_ERR_COMMUNICATE = 167772725;    //0x0A000235：设备通信失败
    public static final int GM_ERR_BASENCODE = 167772726;      //0x0A000236： BASE64  编码失败
    /**
     * This is the last GM code, 0x0A000237. No constant here holds a higher GM value, so
     * transferSOFResultVo passes any such value through as unknown.
     */
    public static final int GM_ERR_BASDECODE = 167772727;      //0x0A000237： BASE64 解密失败

    /******************JNI 前置库错误码******************************************/
    public static final int JNI_INVALID_INPUT = 167772417;      //0X0A000101:  无效的输入错误
    /**
     * The JNI codes are in the 0x0A0001xx range (167772417 is 167772160 + 257). That places them
     * below every GM code and above every SOF code, so the three families never share a value.
     */
    public static final int JNI_SHORT_OUTPUTLEN = 167772418; //0X0A000102: 输出长度错误
    public static final int JNI_INVALID_APPHANDLE =  167772419;  //0x0A000103:  无效的应用句柄

    /******************SOF  规范错误码******************************************/
    public static final int SAR_OK =  0x0000;    // 成功
    /**
     * Apart from SAR_OK, the SOF codes are written in hex and lie between 0x0A000001 and
     * 0x0A000052. Every constant is also a case label in one switch, and a switch needs distinct
     * labels. A new constant that reuses any of these values and gets its own case will stop the
     * class compiling.
     */
    public static final int SAR_FAIL =  0x0A000001;    // 失败
    public static final int SAR_NOTSUPPORTYETERR = 0x0A000003;    //  不支持此功能
    public static final int SAR_FILEERR = 0x0A000004;    //  文件操作错误
    public static final int SAR_INVALIDHANDLEERR = 0x0A000005;    //  无效的句柄
    public static final int SAR_INVALIDPARAMERR =  0x0A000006;  //  无效的参数
    public static final int SAR_READFILEERR = 0x0A000007;   //   读文件错误
    public static final int SAR_WRITEFILEERR = 0x0A000008;    //  写文件错误
    public static final int SAR_NAMELENERR = 0x0A000009;    //名称长度错误
    public static final int SAR_KEYUSAGEERR = 0x0A00000A;  //密钥用途错误
    public static final int SAR_MODULUSLENERR = 0x0A00000B;  //模的长度错误
    public static final int SAR_NOTINITIALIZEERR = 0x0A00000C;  //未初始化
    public static final int SAR_OBJERR =   0x0A00000D;  //对象错误
    public static final int SAR_MEMORYERR = 0x0A00000E;  //内存错误
    public static final int SAR_TIMEOUTERR = 0x0A00000F;    //超时
    public static final int SAR_INDATALENERR = 0x0A000010;    //输入数据长度错误
    public static final int SAR_INDATAERR = 0x0A000011;     //输入数据错误
    public static final int SAR_GENRANDERR =  0x0A000012;     //生成随机数错误
    public static final int SAR_HASHOBJERR =  0x0A000013;    //HASH 对象错误
    public static final int SAR_HASHERR =  0x0A000014;     //HASH 运算错误
    public static final int SAR_GENRSAKEYERR =  0x0A000015;     //产生RSA 密钥错误
    public static final int SAR_RSAMODULUSLENERR =  0x0A000016;      //RSA 密钥模长错误
    public static final int SAR_CSPIMPRTPUBKEYERR =  0x0A000017;     //CSP 服务导入公钥错误
    public static final int SAR_RSAENCERR =    0x0A000018;  //RSA 加密错误
    public static final int SAR_RSADECERR =  0x0A000019;   //RSA 解密错误
    public static final int SAR_HASHNOTEQUALERR =  0x0A00001A;   //HASH 值不相等
    public static final int SAR_KEYNOTFOUNTERR =  0x0A00001B;   //密钥未发现
    public static final int SAR_CERTNOTFOUNTERR =  0x0A00001C;   //证书未发现
    public static final int SAR_NOTEXPORTERR = 0x0A00001D;   //对象未导出
    public static final int SAR_DECRYPTPADERR =  0x0A00001E;   //解密时做补丁错误
    public static final int SAR_MACLENERR = 0x0A00001F;   //MAC 长度错误
    public static final int SAR_BUFFER_TOO_SMALL = 0x0A000020;        //指定的输出缓冲区太小，不能保存足够的数据。
    public static final int SAR_KEYINFOTYPEERR = 0x0A000021;  //密钥类型错误
    public static final int SAR_NOT_EVENTERR = 0X0A000022;  //无事件错误
    public static final int SAR_DEVICE_REMOVED = 0X0A000023;  //设备已经移除
    public static final int SAR_PIN_INCORRECT = 0x0A000024;  //密码错误
    public static final int SAR_PIN_LOCKED = 0X0A000025;  //密码锁死
    public static final int SAR_PIN_INVALID = 0X0A000026;  //密码无效
    public static final int SAR_PIN_LEN_RANGE = 0X0A000027;  //密码长度错误

/*以下是未定义错误码*/
    public static final int SAR_USER_ALREADY_LOGGED_IN = 0x0A000028; //用户类型已经登陆
    /**
     * This block continues the SOF numbering one step at a time after SAR_PIN_LEN_RANGE
     * (0x0A000027) and ends at 0x0A000032.
     */
    public static final int SAR_USER_PIN_NOT_INITIALIZED = 0X0A000029; //用户PIN没有初始化
    public static final int SAR_USER_TYPE_INVALID = 0X0A00002A; //用户类型无效
    public static final int SAR_APPLICATION_NAME_INVALID = 0X0A00002B; //应用名称无效
    public static final int SAR_APPLICATION_EXISTS = 0X0A00002C; //应用已经存在
    public static final int SAR_USER_NOT_LOGGED_IN = 0X0A00002D; //用户没有登录
    public static final int SAR_APPLICATION_NOT_EXISTS = 0X0A00002E; //应用不存在
    public static final int  SAR_FILE_ALREADY_EXIST = 0X0A00002F; //文件已经存在
    public static final int SAR_NO_ROOM = 0X0A000030; //空间不足
    public static final int SAR_FILE_NOT_EXIST = 0X0A000031; //文件不存在
    public static final int  SAR_REACH_MAX_CONTAINER_COUNT = 0X0A000032; //已达最大可管理容器个数

    /*设备管理类*/
    public static final int  SAR_DEVICE_NOTFOUND =  0X0A000050; //未发现插入的设备
    /**
     * SAR_DEVICE_NORMAL is a non-zero code with its own case. It is translated through its own
     * SoResultCode member, separately from SAR_OK (0).
     */
    public static final int SAR_DEVICE_NORMAL =  0X0A000051; //设备正常
    public static final int  SAR_DEVICE_CHANGED =  0X0A000052; //设备换口
    /* RSA 密钥算法部分*/
    public static final int  SAR_RSA_SIGN_ERR =  0X0A000033; //RSA 签名错误
    /**
     * These constants are declared after the device codes, but their numbers continue from
     * SAR_REACH_MAX_CONTAINER_COUNT (0x0A000032) at 0x0A000033. Declaration order here does not
     * follow numeric order.
     */
    public static final int  SAR_RSA_VERIFY_SIGN_ERR =  0X0A000034; //RSA 验签错
    public static final int  SAR_RSA_VERIFY_SIGN_FAILD =  0X0A000035;  //签名验证失败
    public static final int SAR_GEN_ECC_KEY_ERR= 0X0A000036;
    /*ECC 密钥算法部分*/
    public static final int   SAR_ECC_MODULUS_LEN_ERR =  0X0A000037; //ECC 模长无效
    public static final int   SAR_ECC_ENC_ERR =  0X0A000038;  //公钥加密错误
    public static final int   SAR_ECC_DEC_ERR =  0X0A000039;   //私钥解密错误
    public static final int   SAR_ECC_SIGN_ERR = 0X0A00003A;   //私钥签名错误
    public static final int   SAR_ECC_VERIFY_SIGN_ERR =  0X0A00003B;  //公钥验签错误
    public static final int   SAR_ECC_VERIFY_SIGN_FAILD =  0X0A00003C;  //验签失败
    public static final int  SAR_GEN_SM2_KEY_ERR = 0X0A00003D;

    /*SM2 密钥算法部分*/
    public static final int   SAR_SM2_MODULUS_LEN_ERR =  0X0A00003E; //SM2 模长无效
    public static final int   SAR_SM2_ENC_ERR =  0X0A00003F; //公钥加密错误
    public static final int   SAR_SM2_DEC_ERR =  0X0A000040; //私钥解密错误
    /*对称算法部分*/
    public static final int   SAR_MAC_ERR =  0X0A000041; //MAC 错误
    public static final int   SAR_ENCRYPT_ERR =  0X0A000042; //加解密错误
    /**
     * This is the highest value in the run that starts at 0x0A000033. No constant holds 0x0A000044
     * to 0x0A00004F, so those values reach the unknown path of transferSOFResultVo.
     */
    public static final int  SAR_NOT_PERMISSION = 0X0A000043; //PUKEY 校验PIN口令时未通过,用户无权限进行改操作


    /**
     * SO 错误代码返回编号
     */
    public static MKeyResultVo transferSOFResultVo(int sofErrCode){
        int errorCode = 0;
        // This default description survives only when no case matches. An unknown input of 5
        // yields "错误未定义5".
        String errorDes = "错误未定义"+sofErrCode;
        // This stays null when no case matches, and the check after the switch relies on that to
        // tell known codes from unknown ones.
        SoResultCode  soResultCode= null;
        // The result object is created before the switch and returned on both the known-code and
        // unknown-code paths.
        MKeyResultVo mKeyResultVo =new MKeyResultVo();
        // The switch has no default branch, so an unlisted code falls out of it with soResultCode
        // still null. Every case ends in break, so a known code makes exactly one assignment.
        switch ( sofErrCode){

            // SAR_OK is 0, so success is also translated through SoResultCode rather than returned
            // unchanged.
            case SoResultConstant.SAR_OK:
                soResultCode =  SoResultCode.SAR_OK;

                break;
            case SoResultConstant.SAR_FAIL: soResultCode =  SoResultCode.SAR_FAIL;

                break;

            case SoResultConstant.SAR_NOTSUPPORTYETERR:
                soResultCode =  SoResultCode.SAR_NOTSUPPORTYETERR;

                break;
            case SoResultConstant.SAR_FILEERR:
                soResultCode =  SoResultCode.SAR_FILEERR;

                break;

            case SoResultConstant.SAR_INVALIDHANDLEERR:
                soResultCode =  SoResultCode.SAR_INVALIDHANDLEERR;

                break;

            case SoResultConstant.SAR_INVALIDPARAMERR:
                soResultCode =  SoResultCode.SAR_INVALIDPARAMERR;

                break;
            case SoResultConstant.SAR_READFILEERR:
                soResultCode =  SoResultCode.SAR_READFILEERR;
                break;

            case SoResultConstant.SAR_WRITEFILEERR:
                soResultCode =  SoResultCode.SAR_WRITEFILEERR;

                break;

            case SoResultConstant.SAR_NAMELENERR:
                soResultCode =  SoResultCode.SAR_NAMELENERR;

                break;


            case SoResultConstant.SAR_KEYUSAGEERR:
                soResultCode =  SoResultCode.SAR_KEYUSAGEERR;

                break;


            case SoResultConstant.SAR_MODULUSLENERR:
                soResultCode =  SoResultCode.SAR_MODULUSLENERR;

                break;
            case SoResultConstant.SAR_NOTINITIALIZEERR:
                soResultCode =  SoResultCode.SAR_NOTINITIALIZEERR;

                break;
            case   SoResultConstant.SAR_OBJERR:
                soResultCode =  SoResultCode.SAR_OBJERR;

                break;
            case  SoResultConstant.SAR_MEMORYERR:
                soResultCode =  SoResultCode.SAR_MEMORYERR;

                break;
            case SoResultConstant.SAR_TIMEOUTERR:
                soResultCode =  SoResultCode.SAR_TIMEOUTERR;

                break;
            case SoResultConstant.SAR_INDATALENERR:
                soResultCode =  SoResultCode.SAR_INDATALENERR;

                break;
            case SoResultConstant.SAR_INDATAERR:
                soResultCode =  SoResultCode.SAR_INDATAERR;

                break;
            case  SoResultConstant.SAR_GENRANDERR:
                soResultCode =  SoResultCode.SAR_GENRANDERR;

                break;
            case SoResultConstant. SAR_HASHOBJERR:
                soResultCode =  SoResultCode.SAR_HASHOBJERR;

                break;
            case SoResultConstant.SAR_HASHERR:
                soResultCode =  SoResultCode.SAR_HASHERR;

                break;
            case SoResultConstant.SAR_GENRSAKEYERR:
                soResultCode =  SoResultCode.SAR_GENRSAKEYERR;

                break;
            case  SoResultConstant.SAR_RSAMODULUSLENERR:
                soResultCode =  SoResultCode.SAR_RSAMODULUSLENERR;

                break;
            case   SoResultConstant.SAR_CSPIMPRTPUBKEYERR:
                soResultCode =  SoResultCode.SAR_CSPIMPRTPUBKEYERR;

                break;
            case   SoResultConstant.SAR_RSAENCERR:
                soResultCode =  SoResultCode.SAR_RSAENCERR;

                break;
            case  SoResultConstant.SAR_RSADECERR:
                soResultCode =  SoResultCode.SAR_RSADECERR;

                break;
            case SoResultConstant.SAR_HASHNOTEQUALERR:
                soResultCode =  SoResultCode.SAR_HASHNOTEQUALERR;

                break;
            case  SoResultConstant.SAR_KEYNOTFOUNTERR:
                soResultCode =  SoResultCode.SAR_KEYNOTFOUNTERR;

                break;
            case SoResultConstant.SAR_CERTNOTFOUNTERR:
                soResultCode =  SoResultCode.SAR_CERTNOTFOUNTERR;

                break;
            case SoResultConstant.SAR_NOTEXPORTERR:
                soResultCode =  SoResultCode.SAR_NOTEXPORTERR;

                break;
            case SoResultConstant.SAR_DECRYPTPADERR:
                soResultCode =  SoResultCode.SAR_DECRYPTPADERR;

                break;
            case SoResultConstant.SAR_MACLENERR:
                soResultCode =  SoResultCode.SAR_MACLENERR;

                break;
            case SoResultConstant.SAR_BUFFER_TOO_SMALL:
                soResultCode =  SoResultCode.SAR_BUFFER_TOO_SMALL;

                break;
            case SoResultConstant.SAR_KEYINFOTYPEERR:
                soResultCode =  SoResultCode.SAR_KEYINFOTYPEERR;

                break;
            // From here on the labels use unqualified names. They refer to the same static fields
            // as the SoResultConstant-prefixed labels above.
            case SAR_NOT_EVENTERR:
                soResultCode =  SoResultCode.SAR_NOT_EVENTERR;

                break;
            case SAR_DEVICE_REMOVED:
                soResultCode =  SoResultCode.SAR_DEVICE_REMOVED;

                break;
            case SAR_PIN_INCORRECT:
                soResultCode =  SoResultCode.SAR_PIN_INCORRECT;

                break;
            case SAR_PIN_LOCKED:
                soResultCode =  SoResultCode.SAR_PIN_LOCKED;

                break;
            case SAR_PIN_INVALID:
                soResultCode =  SoResultCode.SAR_PIN_INVALID;

                break;
            case SAR_PIN_LEN_RANGE:
                soResultCode =  SoResultCode.SAR_PIN_LEN_RANGE;

                break;
            case SAR_USER_ALREADY_LOGGED_IN:
                soResultCode =  SoResultCode.SAR_USER_ALREADY_LOGGED_IN;

                break;

            case SAR_USER_PIN_NOT_INITIALIZED:
                soResultCode =  SoResultCode.SAR_USER_PIN_NOT_INITIALIZED;

                break;
            case SAR_USER_TYPE_INVALID:
                soResultCode =  SoResultCode.SAR_USER_TYPE_INVALID;

                break;

            case SAR_APPLICATION_NAME_INVALID:
                soResultCode =  SoResultCode.SAR_APPLICATION_NAME_INVALID;

                break;
            case SAR_APPLICATION_EXISTS:
                soResultCode =  SoResultCode.SAR_APPLICATION_EXISTS;

                break;
            case SAR_USER_NOT_LOGGED_IN:
                soResultCode =  SoResultCode.SAR_USER_NOT_LOGGED_IN;

                break;
            case SAR_APPLICATION_NOT_EXISTS:
                soResultCode =  SoResultCode.SAR_APPLICATION_NOT_EXISTS;

                break;

            case SAR_FILE_ALREADY_EXIST:
                soResultCode =  SoResultCode.SAR_FILE_ALREADY_EXIST;

                break;
            case SAR_NO_ROOM:
                soResultCode =  SoResultCode.SAR_NO_ROOM;

                break;
            case SAR_FILE_NOT_EXIST:
                soResultCode =  SoResultCode.SAR_FILE_NOT_EXIST;

                break;

            case SAR_REACH_MAX_CONTAINER_COUNT:
                soResultCode =  SoResultCode.SAR_REACH_MAX_CONTAINER_COUNT;

                break;


            case SAR_DEVICE_NOTFOUND:
                soResultCode =  SoResultCode.SAR_DEVICE_NOTFOUND;

                break;

            case SAR_DEVICE_NORMAL:
                soResultCode =  SoResultCode.SAR_DEVICE_NORMAL;

                break;
            case SAR_DEVICE_CHANGED:
                soResultCode =  SoResultCode.SAR_DEVICE_CHANGED;

                break;
            case SAR_RSA_SIGN_ERR:
                soResultCode =  SoResultCode.SAR_RSA_SIGN_ERR;

                break;
            case SAR_RSA_VERIFY_SIGN_ERR:
                soResultCode =  SoResultCode.SAR_RSA_VERIFY_SIGN_ERR;

                break;
            case SAR_RSA_VERIFY_SIGN_FAILD:
                soResultCode =  SoResultCode.SAR_RSA_VERIFY_SIGN_FAILD;

                break;
            case SAR_GEN_ECC_KEY_ERR:
                soResultCode =  SoResultCode.SAR_GEN_ECC_KEY_ERR;

                break;
            case SAR_ECC_MODULUS_LEN_ERR:
                soResultCode =  SoResultCode.SAR_ECC_MODULUS_LEN_ERR;

                break;
            case SAR_ECC_ENC_ERR:
                soResultCode =  SoResultCode.SAR_ECC_ENC_ERR;

                break;
            case SAR_ECC_DEC_ERR:
                soResultCode =  SoResultCode.SAR_ECC_DEC_ERR;

                break;
            case SAR_ECC_SIGN_ERR:
                soResultCode =  SoResultCode.SAR_ECC_SIGN_ERR;

                break;
            case SAR_ECC_VERIFY_SIGN_ERR:
                soResultCode =  SoResultCode.SAR_ECC_VERIFY_SIGN_ERR;

                break;
            case SAR_ECC_VERIFY_SIGN_FAILD:
                soResultCode =  SoResultCode.SAR_ECC_VERIFY_SIGN_FAILD;

                break;
            case SAR_GEN_SM2_KEY_ERR:
                soResultCode =  SoResultCode.SAR_GEN_SM2_KEY_ERR;

                break;
            case SAR_SM2_MODULUS_LEN_ERR:
                soResultCode =  SoResultCode.SAR_SM2_MODULUS_LEN_ERR;

                break;
            case SAR_SM2_ENC_ERR:
                soResultCode =  SoResultCode.SAR_SM2_ENC_ERR;

                break;
            case SAR_SM2_DEC_ERR:
                soResultCode =  SoResultCode.SAR_SM2_DEC_ERR;

                break;
            case SAR_MAC_ERR:
                soResultCode =  SoResultCode.SAR_MAC_ERR;

                break;
            case SAR_ENCRYPT_ERR:
                soResultCode =  SoResultCode.SAR_ENCRYPT_ERR;

                break;
            case SAR_NOT_PERMISSION:
                soResultCode =  SoResultCode.SAR_NOT_PERMISSION;

                break;

            // These are the GM device-library codes, each mapped to the SoResultCode member with
            // the same name.
            case GM_NOT_INIT:
                soResultCode =  SoResultCode.GM_NOT_INIT;

                break;
            case GM_INVALID_INPUTLEN:
                soResultCode =  SoResultCode.GM_INVALID_INPUTLEN;

                break;
            case GM_INVALID_INPUT:
                soResultCode =  SoResultCode.GM_INVALID_INPUT;

                break;
            case GM_SHORT_OUTPUTLEN:
                soResultCode =  SoResultCode.GM_SHORT_OUTPUTLEN;

                break;
            case  GM_APP_EXISTS:
                soResultCode =  SoResultCode.GM_APP_EXISTS;

                break;
            case GM_APP_NOTEXISTS:
                soResultCode =  SoResultCode.GM_APP_NOTEXISTS;

                break;
            case  GM_CON_EXISTS:
                soResultCode =  SoResultCode.GM_CON_EXISTS;

                break;
            case GM_CON_NOTEXISTS:
                soResultCode =  SoResultCode.GM_CON_NOTEXISTS;

                break;
            case  GM_NOT_VERIFYPIN:
                soResultCode =  SoResultCode.GM_NOT_VERIFYPIN;

                break;
            case GM_PIN_LOCKED:
                soResultCode =  SoResultCode.GM_PIN_LOCKED;

                break;
            case GM_PIN_INCORRECT:
                soResultCode =  SoResultCode.GM_PIN_INCORRECT;

                break;

            case GM_NOT_FILEPERMISSION:
                soResultCode =  SoResultCode.GM_NOT_FILEPERMISSION;

                break;



            case GM_ERR_WRITEFILE:
                soResultCode =  SoResultCode.GM_ERR_WRITEFILE;

                break;
            case GM_NOT_INTEGRATE:
                soResultCode =  SoResultCode. GM_NOT_INTEGRATE;

                break;
            case GM_NOT_FILEEXIT:
                soResultCode =  SoResultCode.GM_NOT_FILEEXIT;

                break;
            case GM_FILE_EXISTS:
                soResultCode =  SoResultCode.GM_FILE_EXISTS;

                break;
            case GM_ERR_ECCENC:
                soResultCode =  SoResultCode.GM_ERR_ECCENC;

                break;
            case GM_ERR_ECCDEC:
                soResultCode =  SoResultCode.GM_ERR_ECCDEC;

                break;
            case GM_ERR_ECCSIGN:
                soResultCode =  SoResultCode.GM_ERR_ECCSIGN;

                break;
            case GM_ERR_ECCVERIFY:
                soResultCode =  SoResultCode.GM_ERR_ECCVERIFY;

                break;
            case GM_ERR_RSAENC:
                soResultCode =  SoResultCode.GM_ERR_RSAENC;

                break;
            case GM_ERR_RSADEC:
                soResultCode =  SoResultCode.GM_ERR_RSADEC;

                break;
            case  GM_ERR_RSASIGN:
                soResultCode =  SoResultCode.GM_ERR_RSASIGN;

                break;
            case  GM_ERR_RSAVERIFY:
                soResultCode =  SoResultCode.GM_ERR_RSAVERIFY;

                break;

            case GM_ERR_SYMENC:
                soResultCode =  SoResultCode.GM_ERR_SYMENC;

                break;
            case GM_ERR_SYMDEC:
                soResultCode =  SoResultCode.GM_ERR_SYMDEC;

                break;
            case GM_ERR_GENRAND:
                soResultCode =  SoResultCode.GM_ERR_GENRAND;

                break;
            case GM_ERR_IMPORTENCKEY:
                soResultCode =  SoResultCode.GM_ERR_IMPORTENCKEY;

                break;
            case  GM_ERR_GENECCKEY:
                soResultCode =  SoResultCode.GM_ERR_GENECCKEY;

                break;

            case GM_ERR_SETPIN:
                soResultCode =  SoResultCode.GM_ERR_SETPIN;

                break;
            case GM_ERR_P7ENCODE:
                soResultCode =  SoResultCode.GM_ERR_P7ENCODE;

                break;
            case  GM_NOTSUPPORTY_P7OID:
                soResultCode =  SoResultCode.GM_NOTSUPPORTY_P7OID;

                break;
            case  GM_ERR_GETCERT:
                soResultCode =  SoResultCode.GM_ERR_GETCERT;

                break;
            case GM_ERR_ASNTOGM:
                soResultCode =  SoResultCode.GM_ERR_ASNTOGM;

                break;
            case  GM_ERR_COMMUNICATE:
                soResultCode =  SoResultCode.GM_ERR_COMMUNICATE;

                break;
            case GM_ERR_BASENCODE:
                soResultCode =  SoResultCode.GM_ERR_BASENCODE;

                break;
            case GM_ERR_BASDECODE:
                soResultCode =  SoResultCode.GM_ERR_BASDECODE;

                break;


            // The JNI codes are the last cases. A code not matched by this point leaves
            // soResultCode null.
            case JNI_INVALID_INPUT:
                soResultCode =  SoResultCode.JNI_INVALID_INPUT;

                break;
            case JNI_SHORT_OUTPUTLEN:
                soResultCode =  SoResultCode.JNI_SHORT_OUTPUTLEN;

                break;
            case   JNI_INVALID_APPHANDLE:
                soResultCode =  SoResultCode.JNI_INVALID_APPHANDLE;

                break;

        }
        // For a known code, both the code and the description come from SoResultCode, so the
        // returned code can differ from sofErrCode.
        if (soResultCode!= null){
            errorCode = soResultCode.getResultCode();
            errorDes = soResultCode.getResultDesc();
        }else{
            // unknown codes are passed through unchanged
            errorCode = sofErrCode;
            // Only the unknown-code path logs. It logs the raw input under the method's name as
            // the tag.
            LogHelper.error("transferSOFResultVo", "SO 错误码转换成接口错误码 "+sofErrCode);
        }
        // Both fields are set on either path, so callers always get a code and a description,
        // whether or not the input was recognised.
        mKeyResultVo.setResultCode(errorCode);
        mKeyResultVo.setResultDesc(errorDes);

        return  mKeyResultVo;

    }
    /**
     * This instance state is independent of the static mapping: transferSOFResultVo neither reads
     * nor writes these fields and reports through MKeyResultVo instead. Both fields are public, so
     * code outside the class can change them without the setters.
     */
    public String resultCode;

    public String resultDesc;

    /**
     * This is the only constructor, so every instance needs both strings when it is created. The
     * values are stored as passed with no checks, so a null is kept as null.
     */
    public SoResultConstant(String resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    /**
     * This returns the String code, unlike the int code that transferSOFResultVo places in
     * MKeyResultVo.
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * This replaces the code without validation, the same as writing the public field directly.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * This replaces the description without validation, and null is accepted.
     */
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
