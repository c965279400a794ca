package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealTotalInfo;

/**
 * Builds the enterprise seal totals result of a call from the shared cache.
 */
public interface EnterpriseSealTotalInfoApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    EnterpriseSealTotalInfo build();
}
