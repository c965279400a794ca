package cn.org.bjca.signet.coss.component.core.utils;

import com.google.gson.Gson;

/**
 * JSON of the SDK's beans; text that is no JSON of the type reads as null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /**
     * Malformed text gives null; Gson also returns null for "".
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
