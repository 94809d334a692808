/*
 * Converts a byte count into a fractional count of a larger unit by plain division; every public
 * method returns divide with its arguments unchanged.
 */
package com.alvalia.kt.util.util;

/**
 * 字节大小换算，例如 divide(bytes, 1024 * 1024) 得到 MB 数。
 * The dp helpers come from DensityUtil2.
 */
public class ByteUnitUtil extends DensityUtil2 {

    protected ByteUnitUtil() {
    }

    /**
     * 字节数除以单位，保留小数；单位为 0 或负数时返回 0
     */
    public static double divide(long size, long unit) {
        // Guards zero and negative units, which would otherwise give Infinity, NaN or a negative
        // size.
        if (unit <= 0) {
            return 0;
        }
        // For example 1572864 bytes over a unit of 1048576 gives 1.5.
        return (double) size / unit;
    }

    public static double convert(long size, long unit) {
        return divide(size, unit);
    }

    public static double byteToUnit(long size, long unit) {
        return divide(size, unit);
    }

    public static double bytesToUnit(long size, long unit) {
        return divide(size, unit);
    }

    public static double toUnit(long size, long unit) {
        return divide(size, unit);
    }

    public static double convertUnit(long size, long unit) {
        return divide(size, unit);
    }
}
