/*
 * Copies the error fields and the USER_MSSPID and USER_NAME entries from the shared GlobalCache
 * into a RegisterResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterApi;

public class RegisterResultBuilder extends GlobalCache implements RegisterApi {

    private static RegisterResultBuilder instance = null;

    private RegisterResultBuilder() {

    }

    public synchronized static RegisterResultBuilder getInstance() {
        if (null == instance) {
            instance = new RegisterResultBuilder();
        }
        return instance;
    }


    @Override
    public RegisterResult build() {
        RegisterResult registerResult = new RegisterResult();
        registerResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        registerResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // The keys are bare literals, not SessionKeys constants: "USER_NAME" is read here, while
        // SessionKeys.USER_NAME holds "_USER_NAME".
        registerResult.setMsspID(String.valueOf(cache.get("USER_MSSPID")));
        registerResult.setName(String.valueOf(cache.get("USER_NAME")));
        GlobalCache.clear();
        return registerResult;
    }
}
