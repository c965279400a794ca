/*
 * Maps a request failure to a short Chinese message for display by checking the exception type in
 * a fixed order.
 */
package com.valdavel.doctorSite.rx.basehttp;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into the message BaseObserver hands to fail().
 */
public class BaseException {
    /**
     * The first matching branch wins. For example, an HttpException with status 503 yields
     * 服务异常(503), and any other throwable with a null message yields 未知错误.
     */
    public static String exceptionHandler(Throwable e) {
        if (e instanceof SocketTimeoutException) return "网络连接超时";
        if (e instanceof ConnectException || e instanceof UnknownHostException) return "网络连接失败,请检查网络";
        if (e instanceof HttpException) return "服务异常(" + ((HttpException) e).code() + ")";
        if (e instanceof JsonParseException) return "数据解析异常";
        return e.getMessage() == null ? "未知错误" : e.getMessage();
    }
}
