/*
 * Write-side record of one offline signature: the signer fills algorithm policy, hash, signature
 * and certificate through setters, and signDate is the one field that also has a getter.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Record of one offline signature kept on the device.
 */
public class OfflineSignStoreBean {

    private String algoPolicy;
    private String hash;
    /**
     * Spelled signatrue in both field and setter; callers must use that spelling.
     */
    private String signatrue;
    private String signCert;
    private long signDate;

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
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
