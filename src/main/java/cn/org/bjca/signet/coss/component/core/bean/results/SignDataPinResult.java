/*
 * Signing result holding the online outcome (certificate, signed items, job id) together with an
 * OfflineSignResult, and also the PIN used; the PIN has a setter only.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;

/**
 * Signing result that also carries the PIN used.
 */
public class SignDataPinResult extends SignetBaseResult {

    private OfflineSignResult offlineSignResult;
    private String cert;
    private List signDataInfos;
    private String signDataJobId;
    /**
     * Holds the PIN as a plain String with no getter, so it cannot be read back through this
     * class.
     */
    private String pin;

    public void setOfflineSignResult(OfflineSignResult offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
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

    public String getSignDataJobId() {
        return signDataJobId;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
