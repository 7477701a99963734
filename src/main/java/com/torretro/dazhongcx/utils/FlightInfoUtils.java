/*
 * For arrival (type 0) or departure (type 1), picks the flight time, airport or flight number from
 * a FlightEntityData, and also checks whether a flight state is usable. For times, the flight
 * state chooses among the planned, ready and actual fields. The chosen "yyyy-MM-dd HH:mm:ss" text
 * is then reformatted as month and day plus time. Any type other than 0 or 1 yields an empty
 * string from each getter.
 */
package com.torretro.dazhongcx.utils;

import android.text.TextUtils;

import com.torretro.dazhongcx.entity.FlightInformation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FlightInfoUtils {

    // type: 0 到达, 1 出发
    public static String getFlightTime(FlightInformation.FlightEntityData mInfo, int type) {
        String flightTime = "";

        // For arrivals, state -1 or 0 selects the planned time, 1 the ready time and 2 the actual
        // time. Any other state leaves "", which formatFlightTime also returns as "".
        if (type == 0) {
            if (FlightInfoStateEnum.isFlightStateArr(mInfo.getFlightState()) == 0
                    || FlightInfoStateEnum.isFlightStateArr(mInfo.getFlightState()) == -1) {
                flightTime = mInfo.getFlightArrtimePlanDate();

            } else if (FlightInfoStateEnum.isFlightStateArr(mInfo.getFlightState()) == 1) {
                flightTime = mInfo.getFlightArrtimeReadyDate();
            } else if (FlightInfoStateEnum.isFlightStateArr(mInfo.getFlightState()) == 2) {
                flightTime = mInfo.getFlightArrtimeDate();
            }
        } else if (type == 1) {
            if (FlightInfoStateEnum.isFlightStateDep(mInfo.getFlightState()) == 0
                    || FlightInfoStateEnum.isFlightStateDep(mInfo.getFlightState()) == -1) {
                flightTime = mInfo.getFlightDeptimePlanDate();
            } else if (FlightInfoStateEnum.isFlightStateDep(mInfo.getFlightState()) == 1) {
                flightTime = mInfo.getFlightDeptimeReadyDate();
            } else {
                flightTime = mInfo.getFlightDeptimeDate();
            }
        }
        flightTime = formatFlightTime(flightTime);
        return flightTime;
    }


    /**
     * Parses, then switches the same formatter to the output pattern. Month and day lose their
     * leading zeros and seconds are dropped, so a time part of "14:30:00" prints as "14:30". Any
     * parse failure, including empty input, is logged and returns "".
     */
    private static String formatFlightTime(String time) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            sdf.applyPattern("M月d日H:mm");
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isValidFlightState(int subtype, int statusType, String flightState2) {
        if (TextUtils.isEmpty(flightState2)) {
            return false;
        }
        // True only for a non-empty state with subtype 5 or 7, or with subtype 4 and statusType 0
        // or 1. For example, subtype 4 with statusType 2 gives false.
        if (subtype == 5 || subtype == 7 || (subtype == 4 && (statusType == 0 || statusType == 1))) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFlightAirport(FlightInformation.FlightEntityData orderIM, int type) {
        String airport = "";
        if (type == 0) {
            airport = orderIM.getFlightArrAirport();
        } else if (type == 1) {
            airport = orderIM.getFlightDepAirport();
        }
        return airport;
    }

    public static String getFlightNumber(FlightInformation.FlightEntityData flightEntityData, int type) {
        String flightNumber = "";
        if (type == 0) {
            flightNumber = flightEntityData.getFlightArr();
        } else if (type == 1) {
            flightNumber = flightEntityData.getFlightDep();
        }
        return flightNumber;
    }
}
