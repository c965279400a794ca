// Stand-in for BJCA's client algorithm library (cn.org.bjca.mssp), which no registry serves:
// the members the signet component and co-signing SDKs call, done on bouncycastle.
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * SM2 on the curve sm2p256v1: public points, verification of a signature over a ready digest e,
 * and the client half of a two-party (co-signing) signature.
 */
public class SEMSM2Util {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final BigInteger N = SM2.getN();

    private static ECPoint toPoint(PublicKey key) {
        if (key instanceof ECPublicKey) {
            return ((ECPublicKey) key).getQ();
        }
        java.security.interfaces.ECPublicKey k = (java.security.interfaces.ECPublicKey) key;
        return SM2.getCurve().createPoint(k.getW().getAffineX(), k.getW().getAffineY());
    }

    /** Uncompressed point 04||x||y of the public key. */
    public static byte[] getPoint(PublicKey key) {
        return toPoint(key).normalize().getEncoded(false);
    }

    /** Uncompressed point d*G of a private value d. */
    public static byte[] generateSM2PublicKeyPoint(byte[] d) {
        return SM2.getG().multiply(new BigInteger(1, d).mod(N)).normalize().getEncoded(false);
    }

    /** Uncompressed point k*G for a random k: the share added to the public point (P' = P + kG). */
    public static byte[] calckG(byte[] k) {
        return generateSM2PublicKeyPoint(k);
    }

    /** Checks a DER (r, s) or raw r||s SM2 signature against the digest e = SM3(Z||M). */
    public static boolean verify(PublicKey key, byte[] signature, byte[] e) {
        BigInteger r;
        BigInteger s;
        if (signature.length == 64) {
            r = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 0, 32));
            s = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 32, 64));
        } else {
            ASN1Sequence seq = ASN1Sequence.getInstance(signature);
            r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
            s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
        }
        if (r.signum() <= 0 || r.compareTo(N) >= 0 || s.signum() <= 0 || s.compareTo(N) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(N);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint x1y1 = SM2.getG().multiply(s).add(toPoint(key).multiply(t)).normalize();
        return new BigInteger(1, e).add(x1y1.getAffineXCoord().toBigInteger()).mod(N).equals(r);
    }

    /**
     * Client half of a two-party SM2 signature. serverPoint is the server's nonce point Q2 = k2*G,
     * d1 the client's key share, e the digest. With a fresh k1: R = k1*G + Q2, r = (e + R.x) mod n,
     * s1 = d1 * (k1 + r) mod n. Returns {r, s1, k1*G}; the server, holding k2 and its share,
     * completes s.
     */
    public static byte[][] semsign2(byte[] serverPoint, byte[] d1, byte[] e) {
        ECPoint q2 = SM2.getCurve().decodePoint(serverPoint);
        SecureRandom random = new SecureRandom();
        while (true) {
            BigInteger k1 = new BigInteger(256, random).mod(N);
            if (k1.signum() == 0) {
                continue;
            }
            ECPoint k1g = SM2.getG().multiply(k1).normalize();
            ECPoint rp = k1g.add(q2).normalize();
            BigInteger r = new BigInteger(1, e).add(rp.getAffineXCoord().toBigInteger()).mod(N);
            if (r.signum() == 0) {
                continue;
            }
            BigInteger s1 = new BigInteger(1, d1).multiply(k1.add(r)).mod(N);
            return new byte[][]{EncodeUtil.bigInteger2ByteArray(r, 32), EncodeUtil.bigInteger2ByteArray(s1, 32), k1g.getEncoded(false)};
        }
    }
}
