package com.alvalia.kt.util.util;

/**
 * Same conversions as {@link ByteUnitUtil} and {@link DensityUtil2}, under the name these callers use.
 */
public class DensityUtil extends ByteUnitUtil {

    protected DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }
}
