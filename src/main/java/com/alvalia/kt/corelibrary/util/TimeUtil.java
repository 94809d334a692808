package com.alvalia.kt.corelibrary.util;

/**
 * The duration formatting of {@link DurationFormatUtils}, under the name this caller uses.
 */
public class TimeUtil extends DurationFormatUtils {

    protected TimeUtil() {
    }
}
