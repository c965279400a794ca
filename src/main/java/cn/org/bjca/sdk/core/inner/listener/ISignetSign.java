package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

public interface ISignetSign {
    /** result of signing after the PIN prompt */
    void signDataPinResult(SignDataPinResult result);

    /** result of silent signing with a remembered PIN */
    void signDataWithPinCallBack(SignDataPinResult result);
}
