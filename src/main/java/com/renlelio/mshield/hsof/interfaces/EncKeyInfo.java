/*
 * Carries two strings, encKey and encKeyType, as public mutable fields with getters and setters;
 * toString prints both in single quotes, and null appears as the text null.
 */
package com.renlelio.mshield.hsof.interfaces;

public class EncKeyInfo {
	public String encKey;
	public String encKeyType;
	
	public String getEncKey() {
		return encKey;
	}

	public String getEncKeyType() {
		return encKeyType;
	}

	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}

	public void setEncKeyType(String encKeyType) {
		this.encKeyType = encKeyType;
	}

	@Override
	public String toString() {
		return "EncKeyInfo{" + "encKey='" + encKey + '\'' + ", encKeyType='" + encKeyType + '\'' + '}';
	}
}
