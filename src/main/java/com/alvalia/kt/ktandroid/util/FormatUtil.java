package com.alvalia.kt.ktandroid.util;

/**
 * Counts as shown to users: "12345" gives "1.2万"; text that is no number is shown as it is.
 */
public class FormatUtil {

    public static String formatCount(String count) {
        long value;
        try {
            value = Long.parseLong(count);
        } catch (NumberFormatException e) {
            return count == null ? "" : count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        long tenths = value / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
