// Stand-in for BJCA's client algorithm library (cn.org.bjca.mssp), which no registry serves:
// the members the signet component and co-signing SDKs call, done on bouncycastle.
package cn.org.bjca.mssp.clientalg.util;

import java.math.BigInteger;
import java.util.Base64;

public class EncodeUtil {
    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] base64Decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    /** Unsigned big-endian value of the bytes. */
    public static BigInteger byteArray2BigInteger(byte[] data) {
        return new BigInteger(1, data);
    }

    /** The unsigned value in exactly length bytes, left-padded with zeros. */
    public static byte[] bigInteger2ByteArray(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[length];
        int n = Math.min(raw.length, length);
        System.arraycopy(raw, raw.length - n, out, length - n, n);
        return out;
    }
}
