package com.alvalia.kt.util.util;

/**
 * The keyboard helpers of {@link InputMethodUtil}, under the name this caller uses.
 */
public class KeyboardUtil extends InputMethodUtil {

    protected KeyboardUtil() {
    }
}
