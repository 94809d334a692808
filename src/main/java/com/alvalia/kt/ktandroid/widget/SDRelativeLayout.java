package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout used as a card, tag or button frame. The background is a rounded shape (half the height as corner radius) filled with the
 * normal background colour, or with a left-to-right gradient once both gradient colours are set,
 * and outlined in the border colour when one is set.
 */
public class SDRelativeLayout extends RelativeLayout {

    private int backgroundColorNormal = Color.TRANSPARENT;
    private int borderColorNormal;
    private int mGradientStartColor;
    private int mGradientEndColor;
    private final GradientDrawable shape = new GradientDrawable();

    public SDRelativeLayout(Context context) {
        this(context, null);
    }

    public SDRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            updataColor();
        }
    }

    public void setBackgroundColorNormal(int color) {
        backgroundColorNormal = color;
        updataColor();
    }

    public void setBorderColorNormal(int color) {
        borderColorNormal = color;
        updataColor();
    }

    public void setmGradientStartColor(int color) {
        mGradientStartColor = color;
        updataColor();
    }

    public void setmGradientEndColor(int color) {
        mGradientEndColor = color;
        updataColor();
    }

    /**
     * Redraws the background from the colours set.
     */
    public void updataColor() {
        if (mGradientStartColor != 0 && mGradientEndColor != 0) {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setColors(new int[]{mGradientStartColor, mGradientEndColor});
        } else {
            shape.setColors(null);
            shape.setColor(backgroundColorNormal);
        }
        if (borderColorNormal != 0) {
            shape.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), borderColorNormal);
        } else {
            shape.setStroke(0, Color.TRANSPARENT);
        }
        shape.setCornerRadius(getHeight() / 2f);
        setBackground(shape);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getBackground() == shape) {
            shape.setCornerRadius(h / 2f);
        }
    }
}
