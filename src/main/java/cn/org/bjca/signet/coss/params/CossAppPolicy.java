/*
 * Carries the CertPolicy list of the registration answer; the class has a getter but no setter.
 */
package cn.org.bjca.signet.coss.params;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;

/**
 * Policy part of the registration answer.
 */
public class CossAppPolicy {

    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }
}
