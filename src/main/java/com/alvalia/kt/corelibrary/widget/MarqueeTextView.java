/*
 * Single-line text view whose overflowing text scrolls as a marquee without real focus.
 * setMarqueeEnable switches between scrolling and an end ellipsis, and isFocused reports focus
 * while marqueeEnable is true.
 */
package com.alvalia.kt.corelibrary.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字：单行，文字过长时循环滚动，不需要获得焦点
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * Starts true, so a new view already reports focus and scrolls without any call to
     * setMarqueeEnable.
     */
    private boolean marqueeEnable = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop without end.
        setMarqueeRepeatLimit(-1);
    }

    public void setMarqueeEnable(boolean enable) {
        this.marqueeEnable = enable;
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(enable);
    }

    /**
     * The marquee only runs on a focused or selected view, so the view reports focus while the
     * marquee is on.
     */
    @Override
    public boolean isFocused() {
        return marqueeEnable || super.isFocused();
    }
}
