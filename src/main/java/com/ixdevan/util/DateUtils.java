package com.ixdevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与格式化
 */
public class DateUtils {

    /**
     * 服务器返回的时间格式
     */
    public static final String PARSE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 列表显示的时间格式
     */
    public static final String DISPLAY_FORMAT = "MM-dd HH:mm";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static Date parse(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * formatTime（PARSE_FORMAT）距今是否超过days天；无法解析时返回false
     */
    public static boolean isOlderThanDays(String formatTime, int days) {
        try {
            Date date = parse(formatTime, PARSE_FORMAT);
            return System.currentTimeMillis() - date.getTime() > days * DAY_MILLIS;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
