/*
 * Sign-in result carrying the signer's certificate, the signed items and the sign job id; fields
 * are set only, with no getters here.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;

/**
 * Result of a sign-in signature.
 */
public class LoginResult extends SignetBaseResult {

    private String cert;
    private List signDataInfos;
    private String signDataJobId;

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setSignDataInfos(List signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }
}
