package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;

/**
 * Builds the batch signing result of a call from the shared cache.
 */
public interface BatchSignApi {
    /**
     * The result reflects what the shared cache holds at the moment this is called.
     */
    BatchSignResult build();
}
