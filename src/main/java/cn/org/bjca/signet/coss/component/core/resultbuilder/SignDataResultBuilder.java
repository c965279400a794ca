/*
 * Turns the shared GlobalCache into a SignDataResult, always setting the error fields and the
 * token. It adds an OfflineSignResult when REQ_CODE is 1051, or else the job id, certificate and
 * sign data list, and finally calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallback;

import java.util.List;

public class SignDataResultBuilder extends GlobalCache implements SignDataCallback {
    private static volatile SignDataResultBuilder instance = null;

    private SignDataResultBuilder() {

    }

    public static synchronized SignDataResultBuilder getInstance() {
        if (null == instance) {
            instance = new SignDataResultBuilder();
        }
        return instance;
    }

    @Override
    public SignDataResult getSignResult() {
        SignDataResult result = new SignDataResult();
        result.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        result.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        result.setToken(String.valueOf(cache.get("USER_TOKEN")));
        // REQ_CODE must be present and hold a decimal integer. An absent entry becomes the text
        // "null", Integer.parseInt then throws NumberFormatException, no result is returned and
        // clear is never reached.
        int reqCode = Integer.parseInt(String.valueOf(cache.get("REQ_CODE")));
        if (reqCode == 1051) {
            OfflineSignResult offlineSignResult = new OfflineSignResult();
            offlineSignResult.setSignatrue(String.valueOf(cache.get("OFFLINE_SIGNATURE")));
            offlineSignResult.setSignCert(String.valueOf(cache.get("OFFLINE_CERT")));
            result.setOfflineSignResult(offlineSignResult);
        } else {
            result.setSignDataJobId(String.valueOf(cache.get("SIGN_DATA_JOB_ID")));
            result.setCert(String.valueOf(cache.get("USER_CERT")));
            result.setSignDataInfos((List) cache.get("SIGN_DATA_LIST"));
        }
        GlobalCache.clear();
        return result;
    }
}
