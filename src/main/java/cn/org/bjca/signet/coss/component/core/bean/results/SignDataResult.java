/*
 * Signing result with getters for job id, certificate and signed items, and setter-only token and
 * OfflineSignResult; the inherited errCode tells success.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;

/**
 * Signing result: the job id, the signer's certificate and the signed items.
 */
public class SignDataResult extends SignetBaseResult {

    /**
     * Has no getter here; it is stored but cannot be read back through this class.
     */
    private String token;
    private OfflineSignResult offlineSignResult;
    private String signDataJobId;
    private String cert;
    /**
     * Raw List, so element types are not checked and readers must cast.
     */
    private List signDataInfos;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOfflineSignResult(OfflineSignResult offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
    }

    public String getSignDataJobId() {
        return signDataJobId;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public List getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List signDataInfos) {
        this.signDataInfos = signDataInfos;
    }
}
