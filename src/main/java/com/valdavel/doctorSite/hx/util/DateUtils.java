package com.valdavel.doctorSite.hx.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time shown above a chat message: the time of day for today, "昨天" and the time for
 * yesterday, the date for this year, the full date before.
 */
public class DateUtils {
    public static String getTimestampString(Date date) {
        if (date == null) return "";
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else {
            // Days are compared only within the same calendar year. For example, day 100 against
            // day 99 gives 1 and shows "昨天". A later date gives a negative number and shows the
            // date.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "M月d日 HH:mm";
        }
        // Locale.CHINA fixes how the pattern is formatted, whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
