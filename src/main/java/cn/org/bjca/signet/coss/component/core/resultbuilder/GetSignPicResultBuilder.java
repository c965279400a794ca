/*
 * Copies the error fields and the image under SIGN_PIC_IMAGE from the shared GlobalCache into a
 * GetSignPicResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.callback.GetSignPicApi;

public class GetSignPicResultBuilder extends GlobalCache implements GetSignPicApi {

    private static GetSignPicResultBuilder instance = null;

    private GetSignPicResultBuilder(){
    }

    /**
     * With synchronized lazy creation, the first call makes the instance and every later call,
     * from any thread, returns it.
     */
    public synchronized static GetSignPicResultBuilder getInstance() {
        if (null == instance) {
            instance = new GetSignPicResultBuilder();
        }
        return instance;
    }

    @Override
    public GetSignPicResult build() {
        GetSignPicResult getSignPicResult = new GetSignPicResult();
        getSignPicResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        getSignPicResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        getSignPicResult.setSignImage(String.valueOf(cache.get("SIGN_PIC_IMAGE")));
        GlobalCache.clear();
        return getSignPicResult;
    }
}
