// Stand-in for BJCA's client algorithm library (cn.org.bjca.mssp), which no registry serves:
// the members the signet component and co-signing SDKs call, done on bouncycastle.
package cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.BigIntegers;

public class SM2Util {
    private static final byte[] DEFAULT_ID = "1234567812345678".getBytes();

    /** e = SM3(Z || M), Z from the default user id and the signer's point 04||x||y (GB/T 32918). */
    public static byte[] SM3ForSignature(byte[] data, byte[] point) {
        X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
        SM3Digest digest = new SM3Digest();
        int bits = DEFAULT_ID.length * 8;
        digest.update((byte) (bits >> 8));
        digest.update((byte) bits);
        digest.update(DEFAULT_ID, 0, DEFAULT_ID.length);
        for (byte[] v : new byte[][]{BigIntegers.asUnsignedByteArray(32, p.getCurve().getA().toBigInteger()),
                BigIntegers.asUnsignedByteArray(32, p.getCurve().getB().toBigInteger()),
                BigIntegers.asUnsignedByteArray(32, p.getG().getAffineXCoord().toBigInteger()),
                BigIntegers.asUnsignedByteArray(32, p.getG().getAffineYCoord().toBigInteger())}) {
            digest.update(v, 0, v.length);
        }
        digest.update(point, 1, point.length - 1);
        byte[] z = new byte[32];
        digest.doFinal(z, 0);
        digest.update(z, 0, z.length);
        digest.update(data, 0, data.length);
        byte[] e = new byte[32];
        digest.doFinal(e, 0);
        return e;
    }
}
