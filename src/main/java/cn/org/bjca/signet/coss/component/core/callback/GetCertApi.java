package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;

/**
 * Builds the certificate result of a call from the shared cache.
 */
public interface GetCertApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    GetCertResult build();
}
