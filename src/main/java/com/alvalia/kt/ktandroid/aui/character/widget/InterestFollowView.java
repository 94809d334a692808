/*
 * Shows a circular icon that switches between two background drawables with an animated
 * transition. toggle picks the animation from the current selected flag and then flips the flag.
 * Each animation fades a white circular mask in over 500 ms while spinning the view one full turn
 * over 1000 ms. At the halfway point it swaps the background under the mask and then fades the
 * mask back out. ObjectAnimator drives setMaskColor, and onDraw paints the mask over the
 * background on each frame; setSelected sets the state at once, with no animation.
 */
package com.alvalia.kt.ktandroid.aui.character.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.ktandroid.R;

public class InterestFollowView extends View {
    /**
     * Created once in initPaint and reused by every onDraw, so drawing allocates nothing per
     * frame.
     */
    private Paint paint;

    /**
     * Absolute rotation target in degrees, built up across animations. Each animation adds 360, so
     * the spins run 0→360, then 360→720, and each one starts where the previous one ended.
     * setSelected resets it to 0.
     */
    private int rotation;
    /**
     * ARGB color of the mask circle. It starts at 0, which is fully transparent, so nothing shows
     * over the background until an animation runs.
     */
    private int maskColor;
    /**
     * Starts true, so construction shows the selected drawable.
     */
    private boolean selected = true;

    public InterestFollowView(Context context) {
        super(context);
        initPaint(context);
    }

    public InterestFollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public InterestFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InterestFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    /**
     * Every constructor calls this. refreshState applies the background for the initial selected
     * value.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        refreshState();
    }

    /**
     * The animation is chosen from the old state and the flag is flipped afterwards. The flag
     * therefore reports the new state at once, while the drawable only changes 500 ms later.
     */
    public void toggle() {
        if (selected) {
            animateUnselect();
        } else {
            animateSelect();
        }

        selected = !selected;
    }

    private void refreshState() {
        if (selected) {
            showSelectedState();
        } else {
            showUnselectedState();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the smaller side and the circle is centred at (r, r). For example, a
        // 100×60 view gets r = 30, drawn at (30, 30) in the top-left square.
        int r = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        paint.setColor(maskColor);
        canvas.drawCircle(r, r, r, paint);
    }

    protected void showSelectedState() {
        setBackgroundResource(R.drawable.icon_guanzhu_yixuanzhong);
        // Puts the view back upright, undoing any rotation left from an earlier spin.
        setRotation(0);
    }

    protected void showUnselectedState() {
        setBackgroundResource(R.drawable.icon_guanzhu_interest);
        setRotation(0);
    }

    protected void animateSelect() {
        // "maskColor" is animated through setMaskColor(int)
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "maskColor",
                new int[]{0x00ffffff, 0xaaffffff}).setDuration(500);
        colorAnimator.setInterpolator(new DecelerateInterpolator());
        // Without ArgbEvaluator, ofInt would interpolate the packed int as a single number and mix
        // the channels. The evaluator interpolates alpha, red, green and blue separately, so only
        // the alpha changes, from 0x00 to 0xaa.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();

        // The target comes from the stored field, not getRotation(), so it stays a whole multiple
        // of 360.
        animate().rotation(rotation + 360)
                 .setDuration(1000)
                 .setInterpolator(new AccelerateDecelerateInterpolator())
                 .start();

        rotation = rotation + 360;

        // After 500 ms the fade-in has finished, so the background swap happens while the mask is
        // at its most opaque. The next 500 ms fade-out then ends together with the 1000 ms spin.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundResource(R.drawable.icon_guanzhu_yixuanzhong);
                ObjectAnimator colorAnimator = ObjectAnimator.ofInt(InterestFollowView.this, "maskColor",
                        new int[]{0xaaffffff, 0x00ffffff}).setDuration(500);
                colorAnimator.setInterpolator(new DecelerateInterpolator());
                colorAnimator.setEvaluator(new ArgbEvaluator());
                colorAnimator.start();
            }
        }, 500);

        // Runs at 1000 ms, the same length as the rotation animation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
            }
        }, 1000);
    }

    /**
     * Same sequence as animateSelect. The only difference is the drawable set at the halfway
     * point.
     */
    protected void animateUnselect() {
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "maskColor",
                new int[]{0x00ffffff, 0xaaffffff}).setDuration(500);
        colorAnimator.setInterpolator(new DecelerateInterpolator());
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();

        animate().rotation(rotation + 360)
                .setDuration(1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        rotation = rotation + 360;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundResource(R.drawable.icon_guanzhu_interest);
                ObjectAnimator colorAnimator = ObjectAnimator.ofInt(InterestFollowView.this, "maskColor",
                        new int[]{0xaaffffff, 0x00ffffff}).setDuration(500);
                colorAnimator.setInterpolator(new DecelerateInterpolator());
                colorAnimator.setEvaluator(new ArgbEvaluator());
                colorAnimator.start();
            }
        }, 500);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
            }
        }, 1000);
    }

    /**
     * ObjectAnimator finds this public setter by the property name "maskColor", so renaming or
     * removing it stops the fade. invalidate makes each animated value redraw through onDraw.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    /**
     * Applies the state with no animation. It zeroes the stored rotation to match the
     * setRotation(0) in refreshState, so the next toggle spins 0→360.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        rotation = 0;
        refreshState();
    }
}
