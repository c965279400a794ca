/*
 * Pairs each result status with an int code and a short Chinese description, one enum constant per
 * status. Success is 0, and every failure code falls in the 0x0A00xxxx range, grouped by the next
 * byte: 0x0A0000xx for general and device statuses, 0x0A0001xx for JNI statuses and 0x0A0002xx for
 * GM statuses. Callers read a constant's code and text through its getters or its public fields.
 * No lookup is defined here, so turning a raw int back into a constant means scanning values() and
 * comparing resultCode.
 */
package com.renlelio.mshield.sof.constant;

/**
 * 结果码
 */
public enum SoResultCode {
    /**
     * SAR_OK is the only constant whose code is 0, so a zero result can be checked against it
     * directly.
     */
    SAR_OK(0, "成功"),
    SAR_FAIL(0x0A000001, "失败"),
    SAR_NOTSUPPORTYETERR(0x0A000003,"不支持的服务"),
    SAR_FILEERR(0x0A000004,"文件操作错误"),
    SAR_INVALIDHANDLEERR(0x0A000005, "无效的句柄"),
    SAR_INVALIDPARAMERR(0x0A000006, "无效的参数"),
    SAR_READFILEERR(0x0A000007,"读文件错误"),
    SAR_WRITEFILEERR(0x0A000008,"写文件错误"),
    SAR_NAMELENERR(0x0A000009,"名称长度错误"),
    SAR_KEYUSAGEERR(0x0A00000A,"密钥用途错误"),
    SAR_MODULUSLENERR(0x0A00000B,"模的长度错误"),
    SAR_NOTINITIALIZEERR(0x0A00000C,"未初始化"),
    SAR_OBJERR(0x0A00000D,"对象错误"),
    SAR_MEMORYERR(0x0A00000E,"内存错误"),
    SAR_TIMEOUTERR(0x0A00000F,"超时"),

    SAR_INDATALENERR(0x0A000010,"输入数据长度错误"),
    SAR_INDATAERR(0x0A000011,"输入数据错误"),
    SAR_GENRANDERR(0x0A000012,"生成随机数错误"),
    SAR_HASHOBJERR(0x0A000013,"HASH对象错误"),
    SAR_HASHERR(0x0A000014,"HASH运算错误"),
    SAR_GENRSAKEYERR(0x0A000015,"产生RSA密钥错误"),
    SAR_RSAMODULUSLENERR(0x0A000016,"RSA密钥模长错误"),
    SAR_CSPIMPRTPUBKEYERR(0x0A000017,"CSP服务导入公钥错误"),
    SAR_RSAENCERR(0x0A000018,"RSA加密错误"),
    SAR_RSADECERR(0x0A000019,"RSA解密错误"),
    SAR_HASHNOTEQUALERR(0x0A00001A,"HASH值不相等"),
    SAR_KEYNOTFOUNTERR(0x0A00001B,"密钥未发现"),
    SAR_CERTNOTFOUNTERR(0x0A00001C,"证书未发现"),
    SAR_NOTEXPORTERR(0x0A00001D,"对象未导出"),
    SAR_DECRYPTPADERR(0x0A00001E,"解密错误"),
    SAR_MACLENERR(0x0A00001F,"MAC长度错误"),
    SAR_BUFFER_TOO_SMALL(0x0A000020,"缓冲区不足"),
    SAR_KEYINFOTYPEERR(0x0A000021,"密钥类型错误"),
    SAR_NOT_EVENTERR(0x0A000022,"无事件错误"),
    SAR_DEVICE_REMOVED(0x0A000023,"设备已移除"),
    SAR_PIN_INCORRECT(0x0A000024,"PIN不正确"),
    SAR_PIN_LOCKED(0x0A000025,"PIN被锁死"),
    SAR_PIN_INVALID(0x0A000026,"PIN无效"),
    SAR_PIN_LEN_RANGE(0x0A000027,"PIN长度错误"),
    SAR_USER_ALREADY_LOGGED_IN(	0x0A000028,"用户已经登录"),
    SAR_USER_PIN_NOT_INITIALIZED(0x0A000029,"没有初始化用户口令PIN"),
    SAR_USER_TYPE_INVALID(0x0A00002A,"PIN类型错误"),
    SAR_APPLICATION_NAME_INVALID(0x0A00002B,"应用名称无效"),
    SAR_APPLICATION_EXISTS(0x0A00002C,"应用已经存在"),
    SAR_USER_NOT_LOGGED_IN(0x0A00002D,"用户没有登录"),
    SAR_APPLICATION_NOT_EXISTS(0x0A00002E, "应用不存在"),
    SAR_FILE_ALREADY_EXIST(0x0A00002F, "文件已经存在"),

    SAR_NO_ROOM(0x0A000030,"空间不足"),
    SAR_FILE_NOT_EXIST(0x0A000031,"文件不存在"),
    SAR_REACH_MAX_CONTAINER_COUNT(0x0A000032,"已达到最大可管理容器数"),
    SAR_RSA_SIGN_ERR(0x0A000033,"RSA签名错误"),
    SAR_RSA_VERIFY_SIGN_ERR(0x0A000034,"RSA验签错误"),
    SAR_RSA_VERIFY_SIGN_FAILD(0x0A000035,"RSA验签不通过"),
    SAR_GEN_ECC_KEY_ERR(0x0A000036,"产生ECC密钥错误"),
    SAR_ECC_MODULUS_LEN_ERR(0x0A000037,"ECC密钥模长错误"),
    SAR_ECC_ENC_ERR(0x0A000038,"ECC加密错误"),
    SAR_ECC_DEC_ERR(0x0A000039,"ECC解密错误"),
    SAR_ECC_SIGN_ERR(0x0A00003A,"ECC签名错误"),
    SAR_ECC_VERIFY_SIGN_ERR(0x0A00003B,"ECC验签错误"),
    SAR_ECC_VERIFY_SIGN_FAILD(0x0A00003C,"ECC验签不通过"),
    SAR_GEN_SM2_KEY_ERR(0x0A00003D,"产生SM2门限密钥错误"),
    SAR_SM2_MODULUS_LEN_ERR(0x0A00003E,"SM2门限密钥模长错误"),
    SAR_SM2_ENC_ERR(0x0A00003F,"SM2门限解密错误"),

    SAR_SM2_DEC_ERR(0X0A000040,"SM2门限签名错误"),
    SAR_MAC_ERR(0X0A000041,"MAC运算错误"),
    SAR_ENCRYPT_ERR(0X0A000042,"加密错误"),
    SAR_NOT_PERMISSION(0X0A000043,"权限受限，无权操作"),


    /**
     * The three device constants (0x0A000050 to 0x0A000052) share the same description text, so
     * the text alone cannot tell them apart; compare codes or constants instead.
     */
    SAR_DEVICE_NOTFOUND(0X0A000050,"设备状态异常"),


    SAR_DEVICE_NORMAL(0X0A000051,"设备状态异常"),


    SAR_DEVICE_CHANGED(0X0A000052,"设备状态异常"),
    JNI_INVALID_INPUT(0X0A000101,"无效的入参"),
    JNI_SHORT_OUTPUTLEN(0X0A000102,"过短的出参长度"),
    JNI_INVALID_APPHANDLE(0X0A000103,"无效的应用句柄"),
    /**
     * GM_NOT_INIT has the same description as SAR_NOTINITIALIZEERR but its own code, 0x0A000201
     * against 0x0A00000C.
     */
    GM_NOT_INIT(0x0A000201,"未初始化"),
    GM_INVALID_INPUTLEN(0X0A000202,"无效的入参长度"),
    GM_INVALID_INPUT(0X0A000203,"无效的入参"),
    GM_SHORT_OUTPUTLEN(0X0A000204,"过短的出参长度"),
    GM_APP_EXISTS(0X0A000205,"应用已存在"),
    GM_APP_NOTEXISTS(0X0A000206,"应用不存在"),
    GM_CON_EXISTS(0X0A000207,"容器已存在"),
    GM_CON_NOTEXISTS(0X0A000208,"容器不存在"),
    GM_NOT_VERIFYPIN(0X0A000209,"未验PIN"),
    /**
     * The GM codes jump in hex from 0x0A000209 to 0x0A000210, so the values are not contiguous and
     * a code cannot be computed from ordinal(). For example, GM_NOT_VERIFYPIN is 0x0A000209 and
     * the next constant is 0x0A000210.
     */
    GM_PIN_LOCKED(0X0A000210,"PIN已锁住"),
    GM_PIN_INCORRECT(0X0A000211,"PIN码错误"),
    GM_NOT_FILEPERMISSION(0X0A000212,"文件无操作权限"),
    GM_ERR_WRITEFILE(0X0A000213,"写文件失败"),
    GM_NOT_INTEGRATE(0X0A000214,"文件完整性校验失败"),
    GM_NOT_FILEEXIT(0X0A000215,"文件不存在"),
    GM_FILE_EXISTS(0X0A000216,"文件已存在"),
    GM_ERR_ECCENC(0X0A000217,"ECC加密失败"),
    GM_ERR_ECCDEC(0X0A000218,"ECC解密失败"),
    GM_ERR_ECCSIGN(0X0A000219,"ECC签名失败"),
    GM_ERR_ECCVERIFY(0X0A000220,"ECC验签失败"),
    GM_ERR_RSAENC(0X0A000221,"RSA加密失败"),
    GM_ERR_RSADEC(0X0A000222,"RSA解密失败"),
    GM_ERR_RSASIGN(0X0A000223,"RSA签名失败"),
    GM_ERR_RSAVERIFY(0X0A000224,"RSA验签失败"),
    GM_ERR_SYMENC(0X0A000225,"对称加密失败"),
    GM_ERR_SYMDEC(0X0A000226,"对称解密失败"),
    GM_ERR_GENRAND(0X0A000227,"生成随机数失败"),
    GM_ERR_IMPORTENCKEY(0X0A000228,"导入加密密钥失败"),
    GM_ERR_GENECCKEY(0X0A000229,"生成ECC密钥失败"),
    GM_ERR_SETPIN(0X0A000230,"设置PIN失败"),
    GM_ERR_P7ENCODE(0X0A000231,"封装P7失败"),
    GM_NOTSUPPORTY_P7OID(0X0A000232,"不支持P7的OID"),
    GM_ERR_GETCERT(0X0A000233,"解析证书失败"),
    GM_ERR_ASNTOGM(0X0A000234,"ASN1结构转换失败"),
    GM_ERR_COMMUNICATE(0X0A000235,"与后台通信失败"),
    GM_ERR_BASENCODE(0X0A000236,"做base失败"),
    GM_ERR_BASDECODE(0X0A000237,"解base失败");
    /**
     * These fields are public and not final, so any class can change them directly without going
     * through the setters.
     */
    public int resultCode;
    public String resultDesc;

    /**
     * The constructor runs once per constant when the enum class is initialized and stores each
     * declared code and description as given.
     */
    SoResultCode(int resultCode, String resultDesc) {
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
     * Each enum constant is a single shared instance, so a new code set here is seen by every
     * later caller of this constant until it is set again.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * The new text replaces this constant's description for every user of the constant, and it is
     * what getResultDesc returns from then on.
     */
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
