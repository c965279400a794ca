/*
 * Carries one item of a signing job in both directions. SignetRequest and SignetResponse each hold
 * a list of it, and LoginResult and SignDataResult keep the same kind of list in their results.
 */
package cn.org.bjca.signet.component.core.bean.params;

/** One datum of a sign job: its job id, the business id, the data and algorithm, and the signature. */
public class SignDataInfos {
    private String signDataJobID;
    private String businessId;
    private String data;
    private String algoPolicy;
    /**
     * Stays null until a setter puts a signature in, so an item built for sending has none.
     */
    private String signature;

    public String getSignDataJobID() {
        return signDataJobID;
    }

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
