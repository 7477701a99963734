package com.torretro.dazhongcx.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Time-of-day window checks ("HH:mm" or "HH:mm:ss"); a window whose end is before its start runs
 * across midnight (e.g. night time 23:00 - 05:00).
 */
public class JudgeTimeUtils {

    public static boolean isInDate(Date date, String strDateBegin, String strDateEnd) {
        if (date == null || strDateBegin == null || strDateEnd == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        int begin = toSeconds(strDateBegin);
        int end = toSeconds(strDateEnd);
        if (begin <= end) {
            return now >= begin && now <= end;
        }
        return now >= begin || now <= end;
    }

    private static int toSeconds(String hms) {
        String[] parts = hms.trim().split(":");
        int seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return seconds;
    }
}
