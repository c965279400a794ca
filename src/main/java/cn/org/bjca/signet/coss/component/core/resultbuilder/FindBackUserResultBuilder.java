/*
 * Reads the error fields and the USER_MSSPID entry from the shared GlobalCache into a
 * FindBackUserResult through a lazily created singleton, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.coss.component.core.callback.FindBackUserApi;

public class FindBackUserResultBuilder extends GlobalCache implements FindBackUserApi {

    private static FindBackUserResultBuilder instance = null;

    private FindBackUserResultBuilder() {

    }

    public synchronized static FindBackUserResultBuilder getInstance() {
        if (null == instance) {
            instance = new FindBackUserResultBuilder();
        }
        return instance;
    }

    @Override
    public FindBackUserResult build() {
        FindBackUserResult findBackUserResult = new FindBackUserResult();
        findBackUserResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        findBackUserResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // The key is the bare "USER_MSSPID", the same one RegisterResultBuilder reads, not the
        // "_MSSP_ID" value in SessionKeys.
        findBackUserResult.setMsspID(String.valueOf(cache.get("USER_MSSPID")));
        GlobalCache.clear();
        return findBackUserResult;
    }
}
