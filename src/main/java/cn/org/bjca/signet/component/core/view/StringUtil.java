/*
 * Blank checks and one-line Base64 conversion, which SignUtil uses for stored keys and signatures.
 */
package cn.org.bjca.signet.component.core.view;

import android.util.Base64;

public class StringUtil {
    public static boolean isEmpty(String s) {
        // trim makes whitespace-only text count as empty, so "  " returns true.
        return s == null || s.trim().length() == 0;
    }

    /** Base64 text of the bytes, in one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
