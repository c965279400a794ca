package com.renlelio.SecureCredential.CoreComponent;

// Stand-in for the native CoreCpt library behind ASN1Methods (libCoreCpt.so, not available here):
// the ASN.1 conversions between DER and the GM structures that the app calls, done with
// bouncycastle. Lengths go back through the Integer arguments as the native side writes them.

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

public class CoreCpt {

	static byte[] der(ASN1EncodableVector v) throws Exception {
		return new DERSequence(v).getEncoded("DER");
	}

	static byte[] b32(BigInteger v) {
		return BigIntegers.asUnsignedByteArray(32, v);
	}

	public static int SKFGMSM2PubkeyToAsn(ECCPubKeyVo pub, byte[] out, Integer len) {
		try {
			return SoftMethods.copyOut(SoftMethods.fromGM(pub).getEncoded(), out, len);
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	public static int SKFAsnSM2PubkeyToGM(byte[] asn, int len, ECCPubKeyVo pub) {
		try {
			PublicKey key = KeyFactory.getInstance("EC", SoftMethods.BC).generatePublic(new X509EncodedKeySpec(Arrays.copyOf(asn, len)));
			SoftMethods.toGM(key, pub);
			return SoftMethods.SAR_OK;
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	public static int SKFGMRSAPubKeyToAsn(PubKeyVo pub, byte[] out, Integer len) {
		try {
			return SoftMethods.copyOut(SoftMethods.fromGM(pub).getEncoded(), out, len);
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	public static int SKFAsnRSAPubKeyToGM(byte[] asn, int len, PubKeyVo pub) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA", SoftMethods.BC).generatePublic(new X509EncodedKeySpec(Arrays.copyOf(asn, len)));
			SoftMethods.toGM((RSAPublicKey) key, pub);
			return SoftMethods.SAR_OK;
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	/** SEQUENCE { r INTEGER, s INTEGER } */
	public static int SKFGMSM2SignToAsn(ECCSigValueVo sig, byte[] out, Integer len) {
		try {
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new ASN1Integer(new BigInteger(1, sig.r)));
			v.add(new ASN1Integer(new BigInteger(1, sig.s)));
			return SoftMethods.copyOut(der(v), out, len);
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	public static int SKFAsnSM2SignToGM(byte[] asn, int len, ECCSigValueVo sig) {
		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(Arrays.copyOf(asn, len));
			sig.r = b32(ASN1Integer.getInstance(seq.getObjectAt(0)).getPositiveValue());
			sig.s = b32(ASN1Integer.getInstance(seq.getObjectAt(1)).getPositiveValue());
			return SoftMethods.SAR_OK;
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	/** SEQUENCE { x INTEGER, y INTEGER, hash OCTET STRING, cipher OCTET STRING } */
	public static int SKFGMSM2CipherToAsn(ECCEncValueVo c, int algId, byte[] out, Integer len) {
		try {
			return SoftMethods.copyOut(cipherAsn(c.XCoordinate, c.YCoordinate, c.HASH,
					Arrays.copyOf(c.Cipher, c.CipherLen > 0 ? c.CipherLen : c.Cipher.length)), out, len);
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	static byte[] cipherAsn(byte[] x, byte[] y, byte[] hash, byte[] cipher) throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(new BigInteger(1, x)));
		v.add(new ASN1Integer(new BigInteger(1, y)));
		v.add(new DEROctetString(hash));
		v.add(new DEROctetString(cipher));
		return der(v);
	}

	public static int SKFAsnSM2CipherToGM(byte[] asn, int len, ECCEncValueVo c) {
		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(Arrays.copyOf(asn, len));
			c.XCoordinate = b32(ASN1Integer.getInstance(seq.getObjectAt(0)).getPositiveValue());
			c.YCoordinate = b32(ASN1Integer.getInstance(seq.getObjectAt(1)).getPositiveValue());
			c.HASH = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
			c.Cipher = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
			c.CipherLen = c.Cipher.length;
			return SoftMethods.SAR_OK;
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	/** Splits an ASN.1 SM2 ciphertext into C1 (x || y), C3 and C2; fails on any other input. */
	public static int sm2DecodeCipher(byte[] c1, byte[] c3, byte[] c2, Object c2Len, byte[] data, int len) {
		ECCEncValueVo c = new ECCEncValueVo();
		int code = SKFAsnSM2CipherToGM(data, len, c);
		if (code != SoftMethods.SAR_OK || c.Cipher.length > c2.length) {
			return SoftMethods.SAR_INDATAERR;
		}
		System.arraycopy(c.XCoordinate, 0, c1, 0, 32);
		System.arraycopy(c.YCoordinate, 0, c1, 32, 32);
		System.arraycopy(c.HASH, 0, c3, 0, 32);
		System.arraycopy(c.Cipher, 0, c2, 0, c.Cipher.length);
		if (c2Len instanceof Integer) {
			SoftMethods.out((Integer) c2Len, c.Cipher.length);
		}
		return SoftMethods.SAR_OK;
	}

	/** Encodes C1 (x || y), C3 and C2 as an ASN.1 SM2 ciphertext. */
	public static int sm2EncodeCipher(byte[] out, Object outLen, byte[] c1, byte[] c3, byte[] c2, int c2Len) {
		try {
			byte[] asn = cipherAsn(Arrays.copyOfRange(c1, 0, 32), Arrays.copyOfRange(c1, 32, 64), c3, Arrays.copyOf(c2, c2Len));
			return SoftMethods.copyOut(asn, out, outLen instanceof Integer ? (Integer) outLen : null);
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	/**
	 * Reads an SM2 enveloped key pair: SEQUENCE { symAlgID AlgorithmIdentifier, symEncryptedKey
	 * SM2Cipher, publicKey BIT STRING (04 || x || y), encryptedPrivateKey BIT STRING }.
	 */
	public static int SKFExportECCEncryptKeyPair(byte[] cert, int certLen, byte[] envelope, int envelopeLen, ECCEncKeyVo key) {
		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(Arrays.copyOf(envelope, envelopeLen));
			key.ulSymmAlgID = 0x00000401;
			key.ulBits = 256;
			key.ECCCipherBlob = new ECCEncValueVo();
			byte[] cipher = seq.getObjectAt(1).toASN1Primitive().getEncoded("DER");
			int code = SKFAsnSM2CipherToGM(cipher, cipher.length, key.ECCCipherBlob);
			if (code != SoftMethods.SAR_OK) {
				return code;
			}
			byte[] pub = DERBitString.getInstance(seq.getObjectAt(2)).getOctets();
			key.PubKey = new ECCPubKeyVo();
			key.PubKey.BitLen = 256;
			key.PubKey.XCoordinate = Arrays.copyOfRange(pub, pub.length - 64, pub.length - 32);
			key.PubKey.YCoordinate = Arrays.copyOfRange(pub, pub.length - 32, pub.length);
			key.cbEncryptedPriKey = DERBitString.getInstance(seq.getObjectAt(3)).getOctets();
			return SoftMethods.SAR_OK;
		} catch (Exception e) {
			return SoftMethods.SAR_INDATAERR;
		}
	}

	public static int SKFExportRSAEncryptKeyPair(byte[] data, int len, byte[] pub, Integer pubLen, byte[] priv, Integer privLen) {
		return SoftMethods.SAR_NOTSUPPORTYETERR;
	}

	/** A PKCS#10 request for the key pair already in the container, under the given subject DN. */
	public static int SKFCreateP10PublicKeyPkg(Long hContainer, String pin, int algorithm, byte[] publicKey, int publicKeyLen,
											   String subjectDn, byte[] out, Integer len) {
		SoftMethods.Container c = SoftMethods.getInstance().container(hContainer);
		if (c == null || c.signKey == null) {
			return SoftMethods.SAR_KEYNOTFOUNTERR;
		}
		try {
			KeyPair kp = c.signKey;
			return SoftMethods.copyOut(SoftMethods.p10(kp, subjectDn, c.type == 2), out, len);
		} catch (Exception e) {
			return SoftMethods.SAR_FAIL;
		}
	}
}
