/*
 * Runs the stamp-drawing job. drawStamp remembers the listener and client id and opens
 * StampActivity. saveStamp posts the drawn stamp with that client id; on a checked answer it
 * stores the returned picture in StampHolder and reports success. cancel reports 3000. Every
 * result passes through report, which clears the listener first, so the app hears only the first
 * outcome of each drawStamp.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.app.Activity;
import android.content.Intent;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.flow.StampHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The stamp-drawing job: opens StampActivity, sends the drawn stamp to the signing service, keeps
 * the stamp it answers and reports to the listener once (saved, or cancelled).
 */
public final class StampManager {
    private static final StampManager instance = new StampManager();
    /**
     * Set by drawStamp and cleared by report; null means no outcome is owed.
     */
    private YWXListener listener;
    /**
     * Read by saveStamp, so drawStamp must run first, or the request carries a null clientId.
     */
    private String clientId;

    public static StampManager getInstance() {
        return instance;
    }

    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        this.listener = listener;
        this.clientId = clientId;
        Intent intent = new Intent(activity, StampActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("userId", UserSession.getUserId());
        activity.startActivity(intent);
    }

    public void saveStamp(String stamp, String firmId, String userId, final INet net) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("firmId", firmId);
        params.put("userId", userId);
        params.put("stamp", stamp);
        NetManage.post(ApiConfig.getInstance().getSaveStampUrl(), params, new INet() {
            @Override
            public void callback(NetBean bean) {
                // A failed answer reports nothing here and leaves the listener set, so a later
                // cancel can still report.
                if (bean.check()) {
                    StampHolder.getInstance().saveStamp(bean.getDataBean().getStampPic());
                    ResultBean result = new ResultBean("0", ErrorHint.SUCCESS);
                    result.setStampPic(StampHolder.getInstance().getStamp());
                    report(result);
                }
                // The caller's INet hears every answer, success or failure, after the listener has
                // been told.
                net.callback(bean);
            }
        });
    }

    public void cancel() {
        report(new ResultBean("3000", ErrorHint.USER_CANCEL));
    }

    private void report(ResultBean result) {
        // Taking and clearing the listener before calling out makes any second report, such as a
        // cancel after a save, do nothing.
        YWXListener l = listener;
        listener = null;
        if (l != null) {
            l.callback(result.toJson());
        }
    }
}
