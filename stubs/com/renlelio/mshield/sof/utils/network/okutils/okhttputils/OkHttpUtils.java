package com.renlelio.mshield.sof.utils.network.okutils.okhttputils;

// Stand-in for the okhttputils wrapper library (not served by a registry): the POST-a-string call
// that NetworkUtils makes, run on okhttp.

import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    public static final OkHttpClient client = new OkHttpClient();

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
