/*
 * Renders a view into a bitmap at full screen size: it lays the view out and measures it with
 * exact screen dimensions, then builds and returns the view's drawing cache.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.alvalia.kt.util.util.ScreenUtil;

public class ViewCapture {

    public static Bitmap captureBitmap(View v) {
        layoutAndMeasure(v, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }


    private static void layoutAndMeasure(View v, int w, int h) {
        v.layout(0, 0, w, h);
        int measureSpec = View.MeasureSpec.EXACTLY;
        int width = View.MeasureSpec.makeMeasureSpec(w, measureSpec);
        int height = View.MeasureSpec.makeMeasureSpec(h, measureSpec);
        v.measure(width, height);
        // Lays the view out again using the size it just measured.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

}
