package com.torretro.dazhongcx.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices and distances (BigDecimal over the double's text).
 */
public class Arith {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Division rounded half-up to 10 decimals.
     */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds half-up to the given number of decimals.
     */
    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
