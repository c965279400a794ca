/*
 * Outcome of a sign job: the signed items, the certificate and the job id, on top of
 * SignetBaseResult's code and message. SignDataPinResult extends it to add the entered PIN.
 */
package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;

import java.util.List;

public class SignDataResult extends SignetBaseResult {
    /**
     * Holds the list that was passed in, not a copy of it.
     */
    private List<SignDataInfos> signDataInfos;
    private String cert;
    private String signDataJobId;

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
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

}
