package com.alvalia.kt.util.util;

/**
 * Same size and screen helpers as {@link DensityUtil2}, under the name these callers use.
 */
public class DisplayUtil extends DensityUtil2 {

    protected DisplayUtil() {
    }

    /**
     * 1dp 对应的像素数，至少为 1
     */
    public static int getBaseSize() {
        return Math.max(1, dp2px(1));
    }
}
