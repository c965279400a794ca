// Stand-in for BJCA's client algorithm library (cn.org.bjca.mssp), which no registry serves:
// the members the signet component and co-signing SDKs call, done on bouncycastle.
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;

public class SymKeyUtil {
    /** The PIN as sent to the server: hex SM3 digest, never the PIN itself. */
    public static String encPin(String pin) throws Exception {
        byte[] in = pin.getBytes("UTF-8");
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    public static byte[] GenRandomKey(int length) {
        byte[] key = new byte[length];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
