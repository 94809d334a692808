/*
 * Turns animation progress into a rise and then a fall. After scaling to 0..6, the first segment
 * climbs from 0 to 1 and the second falls back as a squared sine.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.animation.TimeInterpolator;

/**
 * 正弦函数及变异的正弦函数曲线插值器
 * */
public class WaveInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {

        final float HALF_SIZE1 = 0;
        final float SIZE3 = 7; // 第二段曲线的x轴终点

        final int count = 6; // 模拟x轴的一部分

        // Progress 0 gives 0, 0.5 gives about 0.90, and 1 gives about 0.012. Input below 0, or
        // from 7/6 up, returns 0.
        input  *= count;
        // 第一段：正弦曲线
        if(input >= HALF_SIZE1 && input < (1 - 0.6666666F) * SIZE3 ) {
            float period = SIZE3 * 0.33333334F;
            return (float)(Math.sin(3.1416F / period * (input - period / 2.0F - HALF_SIZE1)) * 0.5 + 0.5);
        }
        // 第二段：正弦曲线的平方
        if(input >= (1 - 0.6666666F) * SIZE3 && input < SIZE3)
            return (float)Math.pow(Math.sin(3.1416F / (0.6666666F * SIZE3) * (input - 2.6666667F * SIZE3 / 2.0F - HALF_SIZE1)) * 0.5 + 0.5, 2.0);
        return 0.0f;
    }

}
