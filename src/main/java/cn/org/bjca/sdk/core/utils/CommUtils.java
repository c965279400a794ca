package cn.org.bjca.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CommUtils {
    /**
     * Whole days from one date to another, both "yyyy-MM-dd"; a date that can't be read counts as
     * 0 days.
     */
    public static long getIntervalDay(String fromDate, String toDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Integer division truncates, e.g. two dates 30 days apart give 30, and -30 when
            // swapped.
            return (format.parse(toDate).getTime() - format.parse(fromDate).getTime()) / (24L * 60 * 60 * 1000);
        } catch (ParseException | NullPointerException e) {
            Logs.e("getIntervalDay", e);
            return 0;
        }
    }
}
