package com.alvalia.kt.ktandroid.widget.wheel;

/**
 * Geometry of the ring: where a touch lies relative to its centre.
 */
public class CircleUtil {

    private CircleUtil() {
    }

    /**
     * Squared distance from the centre (cx, cy) to (x, y), so that it can be compared with a
     * squared radius without a square root.
     */
    public static float length2CxCy(float cx, float cy, float x, float y) {
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy;
    }

    /**
     * Angle in degrees [0, 360) of (x, y) around the centre, 0 at twelve o'clock and growing
     * clockwise, less startAngle.
     */
    public static float getAngleByPosition(float x, float y, float cx, float cy, float startAngle) {
        double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90d - startAngle;
        float angle = (float) (degrees % 360d);
        return angle < 0 ? angle + 360f : angle;
    }
}
