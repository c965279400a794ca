/*
 * Builds a request signature: merges an optional body string, common parameters and business
 * parameters into one key-sorted map, joins each key with its value, strips whitespace and hashes
 * the result with the key through Sha256Util.
 */
package com.valdavel.doctorSite.rx.help;

import android.util.Log;

import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtil {

    /**
     * @param paramMap 公共参数
     * @param dataMap  业务参数
     * @param request  Hmac的Body参数，若有
     * @param signKey  key
     */
    public static String getSign(SortedMap<String, Object> paramMap, SortedMap<String, Object> dataMap, String request, String signKey) {
        // TreeMap keeps keys in natural string order, so the output does not depend on how callers
        // built their maps; later putAll calls overwrite a "body" or common key of the same name.
        SortedMap<String, Object> map = new TreeMap<>();
        if (request != null) {
            map.put("body", request);
        }
        if (paramMap != null) {
            map.putAll(paramMap);
        }
        if (dataMap != null) {
            map.putAll(dataMap);
        }
        Object o = null;
        StringBuilder builder = new StringBuilder();
        for (String k : map.keySet()) {
            o = map.get(k);
            // The "sign" entry is skipped so an existing signature field never feeds into its own
            // hash; a null value is appended as the text "null".
            if (!"sign".equals(k)) {
                builder.append(k).append(o);
            }
        }
        // The pattern removes every whitespace character, so keys a=1 and b="x y" give a1bx y and
        // then a1bxy.
        String signStr = builder.toString().replaceAll("\\s*|\t|\r|\n", "");
        Log.e("--signStr--", "length " + signStr.length());
        return Sha256Util.getSHA256(signStr, signKey);
    }
}
