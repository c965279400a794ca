/*
 * Copies the error fields and the best face image under LIVECHECK_BEST_FACE_IMAGE from the shared
 * GlobalCache into a LiveCheckResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.coss.component.core.callback.LiveCheckApi;

public class LiveCheckResultBuilder extends GlobalCache implements LiveCheckApi {

    private static LiveCheckResultBuilder instance = null;

    private LiveCheckResultBuilder() {

    }

    public synchronized static LiveCheckResultBuilder getInstance() {
        if (null == instance) {
            instance = new LiveCheckResultBuilder();
        }
        return instance;
    }

    @Override
    public LiveCheckResult build() {
        LiveCheckResult liveCheckResult = new LiveCheckResult();
        liveCheckResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        liveCheckResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // String.valueOf stores a non-String entry as its toString text and an absent one as
        // "null".
        liveCheckResult.setBestFace(String.valueOf(cache.get("LIVECHECK_BEST_FACE_IMAGE")));
        GlobalCache.clear();
        return liveCheckResult;
    }
}
