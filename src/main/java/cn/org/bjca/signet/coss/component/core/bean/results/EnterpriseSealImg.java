/*
 * Single-field result carrying the enterprise seal image string beside the inherited error code.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Enterprise seal image.
 */
public class EnterpriseSealImg extends SignetBaseResult {

    private String enterpriseImage;

    public void setEnterpriseImage(String enterpriseImage) {
        this.enterpriseImage = enterpriseImage;
    }
}
