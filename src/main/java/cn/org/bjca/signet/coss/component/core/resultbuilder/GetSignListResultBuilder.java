/*
 * Parses the text under SIGN_TASK_LIST into a CossGetSignDataListResponseReturn with
 * JsonUtil.fromJson. It copies that object's paging fields and sign list, together with the error
 * fields, into a GetSignListResult, and afterwards calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.callback.GetSignListApi;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.protocol.CossGetSignDataListResponseReturn;

public class GetSignListResultBuilder extends GlobalCache implements GetSignListApi {

    private static GetSignListResultBuilder instance = null;

    private GetSignListResultBuilder() {

    }

    public synchronized static GetSignListResultBuilder getInstance() {
        if (null == instance) {
            instance = new GetSignListResultBuilder();
        }
        return instance;
    }


    @Override
    public GetSignListResult build() {

        GetSignListResult getSignListResult = new GetSignListResult();

        getSignListResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        getSignListResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // Without a task list only the error fields are set, and the six paging and list fields
        // stay unset. With one, the entry's toString text is what gets parsed, so it need not be
        // stored as a String.
        if (cache.get("SIGN_TASK_LIST") != null) {
            CossGetSignDataListResponseReturn cgsdlrr = JsonUtil.fromJson(cache.get("SIGN_TASK_LIST").toString(), CossGetSignDataListResponseReturn.class);
            getSignListResult.setTotalPage(cgsdlrr.getTotalPage());
            getSignListResult.setTotalNum(cgsdlrr.getTotalNum());
            getSignListResult.setSignList(cgsdlrr.getSignList());
            getSignListResult.setCurrentNum(cgsdlrr.getCurrentNum());
            getSignListResult.setPageNum(cgsdlrr.getPageNum());
            getSignListResult.setPageSize(cgsdlrr.getPageSize());
        }
        GlobalCache.clear();
        return getSignListResult;
    }
}
