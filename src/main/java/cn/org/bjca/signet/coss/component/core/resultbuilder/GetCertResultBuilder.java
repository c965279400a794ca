/*
 * Passes the certificate map under USER_CERT, together with the error fields, into a
 * GetCertResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.callback.GetCertApi;

import java.util.HashMap;

public class GetCertResultBuilder extends GlobalCache implements GetCertApi {

    private static GetCertResultBuilder instance = null;

    private GetCertResultBuilder() {

    }

    public synchronized static GetCertResultBuilder getInstance() {
        if (null == instance) {
            instance = new GetCertResultBuilder();
        }
        return instance;
    }

    @Override
    public GetCertResult build() {
        GetCertResult getCertResult = new GetCertResult();
        getCertResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        getCertResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // The entry must be a HashMap or null, or this cast throws ClassCastException. The String
        // key and value types are not checked at runtime.
        getCertResult.setUserCertMap((HashMap<String, String>) cache.get("USER_CERT"));
        GlobalCache.clear();
        return getCertResult;
    }
}
