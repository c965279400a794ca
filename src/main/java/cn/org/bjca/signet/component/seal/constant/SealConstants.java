/*
 * Shared constants for the seal component. They cover the Bundle keys that pass images, request
 * codes, comparison results and exception messages between pages, request codes 1 to 4, and the
 * local signature-setting page URL. They also hold the PNG data-URI prefix and string result
 * codes, each paired with its message.
 */
package cn.org.bjca.signet.component.seal.constant;

public interface SealConstants {
    //签字页面图片结果传递键
    String SIGN_IMAGE_KEY = "BUNDLE_KEY_SIGN_IMAGE";

    //签字请求码1
    int SIGN_CODE_1 = 1;
    //签字请求码2
    int SIGN_CODE_2 = 2;
    //签字请求码3
    int SIGN_CODE_3 = 3;
    //签字请求码4
    int SIGN_CODE_4 = 4;

    /**
     * 类型传值
     */
    String REQ_CODE_KEY = "BUNDLE_REQ_CODE";

    /**
     * 图片base64编码
     */
    String IMAGE_SRC_KEY = "BUNDLE_IMG_SRC";

    /**
     * 比对结果
     */
    String DISTINGUISH_KEY = "BUNDLE_DISTINGUISH_CONTENET";

    /**
     * 签章设置页面地址
     */
    String SIGN_SETTING_PAGE_URL = "file:///android_asset/SignImgPages/signSetting.html";
    /**
     * Png image base64编码前缀
     */
    String PNG_BASE64_PREFIX = "data:image/png;base64,";

    //接口返回码 : 成功
    String CODE_SUCCESS_HEX = "0x00000000";
    //接口返回信息 : 成功
    String MSG_SUCCESS = "成功";

    //接口返回码 : 用户取消操作
    String CODE_USER_CANCELLED = "0x11000001";
    //接口返回信息 : 用户取消操作
    String MSG_USER_CANCELLED = "用户取消操作";

    //接口返回码 : 异常
    String CODE_EXCEPTION = "0x12200000";
    //接口返回信息 : 异常
    String MSG_EXCEPTION_PREFIX = "异常 : ";

    /**
     * The camera-permission result code and its message. This message uses an ASCII comma, while
     * MSG_CAMERA_PERMISSION_FULLWIDTH holds the same text with a full-width comma.
     */
    String CODE_CAMERA_PERMISSION = "0x12200001";
    String MSG_CAMERA_PERMISSION = "为正确使用功能,请开启相机权限";


    int MAX_IMAGE_SIZE = 256;

    /**
     * 动态权限相关 : 动态申请拍照权限
     */
    String MSG_CAMERA_PERMISSION_FULLWIDTH = "为正确使用功能，请开启相机权限";

    int CODE_17 = 17;

    int CODE_18 = 18;

    int CODE_19 = 19;

    int CODE_20 = 20;
    //签字页面异常信息
    String EXCEPTION_MSG_KEY = "BUNDLE_KEY_EXCEPTION_MSG";
}
