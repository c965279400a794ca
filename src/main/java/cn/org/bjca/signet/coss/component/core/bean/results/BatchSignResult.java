package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;

/**
 * Result of a batch signing: one entry per signed job.
 */
public class BatchSignResult extends SignetBaseResult {

    /**
     * This is a raw List; the element type is whatever the builder puts in.
     */
    private List signatureList;
    /**
     * Carries the batch PIN back to the caller along with the signatures.
     */
    private String pin;

    public List getSignatureList() {
        return signatureList;
    }

    public void setSignatureList(List signatureList) {
        this.signatureList = signatureList;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
