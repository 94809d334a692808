/*
 * Scales each ViewPager page by its offset from the centre: the centred page is full size and
 * pages shrink linearly to 90% one position away.
 */
package com.alvalia.kt.ktandroid.aui.vip.vipscore;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float v) {
        if (v >= -1f && v <= 1f) {
            // v=0 gives 1.0, v=±0.5 gives 0.95 and v=-1 gives 0.9. Values beyond ±1 are held at 0.9.
            float scale = ((1.0f - 0.90f) * (1.0f - Math.abs(v))) + 0.90f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
        }
    }
}
