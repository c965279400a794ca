/*
 * Turns the shared GlobalCache into a SignDataPinResult, with REQ_CODE choosing the shape of the
 * result. A value of 1051 fills an OfflineSignResult, and any other value fills the certificate,
 * sign data list and job id. The PIN is then copied into the result, its cache entry is
 * overwritten, and GlobalCache.clear() runs last.
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataPinCallback;

import java.util.List;

public class SignDataPinResultBuilder extends GlobalCache implements SignDataPinCallback {

    private static SignDataPinResultBuilder instance = null;

    private SignDataPinResultBuilder() {

    }

    public synchronized static SignDataPinResultBuilder getInstance() {
        if (null == instance) {
            instance = new SignDataPinResultBuilder();
        }
        return instance;
    }


    @Override
    public SignDataPinResult getPinResult() {
        SignDataPinResult result = new SignDataPinResult();
        result.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        result.setErrMsg(String.valueOf(cache.get("ERR_MSG")));

        // An absent REQ_CODE counts as 0 and takes the else branch. A present but non-numeric
        // value makes Integer.parseInt throw NumberFormatException before anything is overwritten
        // or cleared.
        int reqCode = cache.get("REQ_CODE") == null ? 0 : Integer.parseInt(String.valueOf(cache.get("REQ_CODE")));
        if (reqCode == 1051) {
            OfflineSignResult offlineSignResult = new OfflineSignResult();
            offlineSignResult.setSignatrue(String.valueOf(cache.get("OFFLINE_SIGNATURE")));
            offlineSignResult.setSignCert(String.valueOf(cache.get("OFFLINE_CERT")));
            result.setOfflineSignResult(offlineSignResult);
        } else {
            result.setCert(String.valueOf(cache.get("USER_CERT")));
            result.setSignDataInfos((List) cache.get("SIGN_DATA_LIST"));
            result.setSignDataJobId(String.valueOf(cache.get("SIGN_DATA_JOB_ID")));
        }
        result.setPin(String.valueOf(cache.get("USER_PIN")));
        // 清除业务数据
        // 优先清理
        cache.put("USER_PIN", "");
        GlobalCache.clear();
        return result;
    }
}
