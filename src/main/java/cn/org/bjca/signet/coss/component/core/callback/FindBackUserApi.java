package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.FindBackUserResult;

/**
 * Builds the user recovery result of a call from the shared cache.
 */
public interface FindBackUserApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    FindBackUserResult build();
}
