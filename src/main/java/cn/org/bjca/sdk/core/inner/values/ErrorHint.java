/*
 * Message texts paired with status codes in results, such as CERT_NOT_EXISTS with "1001",
 * STAMP_NOT_EXISTS with "1002" and USER_CANCEL with "3000".
 */
package cn.org.bjca.sdk.core.inner.values;

public final class ErrorHint {
    public static final String SUCCESS = "操作成功";
    public static final String CERT_NOT_EXISTS = "本地证书不存在";
    public static final String CERT_UPDATE_TIME_NOT_ALLOW = "证书未到更新时间，不能发起更新请求";
    public static final String PIN_KEEP_DAY_ERROR = "Pin码设置时间不符合1-60天的格式";
    public static final String USER_CANCEL = "用户取消操作";
    public static final String USER_DIFFERENT = "二维码用户与当前用户不一致";
    public static final String QRCODE_FORMAT = "当前二维码业务医网信无法处理";
    public static final String PIN_RESET_SUCCESS = "在验证 pin 码时，用户成功重置了 pin 码";
    public static final String STAMP_NOT_EXISTS = "本地签章不存在";
}
