/*
 * Applies the same layer-and-gradient edge fade as EdgeItemAplhaDecoration, but each end can be
 * switched on or off and the settings come from the constructor. onDraw saves an offscreen layer
 * before the items are drawn. onDrawOver draws a DST_IN band at each end and restores the layer,
 * so the two calls pair every frame through saveLayerId. A disabled end keeps its gradient null.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class EdgeItemControllAplhaDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    Xfermode xfermode;
    private LinearGradient startGradient;
    private LinearGradient endGradient;
    float fadeLength; //渐变区域长度
    private int saveLayerId;
    int orientation; //RecyclerView的方向
    int fadeCount;
    private int endGradientSize;
    /**
     * When false, startGradient is never created.
     */
    private boolean startEnabled;
    private boolean endEnabled;

    /**
     * @param fadeLength   渐变区域长度（px）
     * @param orientation  OrientationHelper.HORIZONTAL 或 VERTICAL
     * @param startEnabled 开头一端是否渐隐
     * @param endEnabled   结尾一端是否渐隐
     */
    public EdgeItemControllAplhaDecoration(float fadeLength, int orientation, boolean startEnabled, boolean endEnabled) {
        this.fadeLength = fadeLength;
        this.orientation = orientation;
        this.startEnabled = startEnabled;
        this.endEnabled = endEnabled;
        // Keeps the items only where the gradient is opaque, so the edges fade out.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        saveLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Any other orientation skips both bands but still restores the layer.
        if (orientation == OrientationHelper.VERTICAL) {
            drawVerticalFade(c, parent);
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            drawHorizontalFade(c, parent);
        }
        // The paint is reused by saveLayer on the next frame, so the blend mode is cleared first.
        paint.setXfermode(null);
        c.restoreToCount(saveLayerId);
    }

    private void drawVerticalFade(Canvas c, RecyclerView parent) {
        if (startGradient == null && startEnabled)
            startGradient = new LinearGradient(0, 0, 0, fadeLength, new int[]{0, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
        // With endEnabled false, this block never runs, so fadeCount stays 0 and endGradient stays
        // null. With height 800 and fadeLength 80, the band covers 720 to 800; it is rebuilt on
        // the first two passes, then only when the height changes.
        if ((endGradient == null || this.fadeCount < 2 || endGradientSize != parent.getHeight())&&endEnabled) {
            endGradient = new LinearGradient(0, parent.getHeight() - fadeLength, 0, parent.getHeight(), new int[]{0xFFFFFFFF, 0}, null, Shader.TileMode.CLAMP);
            endGradientSize = parent.getHeight();
            this.fadeCount++;
        }
        paint.setXfermode(xfermode);
        // For a disabled end the shader is null, so the rect is drawn in the paint's default
        // opaque black. Under DST_IN, full source alpha leaves the items in that band unchanged.
        paint.setShader(startGradient);
        c.drawRect(0, 0, parent.getRight(), fadeLength, paint);
        paint.setShader(endGradient);
        c.drawRect(0, parent.getHeight() - fadeLength, parent.getRight(), parent.getHeight(), paint);
    }

    private void drawHorizontalFade(Canvas c, RecyclerView parent) {
        if (startGradient == null&& startEnabled) {
            startGradient = new LinearGradient(0, 0, fadeLength, 0, new int[]{0, 0xFF000000}, null, Shader.TileMode.CLAMP);
        }
        if ((endGradient == null || this.fadeCount < 2 || endGradientSize != parent.getWidth())&& endEnabled) {
            // With width 1080 and fadeLength 100, the end band covers x 980 to 1080.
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
