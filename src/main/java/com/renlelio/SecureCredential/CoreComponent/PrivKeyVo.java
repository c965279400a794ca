/*
 * Holds an RSA-style private key as public fields: an algorithm ID, a bit length, and eight byte
 * arrays for the modulus, exponents, primes and coefficient. The class has no methods or checks.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class PrivKeyVo {
	public int AlgID;
	public int BitLen;
	public byte[] Modulus;
	public byte[] PublicExponent;
	public byte[] PrivateExponent;
	public byte[] Prime1;
	public byte[] Prime2;
	public byte[] Prime1Exponent;
	public byte[] Prime2Exponent;
	public byte[] Coefficient;
}
