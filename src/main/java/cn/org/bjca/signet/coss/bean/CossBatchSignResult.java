package cn.org.bjca.signet.coss.bean;

import java.util.List;

/**
 * One signed entry per job of the batch.
 */
public class CossBatchSignResult extends CossResultBase {

    private List signatureList;

    public List getSignatureList() {
        return signatureList;
    }

    public void setSignatureList(List signatureList) {
        this.signatureList = signatureList;
    }
}
