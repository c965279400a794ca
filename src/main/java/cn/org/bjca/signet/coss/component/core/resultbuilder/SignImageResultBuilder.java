/*
 * Copies the error fields and the image source under USER_SIGN_IMAGE from the shared GlobalCache
 * into a SignImageResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.callback.SignImageApi;

public class SignImageResultBuilder extends GlobalCache implements SignImageApi {

    private static SignImageResultBuilder instance = null;

    private SignImageResultBuilder() {

    }

    public synchronized static SignImageResultBuilder getInstance() {
        if (null == instance) {
            instance = new SignImageResultBuilder();
        }
        return instance;
    }

    @Override
    public SignImageResult build() {
        SignImageResult signImageResult = new SignImageResult();
        // GlobalCache.cache is the same static field that other builders reach as plain cache, so
        // all builders read one shared store.
        signImageResult.setErrCode(String.valueOf(GlobalCache.cache.get("ERR_CODE")));
        signImageResult.setErrMsg(String.valueOf(GlobalCache.cache.get("ERR_MSG")));
        signImageResult.setSignImageSrc(String.valueOf(GlobalCache.cache.get("USER_SIGN_IMAGE")));
        GlobalCache.clear();
        return signImageResult;
    }

}
