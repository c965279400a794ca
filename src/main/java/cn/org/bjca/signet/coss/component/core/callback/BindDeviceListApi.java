package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.BindDeviceListResult;

/**
 * Builds the bound devices result of a call from the shared cache.
 */
public interface BindDeviceListApi {
    /**
     * The result reflects what the shared cache holds when this is called.
     */
    BindDeviceListResult build();
}
