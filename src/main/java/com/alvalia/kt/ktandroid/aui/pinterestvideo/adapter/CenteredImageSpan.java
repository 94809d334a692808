/*
 * Image span that vertically centres its drawable within a line of text. getSize reshapes the
 * line's font metrics around the drawable's height and reports the drawable's right edge as its
 * width, and draw shifts the canvas so the drawable sits midway between the line's top and bottom.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int halfHeight = drHeight / 2;
            int quarterFont = fontHeight / 4;

            // Example: a drawable 40px high with a font 20px high gives half 20 and quarter 5, so
            // ascent and top become -25 and bottom and descent become 15.
            fm.ascent = -(halfHeight + quarterFont);
            fm.top = fm.ascent;
            fm.bottom = halfHeight - quarterFont;
            fm.descent = fm.bottom;
        }
        // The width is the right edge, not the bounds width, so a left offset in the bounds is
        // kept as a leading gap.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Example: top 0, bottom 50 and drawable bottom 30 give transY = (50 - 0 - 30) / 2 + 0 =
        // 10, leaving 10px above and below.
        int transY = (bottom - top - b.getBounds().bottom) / 2
                + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
