package cn.org.bjca.sdk.core.legacy;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.bean.UserInnerBean;
import cn.org.bjca.wsecx.soft.store.ContextDataStorage;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Reads what the old stand-alone data version kept in the security engine's data store.
 */
public final class LegacyDataReader {
    /**
     * A new ContextDataStorage for each read; nothing is cached.
     */
    private static String read(Context context, String tag) {
        byte[] data = new ContextDataStorage(context).getData(tag);
        // Stored bytes are UTF-8 text; a missing tag reads as null, not "".
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String getAppId(Context context) {
        return read(context, "appId");
    }

    public static String getMsspId(Context context) {
        return read(context, "msspId");
    }

    /** never null: an empty record when the old version kept none */
    public static UserInnerBean getUserInnerBean(Context context) {
        String json = read(context, "userInfo");
        // Gson returns null for empty JSON, hence the second check.
        UserInnerBean bean = json == null ? null : new Gson().fromJson(json, UserInnerBean.class);
        return bean == null ? new UserInnerBean() : bean;
    }

    public static String getBusinessCookie(Context context) {
        return read(context, "businessCookie");
    }
}
