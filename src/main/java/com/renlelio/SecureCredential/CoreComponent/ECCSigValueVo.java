/*
 * Holds two public byte array fields, r and s, which stay null until assigned; the class has no
 * methods.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCSigValueVo {
	public byte[] r;
	public byte[] s;
}
