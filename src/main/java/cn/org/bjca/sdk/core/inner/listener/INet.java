/*
 * Callback that receives each network answer as a NetBean.
 */
package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.sdk.core.inner.bean.NetBean;

public interface INet {
    void callback(NetBean netBean);
}
