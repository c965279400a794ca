/*
 * Plugs Gson into Retrofit as a converter factory: for each request or response type Retrofit asks
 * about, it looks up a Gson TypeAdapter and wraps it in BaseGsonRequestConverter or
 * BaseGsonResponseConverter. Every converter it hands out shares the one Gson instance, so that
 * instance's configuration decides how all bodies are written and read.
 */
package com.valdavel.doctorSite.rx.basehttp;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class BaseGsonConverter extends Converter.Factory {
    private final Gson gson;

    public static BaseGsonConverter create() {
        return create(new Gson());
    }

    public static BaseGsonConverter create(Gson gson) {
        // A null Gson is rejected here, at creation, rather than on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new BaseGsonConverter(gson);
    }

    private BaseGsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // The annotations are ignored; the adapter depends only on the declared type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaseGsonRequestConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaseGsonResponseConverter<>(adapter);
    }
}
