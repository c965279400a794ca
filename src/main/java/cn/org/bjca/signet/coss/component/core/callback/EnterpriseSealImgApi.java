package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealImg;

/**
 * Builds the enterprise seal image result of a call from the shared cache.
 */
public interface EnterpriseSealImgApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    EnterpriseSealImg build();
}
