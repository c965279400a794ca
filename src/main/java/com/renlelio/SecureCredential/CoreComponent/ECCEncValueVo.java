/*
 * Holds an ECC encrypted value as an X and Y coordinate, a hash, the cipher bytes and a separate
 * cipher length. Each field has a plain getter and setter.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCEncValueVo {
	public byte[] XCoordinate;
	public byte[] YCoordinate;
	public byte[] HASH;
	/**
	 * CipherLen is not tied to Cipher.length, so a caller that replaces one must update the other.
	 */
	public int CipherLen;
	public byte[] Cipher;

	public byte[] getCipher() {
		return Cipher;
	}

	public int getCipherLen() {
		return CipherLen;
	}

	public byte[] getHASH() {
		return HASH;
	}

	public byte[] getXCoordinate() {
		return XCoordinate;
	}

	public byte[] getYCoordinate() {
		return YCoordinate;
	}

	/**
	 * The array reference is stored, not copied, so later changes to the caller's array show
	 * through getCipher.
	 */
	public void setCipher(byte[] cipher) {
		Cipher = cipher;
	}

	public void setCipherLen(int cipherLen) {
		CipherLen = cipherLen;
	}

	public void setHASH(byte[] HASH) {
		this.HASH = HASH;
	}

	public void setXCoordinate(byte[] XCoordinate) {
		this.XCoordinate = XCoordinate;
	}

	public void setYCoordinate(byte[] YCoordinate) {
		this.YCoordinate = YCoordinate;
	}
}
