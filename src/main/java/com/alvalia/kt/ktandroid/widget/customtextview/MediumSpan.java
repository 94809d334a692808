package com.alvalia.kt.ktandroid.widget.customtextview;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Medium weight without a medium font: the glyphs get a thin stroke.
 */
public class MediumSpan extends CharacterStyle {

    private static final float STROKE_WIDTH = 0.7f;

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setStyle(TextPaint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
    }
}
