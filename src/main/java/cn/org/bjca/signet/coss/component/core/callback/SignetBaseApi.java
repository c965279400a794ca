package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;

/**
 * Builds the plain result of a call from the shared cache.
 */
public interface SignetBaseApi {
    /**
     * Reads what the finished call left in the shared cache.
     */
    SignetBaseResult build();
}
