package cn.org.bjca.sdk.core.v3.util;

import android.text.TextUtils;

/**
 * The doctor's OpenID is the user id that the signing service gave the certificate; the
 * certificate's identifier extension carries it.
 */
public final class OpenIdUtil {
    /**
     * The OpenID is the user id unchanged; null or empty gives "".
     */
    public static String getOpenId(String userId) {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * The reverse mapping is the identity too; null or empty gives "".
     */
    public static String toUserId(String openId) {
        return TextUtils.isEmpty(openId) ? "" : openId;
    }
}
