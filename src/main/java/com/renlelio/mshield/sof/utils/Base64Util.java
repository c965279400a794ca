package com.renlelio.mshield.sof.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as the SDK exchanges certificates, signatures and keys.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Only the first len bytes of data are encoded. NO_WRAP keeps the text on one line, as decode
     * expects.
     */
    public static String encode(byte[] data, int len) {
        return Base64.encodeToString(data, 0, len, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
