/*
 * Gives out Retrofit service proxies for API interfaces through one lazily created shared
 * instance. Each getClass call builds a new OkHttp client and Retrofit object with RxJava2 call
 * adapters, BaseGsonConverter, the base URL from HttpUrl, 30-second timeouts and connection retry.
 * Retrofit then generates the interface implementation from that setup.
 */
package com.valdavel.doctorSite.rx.basehttp;

import android.util.Log;

import com.valdavel.doctorSite.rx.help.Helper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 单例
 */

public class RetrofitUtil {
    public static RetrofitUtil retrofitUtil;

    private RetrofitUtil() {

    }

    public static RetrofitUtil getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // replacing the instance the first thread created.
        if (retrofitUtil == null) synchronized (RetrofitUtil.class) {
            if (retrofitUtil == null) {
                retrofitUtil = new RetrofitUtil();
            }
        }
        return retrofitUtil;
    }

    /**
     * Nothing is cached, so every service created gets its own client, connection pool and
     * settings.
     */
    private Retrofit getRetrofit() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            // The timestamp becomes the Log tag, so the tag differs on each line and the HTTP text
            // goes in the message.
            String time = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss.SSS") + "   ";
            Log.d(time, message);
        });
        // BODY level logs headers and full request and response bodies; it is used only when
        // debug logging is enabled for this tag.
        loggingInterceptor.setLevel(Log.isLoggable("RetrofitUtil", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(BaseGsonConverter.create());
        builder.baseUrl(HttpUrl.at(HttpUrl.URL));
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.addInterceptor(loggingInterceptor);
        okbuilder.connectTimeout(30L, TimeUnit.SECONDS);
        okbuilder.readTimeout(30L, TimeUnit.SECONDS);
        okbuilder.writeTimeout(30L, TimeUnit.SECONDS);
        okbuilder.retryOnConnectionFailure(true);
        builder.client(okbuilder.build());
        return builder.build();
    }

    public <T> T getClass(Class<T> tClass) {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(tClass);
    }
}
