/*
 * Fills the whole view with a top-to-bottom linear gradient whose colors come from the
 * GradientView styleable attributes or from resetColor.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;

public class GradientView extends View {

    /**
     * ARGB color ints; 0 is fully transparent, which is also what an unset attribute yields.
     */
    private int startColor = 0;
    private int centerColor = 0;
    private int endColor = 0;

    public GradientView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        // Reads the attributes by index within R.styleable.GradientView, so the indexes follow
        // that styleable's attribute order, not the order of these fields.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GradientView);
        startColor = typedArray.getInteger(2, 0);
        centerColor = typedArray.getInteger(0, 0);
        endColor = typedArray.getInteger(1, 0);
        typedArray.recycle();
    }

    /**
     * Stores the colors, and invalidate() schedules a redraw so onDraw builds a new gradient.
     */
    public void resetColor(int startColor, int centerColor, int endColor) {
        this.startColor = startColor;
        this.centerColor = centerColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Paint paint = new Paint();

        // The gradient runs from y 0 to the view height. With null positions the three colors are
        // spaced evenly, so startColor fades into endColor over the top half and the bottom half
        // is solid endColor; CLAMP repeats the edge colors outside that range.
        LinearGradient gradient = new LinearGradient(0, 0, 0, h,
                new int[]{startColor, endColor, endColor},
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRect(0, 0, w, h, paint);
    }
}
