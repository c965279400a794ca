/*
 * Converts between bytes and lowercase hex text, two digits per byte with the high nibble first;
 * encode, decode and toBytes simply call toHex or fromHex.
 */
package cn.org.bjca.signet.coss.component.core.utils;

/**
 * Hex text and bytes; the SDK keeps keys, certificates and signatures as hex.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign of a negative byte, so the mask is what leaves only the
            // high nibble: 0xAB is -85, -85 >> 4 is -6, and -6 & 0xf gives 10, digit 'a'.
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * @throws IllegalArgumentException when the text is not hex
     */
    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts upper and lower case, so "AB" and "ab" both give 0xAB; it
            // returns -1 for any other character, which the check below rejects.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String encode(byte[] bytes) {
        return toHex(bytes);
    }

    public static byte[] decode(String hex) {
        return fromHex(hex);
    }

    public static byte[] toBytes(String hex) {
        return fromHex(hex);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
