/*
 * Mutable record of one stored offline signature: the algorithm policy and hash of the signed
 * data, the signature, the signing certificate and the signing time, each with a getter and
 * setter.
 */
package cn.org.bjca.signet.component.core.bean.params;

/** Record of one offline signature as written to its file. */
public class OfflineSignStoreBean {
    private String algoPolicy;
    private String hash;
    private String signatrue;
    private String signCert;
    /**
     * A plain number rather than a date object, so it serialises to JSON as an integer.
     */
    private long signDate;

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSignatrue() {
        return signatrue;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

}
