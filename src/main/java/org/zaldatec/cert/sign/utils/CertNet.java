/*
 * Posts requests through one shared OkHttpClient and returns the body as a string. postForm and
 * postJson only build the RequestBody and pass it to post, which adds the headers, runs the call
 * on the calling thread and records the first cookie the server sets.
 */
package org.zaldatec.cert.sign.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous HTTP posts of the certificate SDK: a form or a JSON body with optional headers.
 * Each returns the response body, or null when the request fails. The session cookie the
 * server sets is kept in lastCookie.
 */
public class CertNet {

    /**
     * Every call shares this client: 15 s to connect, 30 s to read.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /**
     * Holds only the name=value part of the first Set-Cookie header; each reply that sets a cookie
     * overwrites it, and a reply without one leaves it as it was.
     */
    public static String lastCookie;

    public static String postForm(String url, Map<String, ?> headers, Map<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Null values are left out rather than sent as the text null.
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return post(url, headers, form.build());
    }

    public static String postJson(String url, Map<String, ?> headers, String json) {
        // A null json posts an empty body.
        return post(url, headers, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json));
    }

    public static String post(String url, Map<String, ?> headers, RequestBody body) {
        try {
            Request.Builder request = new Request.Builder().url(url).post(body);
            if (headers != null) {
                for (Map.Entry<String, ?> e : headers.entrySet()) {
                    request.header(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            try (Response response = client.newCall(request.build()).execute()) {
                List<String> cookies = response.headers("Set-Cookie");
                if (!cookies.isEmpty()) {
                    lastCookie = cookies.get(0).split(";")[0];
                }
                // The body is returned whatever the HTTP status, so an error page also comes back
                // as text.
                return response.body() == null ? null : response.body().string();
            }
        } catch (Exception e) {
            // Every exception, a malformed URL or a call made on the main thread included, is
            // logged and turned into null.
            Log.e("ez_ca", "post " + url + " ---> " + e);
            return null;
        }
    }
}
