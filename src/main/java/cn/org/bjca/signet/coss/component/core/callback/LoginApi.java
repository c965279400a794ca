package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.LoginResult;

/**
 * Builds the sign-in result of a call from the shared cache.
 */
public interface LoginApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    LoginResult build();
}
