/*
 * Callback for certificate activation; both outcomes carry a CertActiveBean.
 */
package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;

public interface ICertActive {
    void success(CertActiveBean bean);

    void failure(CertActiveBean bean);
}
