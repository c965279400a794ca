/*
 * Maps symmetric cipher names and signature names to the key algorithm string that goes with them,
 * either "RSA" or "SM2_1".
 */
package com.renlelio.mshield.hsof.convert;

/**
 * @Description 算法转换
 */
public class AlgorithmMapper {

    public static String cipherToKeyAlgorithm(String cipher) {
        String keyAlgorithm = null;
        // A name that is not listed returns null, and a null cipher makes the String switch throw
        // NullPointerException.
        switch (cipher) {
            case "DES_ECB":
            case "DES_CFB":
            case "DES_CBC":
            case "DES_OFB":
            case "AES_ECB":
            case "AES_CFB":
            case "AES_CBC":
            case "AES_OFB":
            case "3DES_ECB":
            case "3DES_CFB":
            case "3DES_CBC":
            case "3DES_OFB":
                // Every DES, AES and 3DES mode lands here; for example, "AES_CBC" gives "RSA".
                keyAlgorithm = "RSA";
                break;

            case "SM4_ECB":
            case "SM4_CFB":
            case "SM4_CBC":
            case "SM4_OFB":
                keyAlgorithm = "SM2_1";
                break;
        }
        return keyAlgorithm;
    }

    public static String signatureToKeyAlgorithm(String signature) {
        String keyAlgorithm = null;
        // Matching is exact and case-sensitive, so "sha256_rsa" falls through and returns null.
        switch (signature) {
            case "SHA1_RSA":
            case "SHA256_RSA":
                keyAlgorithm = "RSA";
                break;
            case "SM3_SM2":
                keyAlgorithm = "SM2_1";
                break;
        }
        return keyAlgorithm;
    }

}
