/*
 * Stacks a text view above a toggle label in a vertical layout. setData first shows the whole
 * text, then counts its lines after layout. If there are more than three lines, the toggle appears
 * and the text is cut to three lines with an ellipsis. Each tap on the toggle flips the expanded
 * flag, reapplies the line limit and label, and then notifies the listener.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in a few lines with a "展开" toggle when it is longer; the toggle expands and
 * collapses it and tells the listener each time.
 */
public class ExtendTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView toggleView;
    /**
     * Reset to false by each setData call and flipped only by taps on the toggle.
     */
    private boolean expanded;
    private ExpendListener expendListener;

    public interface ExpendListener {
        void goChangeState();
    }

    public ExtendTextView(Context context) {
        this(context, null);
    }

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setLineSpacing(0, 1.3f);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(Color.parseColor("#7293CB"));
        toggleView.setGravity(Gravity.END);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> {
            expanded = !expanded;
            applyState();
            if (expendListener != null) {
                expendListener.goChangeState();
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setExpendListener(ExpendListener expendListener) {
        this.expendListener = expendListener;
    }

    public void setData(String text) {
        expanded = false;
        contentView.setText(text);
        // Lifts any limit left by an earlier collapsed state, so the posted check counts every
        // line of the new text.
        contentView.setMaxLines(Integer.MAX_VALUE);
        // Posted so the line count is read after the new text has been laid out; before layout
        // getLineCount returns 0.
        contentView.post(() -> {
            // Exactly three lines keeps the toggle hidden; four or more show it.
            toggleView.setVisibility(contentView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            // Also runs when the toggle stays hidden. A text of three lines or fewer then gets a
            // three-line limit, which changes nothing.
            applyState();
        });
    }

    private void applyState() {
        // The label names the action the next tap will perform.
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expanded ? "收起" : "展开");
    }
}
