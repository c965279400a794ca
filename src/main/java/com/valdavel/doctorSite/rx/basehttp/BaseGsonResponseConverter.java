/*
 * Turns a response body into the target type; on a read or parse failure it logs the error and
 * returns an object parsed from a fixed fallback JSON whose result is "-1", instead of throwing.
 */
package com.valdavel.doctorSite.rx.basehttp;

import android.util.Log;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class BaseGsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    public BaseGsonResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // 特殊处理，预防数据异常而导致app闪退
        String result = null;
        try {
            // The whole body is read into a string first, so a read failure is handled apart from
            // a parse failure.
            result = value.string();
        } catch (IOException e) {
            Log.e("数据解析异常", e.getMessage());
            e.printStackTrace();
            value.close();
            return adapter.fromJson("{\"result\":\"-1\",\"message\":\"服务异常,请联系管理员\"}");
        }
        try {
            T s1 = adapter.fromJson(result);
            return s1;
        } catch (Exception e) {
            Log.e("数据解析异常", e.getMessage());
            e.printStackTrace();
            return adapter.fromJson("{\"result\":\"-1\",\"message\":\"服务异常,请联系管理员\"}");
        } finally {
            // Closes the body after both a successful parse and a failed one; the read-failure
            // path closes it itself.
            value.close();
        }
    }
}
