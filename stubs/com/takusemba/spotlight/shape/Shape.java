// Stand-in for Spotlight (not served by any registry): dims the screen, cuts a shape out at each target and shows its overlay.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    // value runs from 0 to 1 while the shape opens.
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
