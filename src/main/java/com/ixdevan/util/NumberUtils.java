package com.ixdevan.util;

import java.math.BigDecimal;

/**
 * 精确的十进制运算（计价、钱包金额）：数值按其十进制文本转为BigDecimal后计算
 */
public class NumberUtils {

    private static BigDecimal of(double v) {
        return new BigDecimal(Double.toString(v));
    }

    public static double add(double v1, double v2) {
        return of(v1).add(of(v2)).doubleValue();
    }

    public static double add2(double v1, double v2) {
        return add(v1, v2);
    }

    public static double subtract(double v1, double v2) {
        return of(v1).subtract(of(v2)).doubleValue();
    }

    public static double subtract2(double v1, double v2) {
        return subtract(v1, v2);
    }

    public static double multiply(double v1, double v2) {
        return of(v1).multiply(of(v2)).doubleValue();
    }

    public static double multiply2(double v1, double v2) {
        return multiply(v1, v2);
    }

    /**
     * 除法，结果四舍五入保留scale位小数
     */
    public static double divide(double v1, double v2, int scale) {
        return of(v1).divide(of(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double divideScaled(double v1, double v2, int scale) {
        return divide(v1, v2, scale);
    }

    /**
     * 除法，保留10位小数
     */
    public static double divideTo10Places(double v1, double v2) {
        return divide(v1, v2, 10);
    }

    /**
     * 去掉多余的0，如 12.50 -> 12.5，3.0 -> 3
     */
    public static String formatNumber(double v) {
        BigDecimal value = of(v).stripTrailingZeros();
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    /**
     * 保留两位小数，如 3 -> 3.00
     */
    public static String formatTwoDecimals(double v) {
        return of(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
