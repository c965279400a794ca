package cn.org.bjca.signet.coss.protocol;

/**
 * Answer to reqcert; it has the shape of the genkey answer.
 */
public class CossReqCertResponse extends CossGenKeyResponse {
}
