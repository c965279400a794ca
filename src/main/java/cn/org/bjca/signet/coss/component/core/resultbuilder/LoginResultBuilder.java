/*
 * Copies the error fields, certificate, sign data list and job id from the shared GlobalCache into
 * a LoginResult, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.coss.component.core.callback.LoginApi;

import java.util.List;

public class LoginResultBuilder extends GlobalCache implements LoginApi {

    private static LoginResultBuilder instance = null;

    private LoginResultBuilder() {

    }

    public synchronized static LoginResultBuilder getInstance() {
        if (null == instance) {
            instance = new LoginResultBuilder();
        }
        return instance;
    }

    @Override
    public LoginResult build() {
        LoginResult loginResult = new LoginResult();
        loginResult.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        loginResult.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        loginResult.setCert(String.valueOf(cache.get("USER_CERT")));
        // The raw cast leaves a missing list as null, while the string fields beside it become the
        // text "null".
        loginResult.setSignDataInfos((List) cache.get("SIGN_DATA_LIST"));
        loginResult.setSignDataJobId(String.valueOf(cache.get("SIGN_DATA_JOB_ID")));
        GlobalCache.clear();
        return loginResult;
    }
}
