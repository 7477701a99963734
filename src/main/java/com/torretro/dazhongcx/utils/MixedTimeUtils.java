/*
 * Measures how much of a time span falls inside a nightly window given as HH:mm:ss strings, with
 * helpers that convert between date strings and epoch milliseconds. intersect walks day by day,
 * builds each day's window with getDateStr and dateToTimestamp, and adds the part that overlaps
 * the span. All formatting and parsing use SimpleDateFormat in the default time zone. The three
 * helpers that parse return 0 on a ParseException instead of throwing.
 */
package com.torretro.dazhongcx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MixedTimeUtils {
    //////////////////////////////////////////////////////////
    //  finals 
    //////////////////////////////////////////////////////////
    private final String TAG = getClass().getSimpleName();

    private static final long TIMESTAMP_ONE_DAY = 1000L * 3600L * 24L;

    /**
     * Returns the milliseconds of overlap between startDateTime..endDateTime and each nightly
     * window; starting one day early catches a window that began the evening before the span.
     * Example: window 23:00:00 to 05:00:00, span 22:00 on day D to 01:00 on D+1. The first pass
     * builds D-1 23:00 to D 05:00, which ends before the span and adds 0. The second builds D
     * 23:00 to D+1 05:00, which starts inside the span and adds one hour, 3600000. The third
     * starts after the span and ends the loop.
     */
    public static long intersect(String nighttimeFrom, String nighttimeTo, long startDateTime, long endDateTime) {
        long duringNight = 0;

        long _startDateTime = startDateTime - TIMESTAMP_ONE_DAY;
        boolean isLonger = false;
        // Comparing both times on the same reference day shows whether the window crosses
        // midnight, and if so its end is taken from the next date. Equal times count as not
        // crossing and give a zero-length window each day.
        if (timeToTimestamp(nighttimeFrom) > timeToTimestamp(nighttimeTo)) {
            isLonger = true;
        }
        while (_startDateTime <= endDateTime) {
            long curNightTimeFrom = 0;
            long curNightTimeTo = 0;
            if (isLonger) {
                curNightTimeFrom = dateToTimestamp(getDateStr(nighttimeFrom, _startDateTime));
                curNightTimeTo = dateToTimestamp(getDateStr(nighttimeTo, _startDateTime + TIMESTAMP_ONE_DAY));
            } else {
                curNightTimeFrom = dateToTimestamp(getDateStr(nighttimeFrom, _startDateTime));
                curNightTimeTo = dateToTimestamp(getDateStr(nighttimeTo, _startDateTime));
            }
            System.out.println("curNightTimeFrom = " + new
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curNightTimeFrom)));
            System.out.println("curNightTimeTo = " + new
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curNightTimeTo)));
            // Windows start later on each pass, so once one starts after the span ends, every
            // later one does too.
            if (curNightTimeFrom > endDateTime) {
                break;
            } else {
                // The window began before the span: count from the span start to the window end,
                // or the whole span when the window outlasts it. A window that ended before the
                // span adds nothing.
                if (curNightTimeFrom < startDateTime) {
                    if (curNightTimeTo < endDateTime) {
                        if (curNightTimeTo >= startDateTime) {
                            duringNight += curNightTimeTo - startDateTime;
                        }
                    } else if (curNightTimeTo > endDateTime) {
                        duringNight += endDateTime - startDateTime;
                    } else if (curNightTimeTo == endDateTime) {
                        duringNight += endDateTime - startDateTime;
                    }
                } else if (curNightTimeFrom > startDateTime) {
                    if (curNightTimeTo < endDateTime) {
                        duringNight += curNightTimeTo - curNightTimeFrom;
                    } else if (curNightTimeTo > endDateTime) {
                        duringNight += endDateTime - curNightTimeFrom;
                        System.out.println("curNightTimeFrom > startDateTime && curNightTimeTo > endDateTime ------>" + duringNight);
                    } else if (curNightTimeTo == endDateTime) {
                        duringNight += endDateTime - curNightTimeFrom;
                    }
                } else if (curNightTimeFrom == startDateTime) {
                    if (curNightTimeTo < endDateTime) {
                        duringNight += curNightTimeTo - curNightTimeFrom;
                    } else if (curNightTimeTo > endDateTime) {
                        duringNight += endDateTime - curNightTimeFrom;
                    } else if (curNightTimeTo == endDateTime) {
                        duringNight += endDateTime - curNightTimeFrom;
                    }
                }
                System.out.println("duringNight = " +duringNight);
            }

            _startDateTime += TIMESTAMP_ONE_DAY;
        }

        return duringNight;
    }

    /**
     * Joins the yyyy-MM-dd date of dateTime, in the default zone, with a time string, giving the
     * form dateToTimestamp parses.
     */
    private static String getDateStr(String time, long dateTime) {
        Date date = new Date(dateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(date);
        StringBuilder sb = new StringBuilder();
        sb.append(format).append(" ").append(time);
        return sb.toString();
    }

    /**
     * Returns the start of dateTime's day in the default time zone by formatting it as a date and
     * parsing it back, or 0 on a parse error.
     */
    private static long getDateTimestamp(long dateTime) {
        long ret_dateTimestamp = 0L;

        Date date = new Date(dateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        Date dateParse = null;
        try {
            dateParse = sdf.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateParse);
            ret_dateTimestamp = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret_dateTimestamp;
    }

    /**
     * 方法说明：转时间戳
     * */
    public static long dateToTimestamp(String time) {
        long ret_time = 0L;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            long timeLong = date.getTime();
            String str = String.valueOf(timeLong);
            ret_time = Long.parseLong(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret_time;
    }

    /**
     * 方法说明：转时间日期
     * */
    private static String timestampToDate(String user_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ret_date = sdf.format(new Date(Long.parseLong(user_date)));
        return ret_date;
    }

    /**
     * 方法说明：时间转时间戳
     * */
    private static long timeToTimestamp(String time) {
        long ret_time = 0L;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            long timeLong = date.getTime();
            String str = String.valueOf(timeLong);
            ret_time = Long.parseLong(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret_time;
    }

    /**
     * 方法说明：转日期
     * */
    private static String timestampToDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String ret_date = sdf.format(new Date(Long.parseLong(date)));
        return ret_date;
    }

}
