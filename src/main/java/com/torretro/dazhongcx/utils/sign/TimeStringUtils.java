package com.torretro.dazhongcx.utils.sign;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Texts sent to / read from the server: amounts with two decimals, server times as millisecond text.
 */
public class TimeStringUtils {

    /**
     * An amount text as a plain two-decimal number ("12.5" → "12.50"); text that is no number → "0.00".
     */
    public static String formatValue(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /**
     * A server time as milliseconds text: digits are kept, "yyyy-MM-dd HH:mm:ss" is converted.
     */
    public static String parseValue(String time) {
        if (time == null) {
            return "0";
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            return t;
        }
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }
}
