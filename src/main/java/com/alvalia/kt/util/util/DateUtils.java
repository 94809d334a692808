package com.alvalia.kt.util.util;

/**
 * The date helpers of {@link DateUtil}, under the name this caller uses.
 */
public class DateUtils extends DateUtil {

    protected DateUtils() {
    }
}
