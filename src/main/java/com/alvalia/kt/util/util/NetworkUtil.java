package com.alvalia.kt.util.util;

/**
 * The network checks of {@link NetworkUtils}, under the name these callers use.
 */
public class NetworkUtil extends NetworkUtils {

    protected NetworkUtil() {
    }
}
