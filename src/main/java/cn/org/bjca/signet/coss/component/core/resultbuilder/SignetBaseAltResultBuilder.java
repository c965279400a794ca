/*
 * Copies only ERR_CODE and ERR_MSG from the shared GlobalCache into a SignetBaseResult, then calls
 * GlobalCache.clear(). Its build matches SignetBaseResultBuilder's, but this class implements
 * SignetBaseAltApi.
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseAltApi;

public class SignetBaseAltResultBuilder extends GlobalCache implements SignetBaseAltApi {

    private static SignetBaseAltResultBuilder instance = null;

    private SignetBaseAltResultBuilder() {

    }

    public synchronized static SignetBaseAltResultBuilder getInstance() {
        if (null == instance) {
            instance = new SignetBaseAltResultBuilder();
        }
        return instance;
    }

    @Override
    public SignetBaseResult build() {
        SignetBaseResult signetBaseResult = new SignetBaseResult();
        // Any other entries in the cache are ignored here.
        signetBaseResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        signetBaseResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        GlobalCache.clear();
        return signetBaseResult;
    }
}
