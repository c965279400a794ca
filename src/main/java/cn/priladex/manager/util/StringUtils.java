/*
 * isNotEmpty is false for null and "" but true for whitespace; getUUID returns a random
 * 36-character UUID string.
 */
package cn.priladex.manager.util;

import java.util.UUID;

public class StringUtils {
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
