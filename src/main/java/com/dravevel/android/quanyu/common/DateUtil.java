/*
 * Date helpers built on SimpleDateFormat, which is created anew on each call and so uses the
 * default locale and time zone. They format millis or Dates, parse strings, and count the days
 * between two instants.
 */
package com.dravevel.android.quanyu.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /** 文章时间的格式 */
    public static String datePattern = "yyyy-MM-dd HH:mm";

    /**
     * 86,400,000 ms, one 24-hour day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 当前时间(毫秒)
     */
    public static long getNowTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getNowDateTime(String pattern) {
        return getDateLongToString(getNowTimeStamp(), pattern);
    }

    public static String getNowDate(String pattern) {
        return getDateLongToString(getNowTimeStamp(), pattern);
    }

    /**
     * 毫秒转成指定格式
     */
    public static String getDateLongToString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 两个日期相差几天(入住几晚)
     */
    public static int daysBetween(long start, long end) {
        // Rounds rather than truncates, so a 23- or 25-hour night across a clock change still
        // counts as 1. 36 hours gives 1.5, which rounds to 2, and an end before the start gives a
        // negative count.
        return (int) Math.round((end - start) / (double) DAY);
    }

    public static int daysBetween(Date start, Date end) {
        return daysBetween(start.getTime(), end.getTime());
    }

    public static Date str2Date(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /**
     * 日期转成"yyyy-MM-dd"，日期为空时返回""
     */
    public static String convertDateToString(Date date) {
        return convertDateToString(date, "yyyy-MM-dd");
    }

    public static String convertDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String convertDateToStringOnlyYMD(Date date) {
        return convertDateToString(date, "yyyy-MM-dd");
    }

    public static long convertDateToLong(Date date) {
        // A null date throws NullPointerException, unlike convertDateToString.
        return date.getTime();
    }
}
