/*
 * One shared Gson instance turns objects into JSON and back; fromJson returns null for empty
 * input.
 */
package cn.org.bjca.signet.component.core.view;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
