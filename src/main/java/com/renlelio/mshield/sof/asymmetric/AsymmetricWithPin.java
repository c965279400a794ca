/*
 * Contract for private-key decryption under a PIN and certificate-based public-key encryption.
 */
package com.renlelio.mshield.sof.asymmetric;

public interface AsymmetricWithPin {


    byte[] priKeyDecrypt(String pin, String encData);

    String pubKeyEncrypt(String enCert, byte[] inputData);




}
