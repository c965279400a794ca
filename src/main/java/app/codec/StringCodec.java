/*
 * Converts between strings and byte arrays under a named charset. Null input passes through as
 * null, and the checked UnsupportedEncodingException is turned into an unchecked
 * IllegalStateException; the UTF-8 helpers fix the charset name.
 */
package app.codec;

import java.io.UnsupportedEncodingException;

public class StringCodec {

    /**
     * Null input returns null rather than throwing, so callers must check the result.
     */
    public static byte[] getBytes(String string, String charsetName) {
        if (string == null) {
            return null;
        } else {
            try {
                return string.getBytes(charsetName);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                throw newEncodingException(charsetName, unsupportedEncodingException);
            }
        }
    }


    public static byte[] getUtf8Bytes(String string) {
        return getBytes(string, "UTF-8");
    }

    /**
     * Builds the exception but does not throw it; its message is the charset name, a colon, then
     * the cause's toString.
     */
    public static IllegalStateException newEncodingException(String charsetName, UnsupportedEncodingException unsupportedEncodingException) {
        return new IllegalStateException(charsetName + ": " + unsupportedEncodingException);
    }

    public static String newString(byte[] bytes, String charsetName) {
        if (bytes == null) {
            return null;
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                throw newEncodingException(charsetName, unsupportedEncodingException);
            }
        }
    }

    public static String newStringUtf8(byte[] bytes) {
        return newString(bytes, "UTF-8");
    }
}
