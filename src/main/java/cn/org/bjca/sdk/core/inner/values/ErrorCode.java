package cn.org.bjca.sdk.core.inner.values;

import android.text.TextUtils;

/**
 * Maps the signing component's codes onto the SDK's status codes.
 */
public final class ErrorCode {
    public static String getErrorCode(String code) {
        // A missing code counts as failure, 2001.
        if (TextUtils.isEmpty(code)) {
            return "2001";
        }
        // The component's success code maps to the SDK's "0"; other codes pass through as they
        // are.
        return "0x00000000".equals(code) ? "0" : code;
    }
}
