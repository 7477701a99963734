/*
 * Turns epoch-millisecond values, given as Long, long or decimal strings, into display strings in
 * several patterns, all using the default locale and time zone. It also formats a count of seconds
 * as hh:mm:ss, maps weekday numbers to Chinese numerals, compares a timestamp's calendar day with
 * today, and parses slash-separated date text back into milliseconds. Every method builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package com.torretro.dazhongcx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {


    public static String formatTime(Long time) {
        // 毫秒转日期
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
    }

    public static String formatMonthDayTime(Long time) {
        return new SimpleDateFormat("M月d日 H:mm", Locale.getDefault()).format(time);
    }

    /**
     * The text must be plain decimal milliseconds; Long.valueOf throws NumberFormatException for
     * anything else, including an empty string.
     */
    public static String formatMonthDayTime(String time) {
        return formatMonthDayTime(Long.valueOf(time));
    }

    public static String formatChineseDateTime(String time) {
        long longTime = Long.parseLong(time);
        String dateTime = new SimpleDateFormat("MM月dd日HH点mm分", Locale.getDefault()).format(longTime);
        return dateTime;
    }


    public static String formatDateTime(String time) {
        // String到long类型
        long longTime = Long.parseLong(time);
        // 毫秒转日期
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(longTime);
        return dateTime;
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time);
    }

    public static String formatDateMinute(String time) {
        // String到long类型
        long longTime = Long.parseLong(time);
        // 毫秒转日期
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(longTime);
        return dateTime;
    }

    public static String formatDate(String time) {
        // String到long类型
        long longTime = Long.parseLong(time);
        // 毫秒转日期
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(longTime);
        return date;
    }

    public static String formatShortDate(String time) {
        // String到long类型
        long longTime = Long.parseLong(time);
        // 毫秒转日期
        String date = new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(longTime);
        return date;
    }

    /**
     * Splits seconds into minutes and then hours by integer division and remainder. For example,
     * 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so the result is "01:02:05".
     */
    public static String formatDuration(int time) {
        int hour = 0;
        int min = 0;
        if (time >= 60) {
            min = time / 60;
            time %= 60;
        }
        if (min >= 60) {
            hour = min / 60;
            min %= 60;
        }
        return padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(time);
    }

    /**
     * Pads with at most one leading zero, so 7 becomes "07" while 123 stays "123".
     */
    private static String padTwoDigits(int time) {
        return (time < 10 ? "0" : "") + time;
    }

    /**
     * Numbering runs from Monday = 1 to Sunday = 7, which is not Calendar.DAY_OF_WEEK's scheme
     * where Sunday = 1. Any value outside 1 to 7 returns an empty string.
     */
    public static String getChineseWeekday(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return "一";

            case 2:
                return "二";

            case 3:
                return "三";

            case 4:
                return "四";

            case 5:
                return "五";

            case 6:
                return "六";

            case 7:
                return "日";

        }
        return "";
    }

    /**
     * 获得长整型时间相对今天的日期差: 0表示今天,1表示明天,-1表示昨天,不在同一年时返回-100
     */
    public static int getDayOffset(Long time) {
        Date now = new Date(System.currentTimeMillis());
        Calendar ca = Calendar.getInstance();
        ca.setTime(now);
        Calendar temp = Calendar.getInstance();
        temp.setTime(new Date(time));
        // Only DAY_OF_YEAR values within the same calendar year are compared. Across a year
        // boundary, such as the first day of next year seen from the last day of this one, the
        // method returns -100 rather than 1.
        if (temp.get(Calendar.YEAR) != ca.get(Calendar.YEAR)) {
            return -100;
        }
        int dateOffset;
        dateOffset = temp.get(Calendar.DAY_OF_YEAR) - ca.get(Calendar.DAY_OF_YEAR);
        return dateOffset;
    }

    /**
     * Expects text in the form "yyyy/MM/dd HH:mm" in the default time zone. A ParseException is
     * rethrown as an unchecked IllegalArgumentException. Because SimpleDateFormat is lenient by
     * default, out-of-range fields roll over instead of failing.
     */
    public static long parseSlashDateTime(String dateText) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        try {
            date = simpleDateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unparseable date: " + dateText, e);
        }
        return date.getTime();
    }

}
