/*
 * Holds settings for a key operation: an IV with its length, a padding type and a feedback bit
 * length. Each field has a plain getter and setter.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class KeyOperationVo {
	public byte[] IV;
	/**
	 * IVLen is set separately from IV, and no code here checks that it matches IV.length.
	 */
	public int IVLen;
	public int PaddingType;
	public int FeedBitLen;

	public int getFeedBitLen() {
		return FeedBitLen;
	}

	public byte[] getIV() {
		return IV;
	}

	public int getIVLen() {
		return IVLen;
	}

	public int getPaddingType() {
		return PaddingType;
	}

	public void setFeedBitLen(int feedBitLen) {
		FeedBitLen = feedBitLen;
	}

	public void setIV(byte[] IV) {
		this.IV = IV;
	}

	public void setIVLen(int IVLen) {
		this.IVLen = IVLen;
	}

	public void setPaddingType(int paddingType) {
		PaddingType = paddingType;
	}
}
