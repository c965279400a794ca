/*
 * Shared keys and codes for ID-card recognition: result-map keys for recognized fields and Base64
 * images, state numbers 0 to 7, and result codes written as hex strings. A static block fills two
 * maps keyed by those codes, one with user-facing Chinese messages and one with the integer what
 * values used when results are posted to a handler.
 */
package cn.org.bjca.signet.component.ocr.constant;

import java.util.HashMap;
import java.util.Map;

public class OcrConstants {

    public static final String KEY_ERR_MSG="ERR_MSG";

    public static final String USER_ID_CARD_HEAD_IMAGE_KEY = "USER_ID_CARD_HEAD_IMGBASE64";
    public static final String USER_ID_CARD_INFO_IMAGE_KEY = "USER_ID_CARD_INFOSIDE_IMGBASE64";
    public static final String USER_ID_CARD_FLAG_IMAGE_KEY = "USER_ID_CARD_FLAGSIDE_IMGBASE64";

    // 初始状态
    public static final int STATE_INIT = 0;
    // 拍照状态
    public static final int STATE_PREVIEW = 1;
    // 捕获照片
    public static final int STATE_CAPTURING = 2;
    // 识别中
    public static final int STATE_FOCUSED = 3;
    // 识别成功
    public static final int STATE_DONE = 4;
    // 识别失败
    public static final int STATE_ERROR = 5;
    // 取消识别
    public static final int STATE_CANCELLED = 6;
    public static final int STATE_TIMEOUT = 7;

    public static final int CAPTURE_RETRY = 2;
    /**
     * Result codes are strings used as map keys and are never parsed as numbers.
     */
    public static final String CODE_SUCCESS = "0x00000000";
    public static final String CODE_USER_CANCEL = "0x11000001";
    public static final String CODE_EXCEPTION = "0x12200000";
    public static final String CODE_CAMERA_PERMISSION = "0x14100001";

    //===========error msg===================
    public static final Map<String,String> ERROR_MESSAGES = new HashMap<>();

    //===========ocr result param===================
    public static final String KEY_ERR_CODE = "ERR_CODE";
    public static final String KEY_USER_NAME = "USER_NAME";
    public static final String KEY_USER_ID_CARD_NUMBER = "USER_ID_CARD_NUMBER";
    public static final String KEY_USER_SEX = "USER_SEX";
    public static final String KEY_USER_FOLK = "USER_FOLK";
    public static final String KEY_USER_BIRTHDAY = "USER_BIRTHDAY";
    public static final String KEY_USER_ADDRESS = "USER_ADDRESS";
    public static final String KEY_USER_ID_CARD_ISSUE = "USER_ID_CARD_ISSUE";
    public static final String KEY_USER_ID_CARD_PERIOD = "USER_ID_CARD_PERIOD";
    /**
     * Maps each result code to a handler message what: success 1, cancel -1, exception -2, camera
     * permission -3; any other code has no entry, and get returns null for it.
     */
    public static final Map<String,Integer> ERROR_CODE_MAP = new HashMap<>();


    public static final int SIZE_LIMIT = 256;

    static{
        // Runs once when the class loads, so both maps are filled before any caller reads them.
        ERROR_MESSAGES.put(CODE_SUCCESS, "成功");
        ERROR_MESSAGES.put(CODE_USER_CANCEL, "用户取消操作");
        // The exception text ends in a colon and a space, so detail text can be appended after it.
        ERROR_MESSAGES.put(CODE_EXCEPTION, "异常 : ");
        ERROR_MESSAGES.put(CODE_CAMERA_PERMISSION, "为正确使用功能，请开启相机权限");

        ERROR_CODE_MAP.put(CODE_SUCCESS, 1);
        ERROR_CODE_MAP.put(CODE_USER_CANCEL, -1);
        ERROR_CODE_MAP.put(CODE_EXCEPTION, -2);
        ERROR_CODE_MAP.put(CODE_CAMERA_PERMISSION, -3);

    }

}
