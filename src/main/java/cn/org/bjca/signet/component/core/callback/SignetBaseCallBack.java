/*
 * Every subclass constructor calls this one first, so the flow number and msspId are in the bundle
 * before the subclass adds its own keys. fill and signDataInfos read the shared results when
 * onSignetResult runs.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.cache.ResultHolder;

import java.util.List;

/**
 * Base of the callbacks given to SignetCoreApi.useCoreFunc: the flow and its parameters, and
 * onSignetResult, which turns the flow's ResultHolder values into the caller's result.
 */
public abstract class SignetBaseCallBack implements CallbackHolder.KeyConstants {
    private final Context context;
    /**
     * Shared by reference through getParams, so subclasses write into it directly.
     */
    private final Bundle params = new Bundle();

    protected SignetBaseCallBack(Context context, int flow, String msspId) {
        this.context = context;
        params.putInt(KEY_FLOW, flow);
        params.putString(KEY_MSSP_ID, msspId);
    }

    public Context getContext() {
        return context;
    }

    public Bundle getParams() {
        return params;
    }

    public abstract void onSignetResult();

    protected static <T extends SignetBaseResult> T fill(T result) {
        // Missing error entries leave the code and message on the result null.
        result.setErrCode(ResultHolder.getString(ERR_CODE));
        result.setErrMsg(ResultHolder.getString(ERR_MSG));
        return result;
    }

    @SuppressWarnings("unchecked")
    protected static List<SignDataInfos> signDataInfos() {
        // Returns null when the flow stored no list; a value of another type fails where it is
        // used, not here.
        return (List<SignDataInfos>) ResultHolder.resultValues.get(SIGN_DATA_INFOS);
    }
}
