/*
 * Holds static maps shared by the job threads and the callbacks of the flow in progress. reset
 * clears only resultValues; tempValues keeps its entries.
 */
package cn.org.bjca.signet.component.core.cache;

import java.util.HashMap;

/**
 * Values handed between the jobs and the result callbacks of one useCoreFunc call.
 */
public class ResultHolder {
    public static HashMap<String, Object> resultValues = new HashMap<>();
    public static HashMap<String, String> tempValues = new HashMap<>();

    public static void reset() {
        resultValues.clear();
    }

    public static String getString(String key) {
        // Non-string values come back through String.valueOf, and a missing key stays null.
        Object value = resultValues.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
