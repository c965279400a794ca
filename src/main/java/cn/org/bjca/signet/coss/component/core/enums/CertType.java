package cn.org.bjca.signet.coss.component.core.enums;

/**
 * Certificate slots; the name with a leading "_" is the key it is stored under.
 */
public enum CertType {
    /**
     * For example, SM2_SIGN_CERT is stored as "_SM2_SIGN_CERT", the key CertTask writes and
     * SignTask reads.
     */
    ALL_CERT, ALL_OFFLINE_CERT, RSA_SIGN_CERT, RSA_AUTH_CERT, SM2_SIGN_CERT, SM2_AUTH_CERT, RSA_OFFLINE_SIGN_CERT, SM2_OFFLINE_SIGN_CERT
}
