/*
 * Sends HTTP calls through one shared OkHttpClient and reports every outcome as a NetBean. get
 * encodes params as query parameters, post sends them as a Gson JSON body, and postForm sends them
 * as form fields. All three go through send, which adds the clientId header and enqueues the call
 * asynchronously. Both the failure and the response callbacks run on an OkHttp thread, so deliver
 * moves the INet callback onto the main looper. Each call ends in exactly one callback.
 */
package cn.org.bjca.sdk.core.utils.network;

import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the signing service; each answer is read as a NetBean and handed to the INet on the main
 * thread. A call that fails on the way answers status 2001.
 */
public final class NetManage {
    /**
     * One client for all calls, so its connection pool and dispatcher are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void get(String url, Map<String, ?> params, INet net) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // A null value is sent as an empty string, so {"a": null} becomes "?a=". Any other
            // value uses String.valueOf.
            builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        send(new Request.Builder().url(builder.build()), net);
    }

    public static void post(String url, Map<String, ?> params, INet net) {
        // The whole map, including nested values, is serialized by Gson as the JSON body.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        send(new Request.Builder().url(url).post(body), net);
    }

    public static void postForm(String url, Map<String, ?> params, INet net) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        send(new Request.Builder().url(url).post(form.build()), net);
    }

    private static void send(Request.Builder request, final INet net) {
        // Every request gets the current clientId header at send time, not when the builder was
        // made.
        request.header("clientId", NetHeaderManager.getStance().getClientId());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(net, new NetBean("2001", "网络访问失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                NetBean bean;
                try {
                    // A missing body throws inside the try and falls back to the 2001 answer. Gson
                    // returns null for an empty body, which leads to the same fallback. A reply
                    // whose JSON does not match NetBean throws and ends there too.
                    bean = new Gson().fromJson(response.body().string(), NetBean.class);
                } catch (RuntimeException | IOException e) {
                    bean = null;
                }
                deliver(net, bean != null ? bean : new NetBean("2001", "网络访问失败"));
            }
        });
    }

    /**
     * Posting to the main looper lets the INet update views directly.
     */
    private static void deliver(final INet net, final NetBean bean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                net.callback(bean);
            }
        });
    }
}
