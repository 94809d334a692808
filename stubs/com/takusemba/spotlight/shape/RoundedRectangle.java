// Stand-in for Spotlight (not served by any registry): dims the screen, cuts a shape out at each target and shows its overlay.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class RoundedRectangle implements Shape {
    private final float height;
    private final float width;
    private final float radius;

    public RoundedRectangle(float height, float width, float radius) {
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        float halfWidth = width / 2 * value;
        float halfHeight = height / 2 * value;
        RectF rect = new RectF(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
