/*
 * Supplies Retrofit service interfaces through a lazily created shared instance. getInstance
 * creates the object once under a lock, and getClass then asks a newly built Retrofit for an
 * implementation of the given interface. That Retrofit returns RxJava2 types, converts bodies with
 * BaseGsonConverter, uses the base URL from HttpUrl.at, and runs on an OkHttpClient with 30-second
 * timeouts.
 */
package com.valdavel.doctorSite.rx.basehttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitMedicalService {
    public static RetrofitMedicalService retrofitMedicalService;

    public static RetrofitMedicalService getInstance() {
        // The null check is repeated inside the lock so two threads that both saw null still
        // create only one instance.
        if (retrofitMedicalService == null) {
            synchronized (RetrofitUtil.class) {
                if (retrofitMedicalService == null) {
                    retrofitMedicalService = new RetrofitMedicalService();
                }
            }
        }
        return retrofitMedicalService;
    }

    private RetrofitMedicalService() {

    }

    /**
     * Everything is built anew on each call, so two getClass calls get separate Retrofit and
     * OkHttpClient objects, and nothing is cached on the instance.
     */
    private Retrofit getRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(BaseGsonConverter.create());
        builder.baseUrl(HttpUrl.at(HttpUrl.DZBL_URL));

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // 请求日志拦截器，默认不输出请求信息
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        // 设置网络请求超时时间
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // Lets OkHttp retry a request silently after a connection-level failure instead of failing
        // on the first attempt.
        clientBuilder.retryOnConnectionFailure(true);
        // 构建 OkHttpClient 对象
        builder.client(clientBuilder.build());

        return builder.build();
    }

    public <T> T getClass(Class<T> TClass) {
        return getRetrofit().create(TClass);
    }
}
