/*
 * Provides Retrofit service proxies for the test server address, passed through HttpUrl.at so that
 * a system property can redirect them. It uses Retrofit's stock Gson converter rather than
 * BaseGsonConverter, so parse errors reach the caller instead of being replaced.
 */
package com.valdavel.doctorSite.rx.basehttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtilTest {
    public static RetrofitUtilTest retrofitUtilTest;

    /**
     * Lazily creates one shared instance, checking again under the class lock so that two threads
     * do not both create it.
     */
    public static RetrofitUtilTest getInstance() {
        if (retrofitUtilTest == null) {
            synchronized (RetrofitUtilTest.class) {
                if (retrofitUtilTest == null) {
                    retrofitUtilTest = new RetrofitUtilTest();
                }
            }
        }
        return retrofitUtilTest;
    }

    private Retrofit getRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(HttpUrl.at(HttpUrl.TEST_URL));

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // 请求日志拦截器，可以查看所有的请求信息
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        // 设置网络请求超时时间
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        // 构建 OkHttpClient 对象
        builder.client(clientBuilder.build());

        return builder.build();
    }

    public <T> T getClass(Class<T> TClass) {
        // A new Retrofit and OkHttpClient are built on every call, so each service proxy gets its
        // own client.
        return getRetrofit().create(TClass);
    }
}
