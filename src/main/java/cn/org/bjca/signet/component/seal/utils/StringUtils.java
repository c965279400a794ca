/*
 * Reports whether a string is null or has length zero.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.annotation.SuppressLint;

public class StringUtils {

    @SuppressLint("NewApi")
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
