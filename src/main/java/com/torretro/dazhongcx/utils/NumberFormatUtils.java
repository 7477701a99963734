/*
 * Formats numbers as strings with at most, or exactly, two decimals, always using US symbols so
 * the decimal separator is a dot.
 */
package com.torretro.dazhongcx.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtils {

    /**
     * 保留两位小数点
     */
    public static String formatDecimal(double source) {
        // "##.##" rounds half-even and drops trailing zeros, so 3.10 gives "3.1" and 2.0 gives
        // "2".
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(source);
    }

    public static String formatMoney(Object obj) {
        if (obj == null) {
            return null;
        }
        String result = null;
        // Double and Float get exactly two decimals with grouping commas removed: 1234.5 formats
        // as "1,234.50" and returns "1234.50". Other types pass through toString unchanged, and
        // null returns null.
        if (obj instanceof Double || obj instanceof Float) {
            NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
            n.setMaximumFractionDigits(2);
            n.setMinimumFractionDigits(2);
            result = n.format(obj);
            result = result.replace(",", "");
        } else {
            result = obj.toString();
        }
        return result;
    }
}
