package com.renlelio.mshield.sof.utils.network.okutils.okhttputils.builder;

// Stand-in for the okhttputils wrapper library: builds a POST of a string body (JSON by default).

import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {

    public String url;
    public Object tag;
    public String content = "";
    public MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(RequestBody.create(mediaType, content)).build());
    }
}
