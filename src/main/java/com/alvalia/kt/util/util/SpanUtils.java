/*
 * Builds styled text in one SpannableStringBuilder while tracking where the last appended segment
 * starts. Each append, appendImage or appendSpace moves segmentStart to the old end, and the
 * setters attach a span from segmentStart to the current end, so a setter only styles the segment
 * added just before it. create and build hand back the builder itself, so later appends also
 * change a result already returned.
 */
package com.alvalia.kt.util.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;

/**
 * 富文本拼接：append 一段文字，随后的 setXxx 作用在刚追加的这一段上，最后 create 得到结果。
 * For example new SpanUtils().append("¥").setFontSize(px).append("9.9").create().
 */
public class SpanUtils {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start of the last appended segment; the range from here to the builder's length is what
     * setters style. E.g. append("¥") gives 0..1, then append("9.9") gives 1..4.
     */
    private int segmentStart;

    public SpanUtils append(CharSequence text) {
        segmentStart = builder.length();
        // null becomes empty, leaving an empty segment that later setters skip.
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils appendText(CharSequence text) {
        return append(text);
    }

    /**
     * 追加一张图片资源，align 取 ALIGN_BOTTOM / ALIGN_BASELINE / ALIGN_CENTER
     */
    public SpanUtils appendImage(int resId, int align) {
        segmentStart = builder.length();
        // The image span covers one appended space character.
        builder.append(' ');
        // align goes straight to ImageSpan as its vertical alignment.
        builder.setSpan(new ImageSpan(AppContextHolder.getContext(), resId, align), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 当前段的字号（像素）
     */
    public SpanUtils setFontSize(int sizePx) {
        return setSpan(new AbsoluteSizeSpan(sizePx, false));
    }

    /**
     * 当前段的字号，isDp 为 true 时 size 按 dp 计
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        return setSpan(new AbsoluteSizeSpan(size, isDp));
    }

    /**
     * 追加 sizePx 像素宽的空白；不大于 0 时不追加
     */
    public SpanUtils appendSpace(int sizePx) {
        if (sizePx > 0) {
            segmentStart = builder.length();
            builder.append(' ');
            builder.setSpan(new SpaceSpan(sizePx), segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanUtils setSize(int sizePx) {
        return setFontSize(sizePx);
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils appendColor(int color) {
        return setForegroundColor(color);
    }

    /**
     * 当前段相对整行居中或顶端对齐（例如小号的“¥”贴着大号价格的顶部）；底端与基线对齐为默认排版
     */
    public SpanUtils setVerticalAlign(int align) {
        // ALIGN_BOTTOM and ALIGN_BASELINE add no span, since the text already sits on the
        // baseline.
        if (align == ALIGN_CENTER || align == ALIGN_TOP) {
            setSpan(new VerticalAlignSpan(align));
        }
        return this;
    }

    private SpanUtils setSpan(Object span) {
        // Skips when nothing was appended since segmentStart, e.g. a setter before any append or
        // after an empty one.
        if (builder.length() > segmentStart) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted at
            // either edge, so it stays on this segment.
            builder.setSpan(span, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    public SpannableStringBuilder build() {
        return create();
    }

    /**
     * Draws its text in the line box either centred or against the top, with the size and colour
     * of the other spans on it.
     */
    /**
     * A blank of a fixed width.
     */
    static class SpaceSpan extends ReplacementSpan {
        /**
         * Width in pixels reported to layout; draw paints nothing, so the covered space shows as a
         * blank of this width.
         */
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
        }
    }

    static class VerticalAlignSpan extends ReplacementSpan {
        private final int align;

        VerticalAlignSpan(int align) {
            this.align = align;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the text measured with the paint and rounded to whole pixels; fm is not
            // changed.
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            float baseline;
            if (align == ALIGN_TOP) {
                // ascent is negative, so top - ascent puts the glyph tops at the line top; e.g.
                // top 0 and ascent -30 give a baseline of 30.
                baseline = top - fm.ascent;
            } else {
                // Centres the glyph box between top and bottom; e.g. top 0, bottom 60, ascent -30
                // and descent 8 give 30 + 11 = 41, so the text spans 11 to 49 around 30.
                baseline = (top + bottom) / 2f - (fm.descent + fm.ascent) / 2f;
            }
            canvas.drawText(text, start, end, x, baseline, paint);
        }
    }
}
