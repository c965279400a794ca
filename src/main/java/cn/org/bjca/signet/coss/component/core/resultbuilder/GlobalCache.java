package cn.org.bjca.signet.coss.component.core.resultbuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values shared by the SDK's page, jobs and result builders during one call. The jobs and
 * handlers write the result under resultParams and resultMap, the builders read cache: the three
 * names hold one map. tempParams/tempCache (one map too) keep values between steps of a call.
 */
public class GlobalCache {

    /**
     * ConcurrentHashMap rejects null values, so put turns a null into removing the key. Only put
     * is changed; putAll or putIfAbsent with null still throw.
     */
    public static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>() {
        @Override
        public Object put(String key, Object value) {
            // a null value (an absent field) is kept as absent
            return value == null ? remove(key) : super.put(key, value);
        }
    };
    public static final Map<String, Object> resultParams = cache;
    public static final Map<String, Object> resultMap = cache;

    /**
     * A plain HashMap, unlike cache.
     */
    public static final Map<String, String> tempParams = new HashMap<>();
    public static final Map<String, String> tempCache = tempParams;

    public static Map<String, String> idInfo = new HashMap<>();

    /**
     * Ends a call: its results are gone once a builder has read them.
     */
    public static void clear() {
        // idInfo is left as it is.
        cache.clear();
        tempParams.clear();
    }
}
