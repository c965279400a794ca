// Stand-in for BJCA's client algorithm library (cn.org.bjca.mssp), which no registry serves:
// the members the signet component and co-signing SDKs call, done on bouncycastle.
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.MessageDigest;

public class CipherUtil {
    /** Digest by name: "SHA1", "SHA256", "SM3", ... */
    public static byte[] hash(String algorithm, byte[] data) throws Exception {
        String name = algorithm.toUpperCase().replaceFirst("^SHA(\\d)", "SHA-$1");
        return MessageDigest.getInstance(name, new BouncyCastleProvider()).digest(data);
    }
}
