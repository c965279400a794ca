package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * One certificate policy: how the key is made (COORDINATION or SOFT_CERT), its algorithm and use.
 */
public class CertPolicy {

    private String id;
    private String certGenType;
    private String algoPolicy;
    private String signType;
    private int keyLength;

    public String getId() {
        return id;
    }

    public String getCertGenType() {
        return certGenType;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public int getKeyLength() {
        return keyLength;
    }
}
