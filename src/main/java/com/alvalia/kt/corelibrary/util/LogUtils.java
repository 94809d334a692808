package com.alvalia.kt.corelibrary.util;

/**
 * The log calls of {@link Logger}, under the name these callers use.
 */
public class LogUtils extends Logger {

    protected LogUtils() {
    }
}
