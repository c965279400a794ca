package cn.org.bjca.wsecx.interfaces;

/**
 * The security engine's calls on the certificates it keeps.
 */
public interface WSecXAppInterface {
    /** the value of the extension oid of the certificate kept under the given name */
    byte[] getExtCertInfo(String certName, String oid) throws WSecurityEngineException;
}
