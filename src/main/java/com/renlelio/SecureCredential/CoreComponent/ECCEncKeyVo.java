package com.renlelio.SecureCredential.CoreComponent;

/**
 * An encryption key pair sent wrapped: the private key encrypted with a session key, the public
 * key, and the session key encrypted to the signing key.
 */
public class ECCEncKeyVo {
	public int ulSymmAlgID;
	public int ulBits;
	/**
	 * SKFImportECCKeyPair decrypts this with SM4 and reads its last 32 bytes.
	 */
	public byte[] cbEncryptedPriKey;
	public ECCPubKeyVo PubKey;
	public ECCEncValueVo ECCCipherBlob;
}
