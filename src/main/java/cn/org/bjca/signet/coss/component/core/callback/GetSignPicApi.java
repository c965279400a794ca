package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;

/**
 * Builds the signature picture result of a call from the shared cache.
 */
public interface GetSignPicApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    GetSignPicResult build();
}
