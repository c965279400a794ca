package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;

/**
 * Builds the user state result of a call from the shared cache.
 */
public interface UserStateApi {
    /**
     * Reads what the finished call left in the shared cache.
     */
    UserStateResult build();
}
