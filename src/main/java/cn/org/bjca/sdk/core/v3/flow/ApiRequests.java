/*
 * Builds GET requests for signing data: each method reads the stored userId through
 * PrefsStore.getEncryptedString, pairs it with the caller's clientId, hands both to NetManage.get,
 * and posts the returned NetBean to the caller's Handler under its own what code.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.utils.network.NetManage;

import java.util.HashMap;

/**
 * <p>签章相关API请求封装
 */
public class ApiRequests {

    /**
     * The what codes set on the posted Message, so one Handler can tell the replies of the two
     * fetches apart.
     */
    public static final int MSG_FETCH_SIGN_INFO = 8002;
    public static final int MSG_FETCH_SIGN_DETAIL = 8003;

    public static void fetchSignInfo(String clientId, final Handler handler){
        String url = ApiConfig.getInstance().getSignInfoUrl();
        String userId = PrefsStore.getEncryptedString("userId");
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("clientId", clientId);
        // The reply reaches the Handler as a Message whose obj is the NetBean, so it is handled on
        // that Handler's Looper thread rather than inside this callback.
        NetManage.get(url, params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                Message message = handler.obtainMessage();
                message.what = MSG_FETCH_SIGN_INFO;
                message.obj = netBean;
                handler.sendMessage(message);
            }
        });
    }

    public static void fetchSignDetail(String clientId, final Handler handler){
        String url = ApiConfig.getInstance().getSignDetailUrl();
        String userId = PrefsStore.getEncryptedString("userId");
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("clientId", clientId);
        NetManage.get(url, params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                Message message = handler.obtainMessage();
                message.what = MSG_FETCH_SIGN_DETAIL;
                message.obj = netBean;
                handler.sendMessage(message);
            }
        });
    }
}
