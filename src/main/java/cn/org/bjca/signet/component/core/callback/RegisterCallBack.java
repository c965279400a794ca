/*
 * Callback for activation by invite code. It sends the code and registration type with no msspId,
 * and its result returns the new msspId and the mobile number RegisterTask records.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.enums.RegisterType;

public abstract class RegisterCallBack extends SignetBaseCallBack {
    public RegisterCallBack(Context context, String authCode, RegisterType registerType) {
        super(context, CallbackHolder.TypeConstants.FLOW_REGISTER, null);
        // The code may be plain or scanned JSON text; RegisterTask.codeOf accepts either form.
        getParams().putString(KEY_AUTH_CODE, authCode);
        getParams().putString(KEY_OPER_TYPE, registerType.name());
    }

    @Override
    public void onSignetResult() {
        RegisterResult result = fill(new RegisterResult());
        result.setMsspID(ResultHolder.getString(KEY_MSSP_ID));
        result.setUserMobile(ResultHolder.getString(USER_MOBILE));
        onRegisterResult(result);
    }

    public abstract void onRegisterResult(RegisterResult result);
}
