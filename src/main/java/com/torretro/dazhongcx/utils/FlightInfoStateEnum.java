package com.torretro.dazhongcx.utils;

/**
 * 航班状态（服务端 flightState 文本）及其判断。
 */
public enum FlightInfoStateEnum {
    PLAN("计划"),
    DELAY("延误"),
    PREPARTION_FOR_DROPPING("备降"),
    COURSE_REVERSAL("返航"),
    TAKE_OFF("起飞"),
    ARRIVE("到达"),
    PREPARTION_FOR_DROPPING_TAKE_OFF("备降起飞"),
    PREPARTION_FOR_DROPPING_ARRIVE("备降到达"),
    COURSE_REVERSAL_TAKE_OFF("返航起飞"),
    COURSE_REVERSAL_ARRIVE("返航到达");

    private final String state;

    FlightInfoStateEnum(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    private static boolean is(FlightInfoStateEnum e, String flightState) {
        return e.state.equals(flightState);
    }

    public static boolean isPlan(String s) { return is(PLAN, s); }
    public static boolean isDelay(String s) { return is(DELAY, s); }
    public static boolean isPrepartionForDropping(String s) { return is(PREPARTION_FOR_DROPPING, s); }
    public static boolean isCourseReversal(String s) { return is(COURSE_REVERSAL, s); }
    public static boolean isTakeOff(String s) { return is(TAKE_OFF, s); }
    public static boolean isArrive(String s) { return is(ARRIVE, s); }
    public static boolean isPrepartionForDroppingTakeOff(String s) { return is(PREPARTION_FOR_DROPPING_TAKE_OFF, s); }
    public static boolean isPrepartionForDroppingArrive(String s) { return is(PREPARTION_FOR_DROPPING_ARRIVE, s); }
    public static boolean isCourseReversalTakeOff(String s) { return is(COURSE_REVERSAL_TAKE_OFF, s); }
    public static boolean isCourseReversalArrive(String s) { return is(COURSE_REVERSAL_ARRIVE, s); }

    /**
     * 到达时间取哪一个：0 计划，1 预计，2 实际，-1 未知状态。
     */
    public static int isFlightStateArr(String s) {
        if (isPlan(s) || isTakeOff(s)) {
            return 0;
        }
        if (isDelay(s) || isPrepartionForDropping(s) || isCourseReversal(s)
                || isPrepartionForDroppingTakeOff(s) || isCourseReversalTakeOff(s)) {
            return 1;
        }
        if (isArrive(s) || isPrepartionForDroppingArrive(s) || isCourseReversalArrive(s)) {
            return 2;
        }
        return -1;
    }

    /**
     * 出发时间取哪一个：0 计划，1 预计，2 实际，-1 未知状态。
     */
    public static int isFlightStateDep(String s) {
        if (isPlan(s)) {
            return 0;
        }
        if (isDelay(s)) {
            return 1;
        }
        for (FlightInfoStateEnum e : values()) {
            if (is(e, s)) {
                return 2;
            }
        }
        return -1;
    }
}
