/*
 * Formats and parses dates with a new SimpleDateFormat in the Chinese locale on each call, so no
 * formatter is shared between threads; null input gives an empty string or null rather than an
 * exception.
 */
package com.lormevio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // null where str is not a date in the pattern
    public static Date parse(String str, String pattern) {
        try {
            return str == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    // milliseconds from start to end, both in the pattern; 0 where either is not
    public static long getTimeDiff(String pattern, String start, String end) {
        Date startDate = parse(start, pattern);
        Date endDate = parse(end, pattern);
        // Negative when end is before start; an end one hour after start gives 3600000.
        return startDate == null || endDate == null ? 0 : endDate.getTime() - startDate.getTime();
    }

    public static String getCurrentTime(String pattern) {
        return format(new Date(), pattern);
    }
}
