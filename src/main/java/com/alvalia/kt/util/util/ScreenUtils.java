package com.alvalia.kt.util.util;

/**
 * Same size and screen helpers as {@link DensityUtil2}, under the name these callers use.
 */
public class ScreenUtils extends DensityUtil2 {

    protected ScreenUtils() {
    }
}
