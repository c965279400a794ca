package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;

/**
 * Builds the signature image result of a call from the shared cache.
 */
public interface SignImageApi {
    /**
     * Reads what the finished call left in the shared cache.
     */
    SignImageResult build();
}
