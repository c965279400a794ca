/*
 * Pairs a bit length with private key bytes as two public fields; no code here ties BitLen to
 * PrivateKey.length.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCPrivKeyVo {
	public int BitLen;
	public byte[] PrivateKey;
}
