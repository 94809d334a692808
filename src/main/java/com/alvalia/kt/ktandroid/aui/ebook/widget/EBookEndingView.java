/*
 * Renders a view off-screen into a bitmap the size of the screen. It lays the view out at screen
 * size, measures it with exact specs, lays it out again at the measured size, then builds and
 * returns the drawing cache.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.alvalia.kt.util.util.ScreenUtil;

public class EBookEndingView {


    public static Bitmap captureView(View targetView) {
        measureAndLayout(targetView, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        targetView.buildDrawingCache();
        return targetView.getDrawingCache();
    }

    private static void measureAndLayout(View targetView, int width, int height) {
        // Gives the view screen bounds before measuring, so the view has a size even before the
        // measured layout below replaces it.
        targetView.layout(0, 0, width, height);
        //这一步很重要，记得对size测量，得到唯一的MeasureSpec
        targetView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        targetView.layout(0, 0,
                targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
    }
}
