/*
 * Callback contract that hands back the PIN result used for signing.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;

public interface SignDataPinCallback {
    SignDataPinResult getPinResult();
}
