package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;

/**
 * Builds the sign task list result of a call from the shared cache.
 */
public interface GetSignListApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    GetSignListResult build();
}
