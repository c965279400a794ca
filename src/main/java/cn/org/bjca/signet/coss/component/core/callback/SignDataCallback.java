/*
 * Callback contract that hands back the result of a signing operation.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;

public interface SignDataCallback {
    SignDataResult getSignResult();
}
