/*
 * Holds key material, passed to ciphers as parameters, as its own copy of a byte range.
 */
package crypto.params;

import crypto.cipher.CipherParameters;

/**
 * 密钥参数
 */
public class KeyBytes implements CipherParameters {
    public byte[] bytes;

    public KeyBytes(byte[] source) {
        this(source, 0, source.length);
    }

    /**
     * Copies length bytes starting at offset; getBytes later returns this copy itself, not the
     * caller's array.
     */
    public KeyBytes(byte[] source, int offset, int length) {
        bytes = new byte[length];
        System.arraycopy(source, offset, bytes, 0, length);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
