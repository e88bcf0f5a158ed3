package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts for lists and details. Timestamps are milliseconds unless stated. */
public class DataConvertUtil {
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** "刚刚", "N分钟前" or "N小时前" within a day, else the date as yyyy-MM-dd HH:mm. */
    public static String getRefrshTime(long millis) {
        return getRefrshTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** As {@link #getRefrshTime(long)}, with the given pattern for times older than a day or in the future. */
    public static String getRefrshTime(long millis, String pattern) {
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return timestampToString(millis, pattern);
    }

    public static String timestampToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getNowTime(String pattern) {
        return timestampToString(System.currentTimeMillis(), pattern);
    }

    /**
     * Formats a time given as a timestamp (10 digits: seconds, else milliseconds) or as a date
     * text (yyyy-MM-dd[ HH:mm[:ss]]). Anything else is returned unchanged.
     */
    public static String formatTime(String time, String pattern) {
        Date date = parse(time, null);
        return date == null ? time : timestampToString(date.getTime(), pattern);
    }

    /** True when a is earlier than b, both read with pattern; false when either does not parse. */
    public static boolean compareTime(String a, String b, String pattern) {
        Date da = parse(a, pattern);
        Date db = parse(b, pattern);
        return da != null && db != null && da.before(db);
    }

    /** A duration as HH:mm:ss, with "N天" in front when it is a day or longer; negative gives 00:00:00. */
    public static String getTimeByLong(long millis) {
        long s = Math.max(0, millis / 1000);
        long days = s / 86400;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * List time: a timestamp (seconds or milliseconds) or a date text in the given pattern, shown
     * as {@link #getRefrshTime(long, String)} with MM-dd HH:mm for older items.
     *
     * @throws NumberFormatException when the time is neither
     */
    public static String standard_MixList(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            throw new NumberFormatException("not a time: " + time);
        }
        return getRefrshTime(date.getTime(), "MM-dd HH:mm");
    }

    private static Date parse(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            return new Date(t.length() <= 10 ? v * 1000 : v);
        }
        String[] patterns = pattern == null ? DATE_PATTERNS : new String[]{pattern};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.getDefault()).parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
