package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.LiveCheckResult;

/**
 * Builds the live check result of a call from the shared cache.
 */
public interface LiveCheckApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    LiveCheckResult build();
}
