/*
 * Click handler that reports a user cancel. It sends a JSON object with empty data, errcode "-2"
 * as a string and a cancel message to LiveConfig.resultListener, and then finishes the activity.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.app.Activity;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import cn.org.bjca.livecheckplugin.LiveConfig;

public class CancelClickListener implements View.OnClickListener {

    public final LiveActivity activity;

    public CancelClickListener(LiveActivity activity) {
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
            resultObj = null;
        }
        // resultListener is dereferenced without a check, so it must be set before any click.
        LiveConfig.resultListener.onResult(resultObj);
        ((Activity)this.activity).finish();
    }
}
