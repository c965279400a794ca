package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;

/**
 * Builds the registration result of a call from the shared cache.
 */
public interface RegisterApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    RegisterResult build();
}
