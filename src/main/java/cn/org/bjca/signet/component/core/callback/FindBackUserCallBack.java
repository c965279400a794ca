/*
 * Callback for recovering a user by name and identity number. No msspId is known beforehand, so it
 * passes null and reads back the msspId the flow stores.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.enums.IdCardType;

public abstract class FindBackUserCallBack extends SignetBaseCallBack {
    public FindBackUserCallBack(Context context, String userName, String idCardNo, IdCardType idCardType) {
        super(context, CallbackHolder.TypeConstants.FLOW_FIND_BACK, null);
        getParams().putString(KEY_USER_NAME, userName);
        getParams().putString(KEY_ID_CARD_NO, idCardNo);
        // The identity type is passed as its enum constant name under KEY_OPER_TYPE, so the
        // receiving side gets a plain string.
        getParams().putString(KEY_OPER_TYPE, idCardType.name());
    }

    @Override
    public void onSignetResult() {
        FindBackUserResult result = fill(new FindBackUserResult());
        result.setMsspID(ResultHolder.getString(KEY_MSSP_ID));
        onFindBackResult(result);
    }

    public abstract void onFindBackResult(FindBackUserResult result);
}
