/*
 * Moves the enterprise name and seal list from the shared GlobalCache into an
 * EnterpriseSealBaseInfo, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealBaseInfo;
import cn.org.bjca.signet.coss.component.core.callback.EnterpriseSealBaseInfoApi;

import java.util.List;

public class EnterpriseSealBaseInfoBuilder extends GlobalCache implements EnterpriseSealBaseInfoApi {

    private static EnterpriseSealBaseInfoBuilder instance = null;

    private EnterpriseSealBaseInfoBuilder(){
    }

    /**
     * synchronized so that concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public synchronized static EnterpriseSealBaseInfoBuilder getInstance() {
        if (null == instance) {
            instance = new EnterpriseSealBaseInfoBuilder();
        }
        return instance;
    }

    @Override
    public EnterpriseSealBaseInfo build() {
        EnterpriseSealBaseInfo enterpriseSealBaseInfo = new EnterpriseSealBaseInfo();
        enterpriseSealBaseInfo.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        enterpriseSealBaseInfo.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        enterpriseSealBaseInfo.setEnterpriseName(String.valueOf(cache.get("ENTERPRISE_NAME")));
        // The raw List cast passes null through but throws ClassCastException if the entry holds
        // another type. Element types are not checked.
        enterpriseSealBaseInfo.setList((List) cache.get("ENTERPRISE_SEAL_LIST"));
        GlobalCache.clear();
        return enterpriseSealBaseInfo;
    }

}
