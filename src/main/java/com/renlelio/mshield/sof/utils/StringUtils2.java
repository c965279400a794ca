package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Expiry of a cached PIN: a timestamp from SystemInfoUtil.getTimeStamp is expired once
 * pin_cache_length seconds have passed since it.
 */
public class StringUtils2 {

    public static boolean isExpired(String timestamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // The timestamp is read as GMT+08 wall time. With pin_cache_length "300", it expires
            // after 300000 ms. A parse error or a non-numeric length counts as expired.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            long seconds = Long.parseLong(ConstantPartOfConfig.pin_cache_length);
            return System.currentTimeMillis() - sdf.parse(timestamp).getTime() > seconds * 1000;
        } catch (Exception e) {
            return true;
        }
    }
}
