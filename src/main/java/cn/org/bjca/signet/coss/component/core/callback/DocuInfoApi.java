package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.DocuInfoResult;

/**
 * Builds the document information result of a call from the shared cache.
 */
public interface DocuInfoApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    DocuInfoResult build();
}
