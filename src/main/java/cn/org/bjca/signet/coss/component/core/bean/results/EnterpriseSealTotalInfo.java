/*
 * Wraps an EnterpriseResultInfo from the params package in a result that also carries errCode and
 * errMsg.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseResultInfo;

/**
 * Enterprise seal totals.
 */
public class EnterpriseSealTotalInfo extends SignetBaseResult {

    /**
     * Field and setter both use the mixed-case enterPriseResultInfo.
     */
    private EnterpriseResultInfo enterPriseResultInfo;

    public void setEnterPriseResultInfo(EnterpriseResultInfo enterPriseResultInfo) {
        this.enterPriseResultInfo = enterPriseResultInfo;
    }
}
