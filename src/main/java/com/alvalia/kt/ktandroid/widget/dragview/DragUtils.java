/*
 * Snapshots a view's on-screen visible bounds plus its full height, as a Bundle entry or a bare
 * int array, both in the same five-value order.
 */
package com.alvalia.kt.ktandroid.widget.dragview;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public class DragUtils {

    public static final String GLOBAL_RECT = "global_rect";
    public static final String GLOBAL_RECT_left = "global_rect_left";

    /**
     * @param view   需要被拖拽的控件
     * 获取控件的位置和尺寸等信息，放入一个bundle中
     */
    public static Bundle captureValues(@NonNull final View view) {
        final Bundle values = new Bundle();
        final Rect globalRect = new Rect();
        // Fills the rect with only the visible part of the view in global coordinates, so a partly
        // clipped view gives a smaller rect.
        view.getGlobalVisibleRect(globalRect);
        values.putIntArray(GLOBAL_RECT,
                new int[]{globalRect.left, globalRect.top, globalRect.right, globalRect.bottom, view.getHeight()});
        return values;
    }
    /**
     * Same five values as captureValues, without the Bundle.
     */
    public static int[] captureValuesToInts(@NonNull final View view) {
        final Rect globalRect = new Rect();
        view.getGlobalVisibleRect(globalRect);
        return new int[]{globalRect.left, globalRect.top, globalRect.right, globalRect.bottom, view.getHeight()};
    }

}
