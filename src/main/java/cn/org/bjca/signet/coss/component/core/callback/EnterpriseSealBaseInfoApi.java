package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealBaseInfo;

/**
 * Builds the enterprise seal list result of a call from the shared cache.
 */
public interface EnterpriseSealBaseInfoApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    EnterpriseSealBaseInfo build();
}
