/*
 * Fades the leading and trailing edges of a RecyclerView. onDraw runs before the items are drawn
 * and opens an offscreen layer, so the items land in that layer. onDrawOver runs after them,
 * paints a gradient band over each end using the paint's xfermode, then restores the layer to
 * composite it onto the screen. saveLayerId carries the layer from the first call to the second,
 * so the two must pair on every frame.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class EdgeItemAplhaDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    /**
     * Blend mode set on the paint only while the two bands are drawn.
     */
    Xfermode xfermode;
    private LinearGradient startGradient;
    private LinearGradient endGradient;
    float fadeLength; //渐变区域长度
    private int saveLayerId;
    int orientation; //RecyclerView的方向
    /**
     * Counts end-gradient rebuilds; while it is below 2, the end band is rebuilt on every pass.
     */
    int fadeCount;
    private int endGradientSize;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        saveLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Any other orientation draws no band but still restores the layer, keeping save and
        // restore balanced.
        if (orientation == OrientationHelper.VERTICAL) {
            drawVerticalFade(c, parent);
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            drawHorizontalFade(c, parent);
        }
        // The same paint is handed to saveLayer on the next frame, so its blend mode is cleared
        // before the layer is restored.
        paint.setXfermode(null);
        c.restoreToCount(saveLayerId);
    }

    private void drawVerticalFade(Canvas c, RecyclerView parent) {
        // Built once and reused, because it spans only 0 to fadeLength and does not depend on the
        // parent size. Its alpha rises from 0 at the top to full at fadeLength.
        if (startGradient == null)
            startGradient = new LinearGradient(0, 0, 0, fadeLength, new int[]{0, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
        // The end band depends on the parent size, so it is rebuilt on the first two fade passes
        // and whenever that size changes, and cached otherwise. Example: with height 1000 and
        // fadeLength 100, the band runs from 900 to 1000.
        if (endGradient == null || this.fadeCount < 2 || endGradientSize != parent.getHeight()) {
            endGradient = new LinearGradient(0, parent.getHeight() - fadeLength, 0, parent.getHeight(), new int[]{0xFFFFFFFF, 0}, null, Shader.TileMode.CLAMP);
            endGradientSize = parent.getHeight();
            this.fadeCount++;
        }
        paint.setXfermode(xfermode);
        paint.setShader(startGradient);
        c.drawRect(0, 0, parent.getRight(), fadeLength, paint);
        paint.setShader(endGradient);
        c.drawRect(0, parent.getHeight() - fadeLength, parent.getRight(), parent.getHeight(), paint);
    }

    private void drawHorizontalFade(Canvas c, RecyclerView parent) {
        if (startGradient == null) {
            // Same as the vertical case but along x. With fadeLength 60, the band covers the first
            // 60 px from the left.
            startGradient = new LinearGradient(0, 0, fadeLength, 0, new int[]{0, 0xFF000000}, null, Shader.TileMode.CLAMP);
        }
        if (endGradient == null || this.fadeCount < 2 || endGradientSize != parent.getWidth()) {
            endGradient = new LinearGradient(parent.getWidth() - fadeLength, 0, parent.getWidth(), 0, new int[]{0xFF000000, 0}, null, Shader.TileMode.CLAMP);
            endGradientSize = parent.getWidth();
            this.fadeCount++;
        }
        paint.setXfermode(xfermode);
        paint.setShader(startGradient);
        c.drawRect(0, 0, fadeLength, parent.getBottom(), paint);
        paint.setShader(endGradient);
        c.drawRect(parent.getWidth() - fadeLength, 0, parent.getWidth(), parent.getHeight(), paint);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds no spacing and only delegates to the default.
        super.getItemOffsets(outRect, view, parent, state);
    }
}
