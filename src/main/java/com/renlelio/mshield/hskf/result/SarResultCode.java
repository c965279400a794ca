/*
 * Maps each SKF API status code to a named constant with a Chinese message, and turns a raw int
 * code back into that message. Callers such as StatusHolder pass the int they hold to messageFor,
 * which picks a constant through a switch and then reads that constant's message. The switch
 * repeats every constant's value by hand, so a new constant needs a matching case there as well,
 * or its code will report the SAR_FAIL message instead of its own.
 */
package com.renlelio.mshield.hskf.result;

/**
 * SKFAPI 响应码
 *
 */

public enum SarResultCode {
    /**
     * 成功
     */
    SAR_OK(0x00000000, "成功"),
    /**
     * 失败
     */
    SAR_FAIL(0x0A000001, "失败"),
    /**
     * 不支持的服务
     */
    SAR_NOTSUPPORTYETERR(0x0A000003, "不支持的服务"),
    /**
     * 文件操作错误
     */
    SAR_FILEERR(0x0A000004, "文件操作错误"),
    /**
     * 无效的句柄
     */
    SAR_INVALIDHANDLEERR(0x0A000005, "无效的句柄"),
    /**
     * 无效的参数
     */
    SAR_INVALIDPARAMERR(0x0A000006, "无效的参数"),
    /**
     * 读文件错误
     */
    SAR_READFILEERR(0x0A000007, "读文件错误"),
    /**
     * 写文件错误
     */
    SAR_WRITEFILEERR(0x0A000008, "写文件错误"),
    /**
     * 名称长度错误
     */
    SAR_NAMELENERR(0x0A000009, "名称长度错误"),
    /**
     * 密钥用途错误
     */
    SAR_KEYUSAGEERR(0x0A00000A, "密钥用途错误"),
    /**
     * 模的长度错误
     */
    SAR_MODULUSLENERR(0x0A00000B, "模的长度错误"),

    /**
     * 未初始化
     */
    SAR_NOTINITIALIZEERR(0x0A00000C, "未初始化"),
    /**
     * 对象错误
     */
    SAR_OBJERR(0x0A00000D, "对象错误"),
    /**
     * 内存错误
     */
    SAR_MEMORYERR(0x0A00000E, "内存错误"),
    /**
     * 超时
     */
    SAR_TIMEOUTERR(0x0A00000F, "超时"),
    /**
     * 输入数据长度错误
     */
    SAR_INDATALENERR(0x0A000010, "输入数据长度错误"),
    /**
     * 输入数据错误
     */
    SAR_INDATAERR(0x0A000011, "输入数据错误"),

    /**
     * 生成随机数错误
     */
    SAR_GENRANDERR(0x0A000012, "生成随机数错误"),

    /**
     * HASH 对象错误
     */
    SAR_HASHOBJERR(0x0A000013, "HASH对象错误"),
    /**
     * HASH 运算错误
     */
    SAR_HASHERR(0x0A000014, "HASH运算错误"),
    /**
     * 产生RSA密钥错误
     */
    SAR_GENRSAKEYERR(0x0A000015, "产生RSA密钥错误"),
    /**
     * RSA密钥模长错误
     */
    SAR_RSAMODULUSLENERR(0x0A000016, "RSA密钥模长错误"),
    /**
     * CSP 服务导入公钥错误
     */
    SAR_CSPIMPRTPUBKEYERR(0x0A000017, "CSP服务导入公钥错误"),
    /**
     * RSA 加密错误
     */
    SAR_RSAENCERR(0x0A000018, "RSA加密错误"),
    /**
     * RSA 解密错误
     */
    SAR_RSADECERR(0x0A000019, "RSA解密错误"),
    /**
     * HASH 值不相等
     */
    SAR_HASHNOTEQUALERR(0x0A00001A, "HASH值不相等"),
    /**
     * 密钥未发现
     */
    SAR_KEYNOTFOUNTERR(0x0A00001B, "密钥未发现"),
    /**
     * 证书未发现
     */
    SAR_CERTNOTFOUNTERR(0x0A00001C, "证书未发现"),
    /**
     * 对象未导出
     */
    SAR_NOTEXPORTERR(0x0A00001D, "对象未导出"),
    /**
     * 解密错误
     */
    SAR_DECRYPTPADERR(0x0A00001E, "解密错误"),
    /**
     * MAC 长度错误
     */
    SAR_MACLENERR(0x0A00001F, "MAC长度错误"),
    /**
     * 缓冲区不足
     */
    SAR_BUFFER_TOO_SMALL(0x0A000020, "缓冲区不足"),
    /**
     * 密钥类型错误
     */
    SAR_KEYINFOTYPEERR(0x0A000021, "密钥类型错误"),
    /**
     * 无事件错误
     */
    SAR_NOT_EVENTERR(0x0A000022, "无事件错误"),
    /**
     * 设备已移除
     */
    SAR_DEVICE_REMOVED(0x0A000023, "设备已移除"),
    /**
     * PIN 不正确
     */
    SAR_PIN_INCORRECT(0x0A000024, "PIN不正确"),
    /**
     * 用户PIN已锁定
     */
    SAR_PIN_LOCKED(0x0A000025, "用户PIN已锁定"),
    /**
     * PIN 无效
     */
    SAR_PIN_INVALID(0X0A000026, "PIN无效"),
    /**
     * PIN 长度错误
     */
    SAR_PIN_LEN_RANGE(0X0A000027, "PIN长度错误"),
    /**
     * 用户已经登录
     */
    SAR_USER_ALREADY_LOGGED_IN(0X0A000028, "用户已经登录"),
    /**
     * 没有初始化用户口令PIN
     */
    SAR_USER_PIN_NOT_INITIALIZED(0X0A000029, "没有初始化用户口令PIN"),
    /**
     * PIN 类型错误
     */
    SAR_USER_TYPE_INVALID(0X0A00002A, "PIN类型错误"),
    /**
     * 应用名称无效
     */
    SAR_APPLICATION_NAME_INVALID(0X0A00002B, "应用名称无效"),
    /**
     * 应用已经存在
     */
    SAR_APPLICATION_EXISTS(0X0A00002C, "应用已经存在"),
    /**
     * 用户没有登录
     */
    SAR_USER_NOT_LOGGED_IN(0X0A00002D, "用户没有登录"),
    /**
     * 应用不存在
     */
    SAR_APPLICATION_NOT_EXISTS(0X0A00002E, "应用不存在"),
    /**
     * 文件已经存在
     */
    SAR_FILE_ALREADY_EXIST(0X0A00002F, "文件已经存在"),
    /**
     * 空间不足
     */
    SAR_NO_ROOM(0X0A000030, "空间不足"),
    /**
     * 文件不存在
     */
    SAR_FILE_NOT_EXIST(0X0A000031, "文件不存在"),
    /**
     * 已达到最大可管理容器数
     */
    SAR_REACH_MAX_CONTAINER_COUNT(0X0A000032, "已达到最大可管理容器数");

    /**
     * Numeric status value; the codes are unique across constants, with success as 0 and failures
     * in the 0x0A0000xx range. The field is public and not final, so a reassignment is seen by
     * every holder of the constant.
     */
    public int code;
    /**
     * Text returned by getMessage and, through messageFor, by StatusHolder.getMessage.
     */
    public String message;

    /**
     * An enum constructor runs once per constant during class initialization, storing the literal
     * code and message from that constant's declaration.
     */
    SarResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Looks up the message for a raw code without throwing. For example, 0x0A000024 hits its case,
     * selects SAR_PIN_INCORRECT and returns that constant's message, while 0x0A000002, which no
     * constant uses, matches no case and returns the SAR_FAIL message.
     */
    public static String messageFor(int code) {
        // Default for any code that has no case, including negative values and gaps such as
        // 0x0A000002.
        SarResultCode result = SAR_FAIL;
        // The case labels are compile-time int literals that must equal the constant values
        // declared above; Java rejects duplicate labels, so each code can map to only one
        // constant.
        switch (code) {
            // Zero is the only success code; StatusHolder starts at zero, so a holder whose code
            // was never set lands here.
            case 0x00000000:
                result = SarResultCode.SAR_OK;
                break;
            // Case order does not affect a switch, so 0x0A000003 appearing before 0x0A000001
            // changes nothing.
            case 0x0A000003:
                result = SarResultCode.SAR_NOTSUPPORTYETERR;
                break;
            // This explicit SAR_FAIL case yields the same result as falling through with no match.
            case 0x0A000001:
                result = SarResultCode.SAR_FAIL;
                break;
            case 0x0A000004:
                result = SarResultCode.SAR_FILEERR;
                break;
            case 0x0A000005:
                result = SarResultCode.SAR_INVALIDHANDLEERR;
                break;
            case 0x0A000006:
                result = SarResultCode.SAR_INVALIDPARAMERR;
                break;
            case 0x0A000007:
                result = SarResultCode.SAR_READFILEERR;
                break;
            case 0x0A000008:
                result = SarResultCode.SAR_WRITEFILEERR;
                break;
            case 0x0A000009:
                result = SarResultCode.SAR_NAMELENERR;
                break;
            case 0x0A00000A:
                result = SarResultCode.SAR_KEYUSAGEERR;
                break;
            case 0x0A00000B:
                result = SarResultCode.SAR_MODULUSLENERR;
                break;
            case 0x0A00000C:
                result = SarResultCode.SAR_NOTINITIALIZEERR;
                break;
            case 0x0A00000D:
                result = SarResultCode.SAR_OBJERR;
                break;
            case 0x0A00000E:
                result = SarResultCode.SAR_MEMORYERR;
                break;
            case 0x0A00000F:
                result = SarResultCode.SAR_TIMEOUTERR;
                break;
            case 0x0A000010:
                result = SarResultCode.SAR_INDATALENERR;
                break;
            case 0x0A000011:
                result = SarResultCode.SAR_INDATAERR;
                break;
            case 0x0A000012:
                result = SarResultCode.SAR_GENRANDERR;
                break;
            case 0x0A000013:
                result = SarResultCode.SAR_HASHOBJERR;
                break;
            case 0x0A000014:
                result = SarResultCode.SAR_HASHERR;
                break;
            case 0x0A000015:
                result = SarResultCode.SAR_GENRSAKEYERR;
                break;
            case 0x0A000016:
                result = SarResultCode.SAR_RSAMODULUSLENERR;
                break;
            case 0x0A000017:
                result = SarResultCode.SAR_CSPIMPRTPUBKEYERR;
                break;
            case 0x0A000018:
                result = SarResultCode.SAR_RSAENCERR;
                break;
            case 0x0A000019:
                result = SarResultCode.SAR_RSADECERR;
                break;
            case 0x0A00001A:
                result = SarResultCode.SAR_HASHNOTEQUALERR;
                break;
            case 0x0A00001B:
                result = SarResultCode.SAR_KEYNOTFOUNTERR;
                break;
            case 0x0A00001C:
                result = SarResultCode.SAR_CERTNOTFOUNTERR;
                break;
            case 0x0A00001D:
                result = SarResultCode.SAR_NOTEXPORTERR;
                break;
            case 0x0A00001E:
                result = SarResultCode.SAR_DECRYPTPADERR;
                break;
            case 0x0A00001F:
                result = SarResultCode.SAR_MACLENERR;
                break;
            case 0x0A000020:
                result = SarResultCode.SAR_BUFFER_TOO_SMALL;
                break;
            case 0x0A000021:
                result = SarResultCode.SAR_KEYINFOTYPEERR;
                break;
            case 0x0A000022:
                result = SarResultCode.SAR_NOT_EVENTERR;
                break;
            case 0x0A000023:
                result = SarResultCode.SAR_DEVICE_REMOVED;
                break;
            case 0x0A000024:
                result = SarResultCode.SAR_PIN_INCORRECT;
                break;
            case 0x0A000025:
                result = SarResultCode.SAR_PIN_LOCKED;
                break;
            // The 0X and 0x prefixes denote the same hexadecimal literal in Java, so the uppercase
            // form here and below changes nothing.
            case 0X0A000026:
                result = SarResultCode.SAR_PIN_INVALID;
                break;
            case 0X0A000027:
                result = SarResultCode.SAR_PIN_LEN_RANGE;
                break;
            case 0X0A000028:
                result = SarResultCode.SAR_USER_ALREADY_LOGGED_IN;
                break;
            case 0X0A000029:
                result = SarResultCode.SAR_USER_PIN_NOT_INITIALIZED;
                break;
            case 0X0A00002A:
                result = SarResultCode.SAR_USER_TYPE_INVALID;
                break;
            case 0X0A00002B:
                result = SarResultCode.SAR_APPLICATION_NAME_INVALID;
                break;
            case 0X0A00002C:
                result = SarResultCode.SAR_APPLICATION_EXISTS;
                break;
            case 0X0A00002D:
                result = SarResultCode.SAR_USER_NOT_LOGGED_IN;
                break;
            case 0X0A00002E:
                result = SarResultCode.SAR_APPLICATION_NOT_EXISTS;
                break;
            case 0X0A00002F:
                result = SarResultCode.SAR_FILE_ALREADY_EXIST;
                break;
            case 0X0A000030:
                result = SarResultCode.SAR_NO_ROOM;
                break;
            case 0X0A000031:
                result = SarResultCode.SAR_FILE_NOT_EXIST;
                break;
            case 0X0A000032:
                result = SarResultCode.SAR_REACH_MAX_CONTAINER_COUNT;
                break;
        }
        // Reads the text through the chosen constant's getter, so the message reflects that
        // constant's current message field.
        return result.getMessage();
    }

    /**
     * Returns the numeric value, the reverse of the lookup messageFor performs.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the stored text; since every constant has a case in messageFor, this matches what
     * messageFor gives for this constant's code.
     */
    public String getMessage() {
        return message;
    }
}
