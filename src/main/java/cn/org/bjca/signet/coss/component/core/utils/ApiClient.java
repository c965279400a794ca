/*
 * Each call joins the service URL with the path, sends the request as JSON through one shared
 * OkHttp client and maps the answer to the given class with JsonUtil. Only status 200 counts as
 * success; any other status, a null parse, or a network or URL failure becomes a CossException.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to the co-signing server at the address the app gave getCossApiInstance. An answer
 * other than HTTP 200 throws its message (and errCode, when it has one) as a CossException.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves every call; it waits 15 s to connect and 30 s to read before failing with
     * an IOException.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static <T> T post(Context context, String path, Object request, Class<T> type) throws CossException {
        String base = SignetCossApiCore.getInstance().getServiceUrl();
        String url = base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        // A String is taken as ready JSON and sent as it is; any other object is serialised.
        String body = request instanceof String ? (String) request : JsonUtil.toJson(request);
        Request httpRequest = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        // execute blocks the calling thread until the answer arrives or a timeout fires;
        // try-with-resources closes the response.
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (response.code() != 200) {
                JsonObject error = JsonUtil.fromJson(text, JsonObject.class);
                // The server's message is used when present; otherwise the text is a fixed prefix
                // followed by the status, for example ending in 500.
                String message = error != null && error.has("message") ? error.get("message").getAsString() : "服务异常:" + response.code();
                if (error != null && error.has("errCode")) {
                    throw new CossException(error.get("errCode").getAsString(), message);
                }
                throw new CossException(message);
            }
            T result = JsonUtil.fromJson(text, type);
            if (result == null) {
                throw new CossException("服务返回数据异常");
            }
            return result;
        } catch (IOException | IllegalArgumentException e) {
            throw new CossException("0x81200002", "网络异常:" + e.getMessage());
        }
    }
}
