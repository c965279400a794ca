/*
 * Requests an authorization signature from the backend, then either continues into the signing
 * flow or passes the failure to the caller. signAuth starts the request and decides what to do
 * only inside the network callback, so signing always waits for the reply.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.network.NetManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授权签名请求。
 *
 * 负责向后台请求授权签名，成功后继续签名流程。
 * 父类：Object
 */
public class AuthSignRequest {

    /**
     * 向后台发起授权签名请求
     */
    public static void postAuthSign(String id,String identityValue,INet net){
        String url = ApiConfig.getInstance().getAuthSignUrl();
        Map<String,String> params = new HashMap<>();
        params.put("uniqueId",id);
        params.put("timestamp",identityValue);
        params.put("userId",UserSession.getUserId());
        NetManage.post(url,params,net);
    }

    public static void signAuth(final Context context, final String qrCode, final String uniqueId, final String appId,
                                String serverId, final YWXListener ywxListener) {
        // appId is sent as the uniqueId field and serverId as the timestamp field of the posted
        // form.
        postAuthSign(appId, serverId, new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    // The list holds only appId, so signByUniqueIds signs for that one id.
                    List<String> strings = new ArrayList<>();
                    strings.add(appId);
                    SignFlow.signByUniqueIds(context, qrCode, uniqueId, strings, ywxListener);
                } else {
                    // When the check fails, signing is skipped and the listener receives the
                    // response as JSON from toJson.
                    ywxListener.callback(bean.toJson());
                }
            }
        });
    }
}
