package com.torretro.dazhongcx.utils;

/**
 * Number helpers used for fares, distances and POS frames.
 */
public class ActivityNavigator {

    /**
     * value * factor, exact (e.g. yuan to fen with 100, minutes to seconds with 60).
     */
    public static double scale(double value, int factor) {
        return Arith.mul(value, factor);
    }

    /**
     * Rounds half-up to the given number of decimals.
     */
    public static double format(double value, int decimals) {
        return Arith.round(value, decimals);
    }

    public static double roundDecimal(double value, int decimals) {
        return Arith.round(value, decimals);
    }
}
