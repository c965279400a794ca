/*
 * Click handler that ends the liveness check as a user cancel, sending the same result as
 * CancelClickListener. It reports a JSON object through the static LiveConfig.resultListener and
 * then finishes the activity.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.app.Activity;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import cn.org.bjca.livecheckplugin.LiveConfig;

public class AbortClickListener implements View.OnClickListener {

    public final LiveActivity activity;

    public AbortClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("data", "");
            resultObj.put("errcode", "-2");
            resultObj.put("errmsg", "用户取消操作");
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, the listener receives null instead of a partly filled
            // object.
            resultObj = null;
        }
        LiveConfig.resultListener.onResult(resultObj);
        ((Activity)this.activity).finish();
    }
}
