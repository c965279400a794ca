package cn.org.bjca.sdk.core.inner.bean;

/**
 * One signed business item as uploaded: its unique id and its signature.
 */
public class SignP1Bean {
    /**
     * Setters only; nothing here reads the fields back.
     */
    private String uniqueId;
    private String signP1Data;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSignP1Data(String signP1Data) {
        this.signP1Data = signP1Data;
    }
}
