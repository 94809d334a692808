/*
 * Converts dp to pixels by multiplying by the display density; 10dp at density 3 gives 30px.
 */
package com.alvalia.kt.corelibrary.widget.tagview;

import android.content.Context;

/**
 * 标签尺寸换算
 */
public final class Utils {

    private Utils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
