package cn.org.bjca.signet.coss.bean;

/**
 * A signed job: its id and the signer's certificate.
 */
public class CossSignResult extends CossResultBase {

    private String signId;
    private String cert;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
