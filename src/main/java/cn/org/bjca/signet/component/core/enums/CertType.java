/*
 * Signing and authentication certificates of RSA and SM2, plus ALL_CERT.
 */
package cn.org.bjca.signet.component.core.enums;

public enum CertType {
    RSA_SIGN_CERT, RSA_AUTH_CERT, SM2_SIGN_CERT, SM2_AUTH_CERT, ALL_CERT
}
