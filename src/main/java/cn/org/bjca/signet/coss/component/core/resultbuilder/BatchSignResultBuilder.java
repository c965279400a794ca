/*
 * Reads the error fields, the batch signature list and the PIN from the shared GlobalCache into a
 * BatchSignResult, then calls GlobalCache.clear(). The instance is a lazily created singleton, and
 * it must run after the cache has been filled.
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.callback.BatchSignApi;

import java.util.List;

public class BatchSignResultBuilder extends GlobalCache implements BatchSignApi {

    private static BatchSignResultBuilder instance = null;

    private BatchSignResultBuilder() {

    }

    public synchronized static BatchSignResultBuilder getInstance() {
        if (null == instance) {
            instance = new BatchSignResultBuilder();
        }
        return instance;
    }

    @Override
    public BatchSignResult build() {
        BatchSignResult batchSignResult = new BatchSignResult();
        // String.valueOf never returns null, so a missing entry becomes the four-character text
        // "null" in the result.
        batchSignResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        batchSignResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        batchSignResult.setSignatureList((List) cache.get("BATCH_SIGN_RESULT_LIST"));
        batchSignResult.setPin(String.valueOf(cache.get("USER_PIN")));
        GlobalCache.clear();
        return batchSignResult;
    }
}
