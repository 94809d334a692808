package com.alvalia.kt.ktandroid.widget.customtextview;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Semibold weight without a semibold font: the glyphs get a stroke, stronger than MediumSpan's.
 */
public class SemiboldSpan extends CharacterStyle {

    private static final float STROKE_WIDTH = 1.0f;

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setStyle(TextPaint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
    }
}
