/*
 * Hands the EnterpriseResultInfo stored under ENTERPRISE_SEAL_TOTAL, together with the error
 * fields, to an EnterpriseSealTotalInfo, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseResultInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.coss.component.core.callback.EnterpriseSealTotalInfoApi;

public class EnterpriseSealTotalInfoBuilder extends GlobalCache implements EnterpriseSealTotalInfoApi {

    private static EnterpriseSealTotalInfoBuilder instance = null;

    private EnterpriseSealTotalInfoBuilder(){
    }

    public synchronized static EnterpriseSealTotalInfoBuilder getInstance() {
        if (null == instance) {
            instance = new EnterpriseSealTotalInfoBuilder();
        }
        return instance;
    }


    @Override
    public EnterpriseSealTotalInfo build() {
        EnterpriseSealTotalInfo enterpriseSealTotalInfo = new EnterpriseSealTotalInfo();
        enterpriseSealTotalInfo.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        enterpriseSealTotalInfo.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // The object is passed by reference, not formatted, so a missing entry gives null. An
        // entry of another type throws ClassCastException before clear is reached, and this method
        // has then changed nothing in the cache.
        enterpriseSealTotalInfo.setEnterPriseResultInfo((EnterpriseResultInfo) cache.get("ENTERPRISE_SEAL_TOTAL"));
        GlobalCache.clear();
        return enterpriseSealTotalInfo;

    }
}
