/*
 * Reads the document status, URL, seal location and seal image from the shared GlobalCache into a
 * DocuInfoResult through a lazily created singleton. It then calls GlobalCache.clear(), so every
 * read happens before that call.
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.DocuInfoResult;
import cn.org.bjca.signet.coss.component.core.callback.DocuInfoApi;

public class DocuInfoResultBuilder extends GlobalCache implements DocuInfoApi {

    private static DocuInfoResultBuilder instance = null;

    private DocuInfoResultBuilder() {

    }

    public synchronized static DocuInfoResultBuilder getInstance() {
        if (null == instance) {
            instance = new DocuInfoResultBuilder();
        }
        return instance;
    }

    @Override
    public DocuInfoResult build() {
        DocuInfoResult docuInfoResult = new DocuInfoResult();
        // Every field goes through String.valueOf, so an absent key yields the text "null" rather
        // than a Java null. Callers that test for missing data must compare against that text.
        docuInfoResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        docuInfoResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        docuInfoResult.setDocuStatus(String.valueOf(cache.get("DOCU_STATUS")));
        docuInfoResult.setDocuURL(String.valueOf(cache.get("DOCU_URL")));
        // The location key is spelled "SEAL_LOCATIONA", and whatever fills the cache must use the
        // same text.
        docuInfoResult.setLocation(String.valueOf(cache.get("SEAL_LOCATIONA")));
        docuInfoResult.setPersionSingImage(String.valueOf(cache.get("DOCU_SEAL_IMAGE")));
        GlobalCache.clear();
        return docuInfoResult;
    }
}
