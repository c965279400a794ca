package com.renlelio.SecureCredential.CoreComponent;

/**
 * RSA public key in its GM form: algorithm, bit length, modulus and public exponent.
 */
public class PubKeyVo {
	public int AlgID;
	public int BitLen;
	/**
	 * Modulus and exponent are unsigned big-endian, without a leading sign byte.
	 */
	public byte[] Modulus;
	public byte[] PublicExponent;
}
