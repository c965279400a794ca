package com.renlelio.SecureCredential.CoreComponent;

/**
 * SM2 public key in its GM form: the bit length and the two 32-byte coordinates.
 */
public class ECCPubKeyVo {
	/**
	 * toGM always writes 256 and left-pads both coordinates to 32 bytes.
	 */
	public int BitLen;
	public byte[] XCoordinate;
	public byte[] YCoordinate;
}
