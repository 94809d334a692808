package com.alvalia.kt.ktandroid.util;

/**
 * Counts that the server sends as text.
 */
public class FormatUtil {

    /**
     * The count as a number, 0 when the text is no number; the views format it themselves.
     */
    public static int formatCount(String count) {
        if (count == null) {
            return 0;
        }
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
