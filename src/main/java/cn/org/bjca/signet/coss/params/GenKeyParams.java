/*
 * Holds one key of the co-signing key exchange. clientSecret and clientSign have setters only, and
 * signParam and certStatus have getters only. The fields id, cert, p10 and hash can be both set
 * and read.
 */
package cn.org.bjca.signet.coss.params;

/**
 * One key of the co-signing key exchange, by policy id.
 */
public class GenKeyParams {

    private String id;
    private String clientSecret;
    private String cert;
    private String p10;
    private String hash;
    private String signParam;
    private String clientSign;
    /**
     * There is no setter, so certStatus, like signParam, keeps whatever value the bean was built
     * with, null by default.
     */
    private String certStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSignParam() {
        return signParam;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public String getCertStatus() {
        return certStatus;
    }
}
