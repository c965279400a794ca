/*
 * Copies the error fields and the state code under USER_STATE_CODE from the shared GlobalCache
 * into a UserStateResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.coss.component.core.callback.UserStateApi;

public class UserStateResultBuilder extends GlobalCache implements UserStateApi {

    private static UserStateResultBuilder instance = null;

    private UserStateResultBuilder() {

    }

    public synchronized static UserStateResultBuilder getInstance() {
        if (null == instance) {
            instance = new UserStateResultBuilder();
        }
        return instance;
    }

    @Override
    public UserStateResult build() {
        UserStateResult userStateResult = new UserStateResult();
        userStateResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        userStateResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // The state code is always a string: a numeric entry becomes its decimal text and an
        // absent one becomes "null".
        userStateResult.setUserStateCode(String.valueOf(cache.get("USER_STATE_CODE")));
        GlobalCache.clear();
        return userStateResult;
    }
}
