package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * One item of a sign job: the data (hex) and, once signed, its signature (hex).
 */
public class SignDataInfos {

    private String data;
    /**
     * Stays null until the item is signed; the same object carries the data out and the signature
     * back.
     */
    private String signature;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
