/*
 * Unlike the other results it does not extend SignetBaseResult, so it carries no error code of its
 * own.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Signature and certificate of an offline signing.
 */
public class OfflineSignResult {

    private String signatrue;
    private String signCert;

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }
}
