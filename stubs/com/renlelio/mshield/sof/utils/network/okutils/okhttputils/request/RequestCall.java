package com.renlelio.mshield.sof.utils.network.okutils.okhttputils.request;

// Stand-in for the okhttputils wrapper library: runs a built request synchronously with a
// connect timeout.

import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    public Request request;
    public long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        this.connTimeOut = millis;
        return this;
    }

    public Response execute() throws IOException {
        // A zero connTimeOut means no connect timeout in okhttp; okhttputils keeps the client
        // default instead.
        return OkHttpUtils.client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build().newCall(request).execute();
    }
}
