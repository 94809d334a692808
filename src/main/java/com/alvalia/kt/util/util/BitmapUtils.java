package com.alvalia.kt.util.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 把 View 画成图片（分享海报、长图）
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 把已经布局好的 View 按当前样子画到 width x height 的图片上，例如 ScrollView 的完整内容。
     * The background is white so transparent parts do not turn black in a JPEG.
     */
    public static Bitmap captureViewBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 不加限制地测量 View，返回 {宽, 高}（像素）
     */
    public static int[] measureView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 先按给定尺寸测量和布局 View（可以是未添加到窗口的 View），再画成图片
     */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return captureViewBitmap(view, width, height);
    }
}
