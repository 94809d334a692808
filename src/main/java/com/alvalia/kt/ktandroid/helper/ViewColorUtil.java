/*
 * Recolors one shared background view, and calls made before a view is set are ignored. blendColor
 * computes intermediate colors to pass to it.
 */
package com.alvalia.kt.ktandroid.helper;

import android.graphics.Color;
import android.view.View;

/**
 * 动态改变View背景色的工具类
 */

public class ViewColorUtil {

    public static View backgroundView;

    public static void setBackgroundView(View backgroundView) {
        ViewColorUtil.backgroundView = backgroundView;
    }

    public static void setBackgroundColor(int color) {
        if (backgroundView == null) {
            return;
        }
        backgroundView.setBackgroundColor(color);
    }

    /**
     * Interpolates red, green and blue linearly and drops alpha, so Color.rgb returns an opaque
     * color. For example, 0x000000 to 0xFF0000 at ratio 0.5 gives red 127, because the cast
     * truncates 127.5.
     */
    public static int blendColor(int colorStart, int colorEnd, float ratio) {
        int sr = (colorStart & 0xff0000) >> 16; //red channel
        int sg = (colorStart & 0x00ff00) >> 8; //green channel
        int sb = colorStart & 0x0000ff; //blue channel

        int er = (colorEnd & 0xff0000) >> 16;
        int eg = (colorEnd & 0x00ff00) >> 8;
        int eb = colorEnd & 0x0000ff;

        return Color.rgb((int) (sr + ratio * (er - sr)), (int) (sg + ratio * (eg - sg)),
                (int) (sb + ratio * (eb - sb)));
    }

}
