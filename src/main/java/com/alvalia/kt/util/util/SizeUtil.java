package com.alvalia.kt.util.util;

/**
 * Same conversions as {@link ByteUnitUtil} and {@link DensityUtil2}, under the name these callers use.
 */
public class SizeUtil extends ByteUnitUtil {

    protected SizeUtil() {
    }
}
