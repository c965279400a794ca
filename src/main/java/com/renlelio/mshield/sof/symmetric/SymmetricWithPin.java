/*
 * Declares string-based encryption and decryption, plus session-key import either guarded by a PIN
 * or from raw key bytes.
 */
package com.renlelio.mshield.sof.symmetric;

public interface SymmetricWithPin {

    public String encryptData(byte[] data);

    public byte[] decryptData(String encryptData);

    public boolean importSessionKey(String sessionKey,String pinCode);

    public boolean importSessionKeyWithSrc(byte[] sessionKey);
}
