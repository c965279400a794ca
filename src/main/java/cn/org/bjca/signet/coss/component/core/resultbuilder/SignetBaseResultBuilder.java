/*
 * Copies only ERR_CODE and ERR_MSG from the shared GlobalCache into a SignetBaseResult for the
 * SignetBaseApi callback, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseApi;

public class SignetBaseResultBuilder extends GlobalCache implements SignetBaseApi {

    private static SignetBaseResultBuilder instance = null;

    private SignetBaseResultBuilder() {

    }

    /**
     * synchronized so that concurrent first calls cannot build two instances; the builder holds no
     * per-call state of its own.
     */
    public synchronized static SignetBaseResultBuilder getInstance() {
        if (null == instance) {
            instance = new SignetBaseResultBuilder();
        }
        return instance;
    }

    @Override
    public SignetBaseResult build() {
        SignetBaseResult signetBaseResult = new SignetBaseResult();
        signetBaseResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        signetBaseResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        GlobalCache.clear();
        return signetBaseResult;
    }

}
