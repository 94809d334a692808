/*
 * Delegates to one platform PathInterpolator built from these control points. Inputs from 0 to 1
 * map to eased progress from 0 to 1.
 */
package com.tortavan.loadingview.library;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * 加载动画的缓动曲线：快出慢入（Material 标准曲线，三次贝塞尔 0.4, 0, 0.2, 1）
 */
public class FastOutSlowInInterpolator implements Interpolator {

    private final Interpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
