package com.alvalia.kt.ktandroid.widget.followbutton;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;

/**
 * Draws a filled circle in the mask colour over the plus or tick background and spins on each
 * toggle. ObjectAnimator drives the "maskColor" property through setMaskColor, which invalidates
 * the view so onDraw repaints each frame. On either animation the icon swaps at the halfway point,
 * 500 ms, while the mask fades in and then back out.
 */
public class CircleFollowButton extends BaseFollowButton {

    private Paint mPaint;

    private int maskColor;

    /**
     * Accumulated target angle: each animation rotates to the previous target plus 360, so the
     * first tap goes to 360 and the next to 720.
     */
    private int mRotation;

    private String userId;

    private boolean isFollowState;

    public CircleFollowButton(Context context) {
        super(context);
    }

    public CircleFollowButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleFollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init() {
        // The base constructor calls this method. Since mPaint has no field initializer, the Paint
        // set here survives the rest of construction.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 设置画笔风格
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both sides are ints, so the division truncates before the result becomes a float. A
        // 41x50 view gives centre 20.
        float centre = Math.min(getWidth(), getHeight())/2;
        // maskColor starts at 0, which is fully transparent, so nothing visible is drawn until an
        // animation runs.
        mPaint.setColor(maskColor);
        // The radius is three quarters of centre plus 2. With centre 20 that is 20/4*3+2 = 17,
        // drawn at (20, 20), the middle of the smaller square.
        canvas.drawCircle(centre, centre, centre/4*3+2, mPaint);

    }

    @Override
    protected void showFollowState() {
        setBackgroundResource(R.drawable.icon_video_attention_tick);
        setRotation(0);
    }

    @Override
    protected void showUnFollowState() {
        setBackgroundResource(R.drawable.icon_video_attention_plus);
        setRotation(0);
    }

    @Override
    protected void followAnim() {
        // 0xffffff is white with zero alpha. ArgbEvaluator interpolates each channel, so over 500
        // ms the mask fades in to white with alpha 0xaa. An int evaluator would jump through
        // unrelated colours.
        ObjectAnimator followMaskAnim = ObjectAnimator.ofInt(this, "maskColor", 0xffffff, 0xaaffffff)
                .setDuration(500);
        followMaskAnim.setInterpolator(new DecelerateInterpolator());
        followMaskAnim.setEvaluator(new ArgbEvaluator());
        followMaskAnim.start();

        // The spin runs for 1000 ms, then mRotation records the new target for the next call.
        this.animate().rotation(mRotation+360).setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        mRotation+=360;
        // At 500 ms the spin is halfway. The tick icon replaces the background and the mask fades
        // back out, so both finish together at 1000 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundResource(R.drawable.icon_video_attention_tick);

                ObjectAnimator unFollowMaskAnim = ObjectAnimator.ofInt(CircleFollowButton.this, "maskColor", 0xaaffffff, 0xffffff)
                        .setDuration(500);
                unFollowMaskAnim.setInterpolator(new DecelerateInterpolator());
                unFollowMaskAnim.setEvaluator(new ArgbEvaluator());
                unFollowMaskAnim.start();
            }
        }, 500);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
            }
        }, 1000);

    }

    @Override
    protected void unFollowAnim() {
        // Identical timing to followAnim, except the plus icon is shown at the 500 ms mark.
        ObjectAnimator followMaskAnim = ObjectAnimator.ofInt(this, "maskColor", 0xffffff, 0xaaffffff)
                .setDuration(500);
        followMaskAnim.setInterpolator(new DecelerateInterpolator());
        followMaskAnim.setEvaluator(new ArgbEvaluator());
        followMaskAnim.start();

        this.animate().rotation(mRotation+360).setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        mRotation+=360;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundResource(R.drawable.icon_video_attention_plus);

                ObjectAnimator unFollowMaskAnim = ObjectAnimator.ofInt(CircleFollowButton.this, "maskColor", 0xaaffffff, 0xffffff)
                        .setDuration(500);
                unFollowMaskAnim.setInterpolator(new DecelerateInterpolator());
                unFollowMaskAnim.setEvaluator(new ArgbEvaluator());
                unFollowMaskAnim.start();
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
     * ObjectAnimator finds this setter by the property name "maskColor". The invalidate call is
     * what makes every animated value reach onDraw.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }
}
