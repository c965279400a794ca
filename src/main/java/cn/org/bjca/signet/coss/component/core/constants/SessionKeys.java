/*
 * String constants for the component, all but two holding key text equal to the constant's own
 * name with a leading underscore. These prefixed values do not match the bare literals that the
 * result builders read. For example, SessionKeys.USER_NAME is "_USER_NAME", while
 * RegisterResultBuilder reads "USER_NAME".
 */
package cn.org.bjca.signet.coss.component.core.constants;

/**
 * 常量类
 *
 */
public class SessionKeys {

    public static final String FINGER_IV = "_FINGER_IV";
    public static final String FINGER_ENC_RESULT = "_FINGER_ENC_RESULT";

    public static final String PRIVACY_READ_STATUS = "_PRIVACY_READ_STATUS";
    public static final String REQ_CERT_TYPE = "_REQ_CERT_TYPE";

    /**
     * These two are the only values without the underscore prefix, and they are a file name and a
     * table name rather than keys.
     */
    public static final String DB_FILE_NAME = "signet_coss.db";
    public static final String USER_INFO_TABLE = "coss_userinfos";
    // 用户标识
    public static final String MSSP_ID = "_MSSP_ID";
    // 用户 KEY ID
    public static final String KEY_ID = "_KEY_ID";
    // 用户 TOKEN
    public static final String TOKEN = "_TOKEN";

    /**
     * The eight random keys and the eight certificate keys further down cover the same grid of RSA
     * or SM2, online or OFFLINE, and SIGN or AUTH. They differ only in their RANDOM or CERT
     * suffix.
     */
    public static final String RSA_SIGN_RANDOM = "_RSA_SIGN_RANDOM";

    public static final String RSA_AUTH_RANDOM = "_RSA_AUTH_RANDOM";

    public static final String SM2_SIGN_RANDOM = "_SM2_SIGN_RANDOM";

    public static final String SM2_AUTH_RANDOM = "_SM2_AUTH_RANDOM";

    public static final String RSA_OFFLINE_SIGN_RANDOM = "_RSA_OFFLINE_SIGN_RANDOM";

    public static final String RSA_OFFLINE_AUTH_RANDOM = "_RSA_OFFLINE_AUTH_RANDOM";

    public static final String SM2_OFFLINE_SIGN_RANDOM = "_SM2_OFFLINE_SIGN_RANDOM";

    public static final String SM2_OFFLINE_AUTH_RANDOM = "_SM2_OFFLINE_AUTH_RANDOM";

    public static final String RANDOM_PIN = "_RANDOM_PIN";

    public static final String RSA_SIGN_CERT = "_RSA_SIGN_CERT";

    public static final String RSA_AUTH_CERT = "_RSA_AUTH_CERT";

    public static final String SM2_SIGN_CERT = "_SM2_SIGN_CERT";

    public static final String SM2_AUTH_CERT = "_SM2_AUTH_CERT";

    public static final String RSA_OFFLINE_SIGN_CERT = "_RSA_OFFLINE_SIGN_CERT";

    public static final String RSA_OFFLINE_AUTH_CERT = "_RSA_OFFLINE_AUTH_CERT";

    public static final String SM2_OFFLINE_SIGN_CERT = "_SM2_OFFLINE_SIGN_CERT";

    public static final String SM2_OFFLINE_AUTH_CERT = "_SM2_OFFLINE_AUTH_CERT";

    public static final String HANDWRITE_IMG = "_HANDWRITE_IMG";
    public static final String USER_NAME = "_USER_NAME";
    public static final String ID_CARD_NUM = "_ID_CARD_NUM";

    public static final String USER_PHONE = "_USER_PHONE";
}
