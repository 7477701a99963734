/*
 * Holds one daily time window, parsed from "HH:mm:ss" strings, together with its time, mileage and
 * long-distance unit prices and a peak flag. isInRange decides whether a clock time falls in the
 * window. The start is exclusive, the end is inclusive, and windows whose start hour is later than
 * their end hour wrap past midnight. The internalTime, internalFee and interMiles fields are
 * public so that callers can accumulate per-window totals. They are not touched here.
 */
package com.torretro.dazhongcx.business.meter.calculator;

import android.text.TextUtils;

public class TimeSegment {

    public int startHour;
    public int startMinute;
    public int startSecond;
    public int endHour;
    public int endMinute;
    public int endSecond;

    /**
     * Public accumulators that this class only reads back through getters; callers write them.
     */
    public long internalTime;
    public double internalFee;
    public double interMiles;

    private double timeUnitPrice;
    private double mileageUnitPrice;
    private double longDistanceUnitPrice;
    private int isPeek; // 是否是高峰

    public TimeSegment(String start, String end, double timePrice, double mileagePrice, double longDistancePrice, int isPeek) {
        setStartTime(start);
        setEndTime(end);
        this.timeUnitPrice = timePrice;
        this.mileageUnitPrice = mileagePrice;
        this.longDistanceUnitPrice = longDistancePrice;
        this.isPeek = isPeek;
    }

    /**
     * Reads exactly the first two characters as decimal digits, so "07" gives 7. A part with one
     * character, such as "7", throws StringIndexOutOfBoundsException, and a non-digit throws
     * NumberFormatException.
     */
    private static int parseTwoDigits(String s) {
        return Integer.parseInt(s.substring(0, 1)) * 10 + Integer.parseInt(s.substring(1, 2));
    }

    private void setEndTime(String endTime) {
        // A null or empty string leaves the fields at 0, which makes that boundary 00:00:00.
        if (TextUtils.isEmpty(endTime)) {
            return;
        }
        String[] endSplit = endTime.split(":");
        this.endHour = parseTwoDigits(endSplit[0]);
        this.endMinute = parseTwoDigits(endSplit[1]);
        this.endSecond = parseTwoDigits(endSplit[2]);
    }

    private void setStartTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        String[] startSplit = startTime.split(":");
        this.startHour = parseTwoDigits(startSplit[0]);
        this.startMinute = parseTwoDigits(startSplit[1]);
        this.startSecond = parseTwoDigits(startSplit[2]);
    }

    /**
     * 指定的时间点是否在本时间段里
     */
    public boolean isInRange(int hour, int min, int second) {
        //一天内的开始时间不大于结束时间
        if (startHour <= endHour) {
            // Window within a single hour, e.g. 08:10:00–08:40:00. Here 08:10:00 is outside
            // because the start is exclusive, 08:25:30 is inside, and 08:40:00 is inside because
            // the end is inclusive. Any other hour is rejected.
            if (startHour == endHour) {
                if (hour != startHour) {
                    return false;
                }
                if (min > startMinute && min < endMinute) {
                    return true;
                } else if (min == startMinute) {
                    return second > startSecond;
                } else if (min == endMinute) {
                    return second <= endSecond;
                } else {
                    return false;
                }
            } else if (hour > startHour && hour < endHour) {
                return true;
            } else if (hour == startHour) {
                if (min > startMinute) {
                    return true;
                } else if (min == startMinute) {
                    return second > startSecond;
                } else {
                    return false;
                }
            } else if (hour == endHour) {
                if (min < endMinute) {
                    return true;
                } else if (min == endMinute) {
                    return second <= endSecond;
                }else{
                    return false;
                }
            } else {
                return false;
            }
        } else {
            //开始时间大于结束时间，意味着时间段跨过零点
            if (hour <= startHour && hour >= endHour) {
                if (hour == startHour) {
                    if (min > startMinute) {
                        return true;
                    } else if (min == startMinute) {
                        return second > startSecond;
                    } else {
                        return false;
                    }
                } else if (hour == endHour) {
                    if (min < endMinute) {
                        return true;
                    } else if (min == endMinute) {
                        return second <= endSecond;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            // Reached for hours later than startHour or earlier than endHour, which both lie in
            // the wrapped part of the window.
            return true;
        }
    }


    public double getInterMiles() {
        return interMiles;
    }

    public double getInternalFee() {
        return internalFee;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public int getIsPeek() {
        return isPeek;
    }

    public double getLongDistanceUnitPrice() {
        return longDistanceUnitPrice;
    }

    public double getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public double getTimeUnitPrice() {
        return timeUnitPrice;
    }

    public void setIsPeek(int isPeek) {
        this.isPeek = isPeek;
    }

    public void setLongDistanceUnitPrice(double longDistanceUnitPrice) {
        this.longDistanceUnitPrice = longDistanceUnitPrice;
    }

    public void setMileageUnitPrice(double mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    public void setTimeUnitPrice(double timeUnitPrice) {
        this.timeUnitPrice = timeUnitPrice;
    }
}
