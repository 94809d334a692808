/*
 * Text view that applies a SemiboldSpan, through Spanny, to its XML text in each constructor and
 * to strings passed to setFakeBoldTextStr. setTextBold and setTextNormal thicken or restore the
 * glyphs by changing the stroke on its TextPaint.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvalia.kt.ktandroid.widget.customtextview.SemiboldSpan;
import com.alvalia.kt.ktandroid.widget.customtextview.Spanny;

public class TextSemibold extends AppCompatTextView {

    public TextSemibold(Context context) {
        super(context);
        setFakeBoldTextStr(getText().toString());
    }

    public TextSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFakeBoldTextStr(getText().toString());
    }

    public TextSemibold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFakeBoldTextStr(getText().toString());
    }

    /**
     * Null or empty strings are ignored and the current text stays. Text set afterwards through
     * plain setText carries no span.
     */
    public void setFakeBoldTextStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        CharSequence result;
        result = new Spanny().append(str, new SemiboldSpan());
        setText(result);
    }

    /**
     * 通过描边加粗文字
     */
    public void setTextBold() {
        // Stroking as well as filling widens each glyph by a 1.3-pixel stroke. The change shows
        // the next time the view draws, and setTextNormal undoes it.
        TextPaint tp = getPaint();
        if (tp != null) {
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth(1.3f);
        }
    }

    /**
     * 去掉描边，恢复普通粗细
     */
    public void setTextNormal() {
        // Going back to FILL with a stroke width of 0 returns the paint to the plain fill it had
        // before setTextBold.
        TextPaint tp = getPaint();
        if (tp != null) {
            tp.setStyle(Paint.Style.FILL);
            tp.setStrokeWidth(0);
        }
    }
}
