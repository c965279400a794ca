package com.valdavel.doctorSite.rx.basehttp;

import android.util.Log;

import com.valdavel.doctorSite.rx.help.Helper;

import java.util.concurrent.TimeUnit;

import n.x;

import okhttp3.logging.HttpLoggingInterceptor;

import r.r_2;
import r.u.a.g_2;

/**
 * 单例
 */

public class RetrofitUtil {
    /**
     * Holds the one shared instance; it stays null until the first getInstance call.
     */
    public static RetrofitUtil retrofitUtil;

    private RetrofitUtil() {

    }

    public static RetrofitUtil getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both passed the first check from each creating an
        // instance.
        if (retrofitUtil == null) synchronized (RetrofitUtil.class) {
            if (retrofitUtil == null) {
                retrofitUtil = new RetrofitUtil();
            }
        }
        return retrofitUtil;
    }

    private r_2 getRetrofit() {
        // Each log line is tagged with the current time to the millisecond, so request and
        // response lines can be matched up by time.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            String time = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss.SSS") + "   ";
            Log.d(time, message);
        });
        // BODY level logs headers and full request and response bodies.
        loggingInterceptor.d(HttpLoggingInterceptor.Level.BODY);
        r_2.b_2 builder = new r_2.b_2();
        builder.a(g_2.d());
        builder.b(BaseGsonConverter.create());
        builder.c("https://app.example");
        x.b_2 okbuilder = new x.b_2();
        okbuilder.a(loggingInterceptor);
        // Three separate 30-second limits; a call that exceeds any of them fails instead of
        // waiting forever.
        okbuilder.c(30L, TimeUnit.SECONDS);
        okbuilder.d(30L, TimeUnit.SECONDS);
        okbuilder.g(30L, TimeUnit.SECONDS);
        okbuilder.e(true);
        builder.g(okbuilder.b());
        return builder.e();
    }

    /**
     * Builds a fresh client and logging setup on every call, so callers should keep the returned
     * service rather than call this once per request.
     */
    public <T> T getClass(Class<T> tClass) {
        r_2 retrofit = getRetrofit();
        return retrofit.b(tClass);
    }
}
