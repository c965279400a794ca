/*
 * Adds a list of SignDataInfos and a certificate string to SignetBaseResult. Both stay null until
 * a setter is called, so read the error code before using them.
 */
package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;

import java.util.List;

public class LoginResult extends SignetBaseResult {
    private List<SignDataInfos> signDataInfos;
    private String cert;

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

}
