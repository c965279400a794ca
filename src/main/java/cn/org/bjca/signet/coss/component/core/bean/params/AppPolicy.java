package cn.org.bjca.signet.coss.component.core.bean.params;

import java.util.List;

/**
 * The app's certificate policies as the server grants them at registration.
 */
public class AppPolicy {

    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

    public void setCertPolicys(List<CertPolicy> certPolicys) {
        this.certPolicys = certPolicys;
    }
}
