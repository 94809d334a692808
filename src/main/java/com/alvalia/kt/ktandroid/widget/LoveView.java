/*
 * Container that turns taps into single- and double-tap callbacks and floats an animated heart.
 * love keeps the times of the last two taps. A second tap within 500 ms cancels the pending
 * single-tap message and posts a double-tap message; otherwise a single-tap message is posted
 * after 510 ms. The handler calls the listener and, for a double tap, also calls drawHearts at the
 * stored point. drawHearts adds a temporary ImageView, animates it with the static helpers, and
 * removes it when the animation ends.
 */
package com.alvalia.kt.ktandroid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Random;

public class LoveView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Candidate tilt angles in degrees; each heart gets one at random.
     */
    float[] num = {-30f, -20f, 0f, 20f, 30f};

    private static final String TAG = "LoveView";

    /**
     * 双击事件
     */
    public static final int DOUBLE_CLICK_EVENT = 1;
    /**
     * 单击事件
     */
    public static final int SINGLE_CLICK_EVENT = 2;
    /**
     * Longest gap in milliseconds between two taps that still counts as a double tap.
     */
    private final long INTERVAL = 500;
    /**
     * The single-tap delay lies just past the double-tap window, so a second tap inside the window
     * can still cancel the pending single-tap message.
     */
    private final long DELAY_TIME = INTERVAL + 10;
    /**
     * Uptime of the previous tap at index 0 and of the latest tap at index 1; both start at 0.
     */
    long[] mHits = new long[2];
    private MyHandel handel;

    private LaunchHeartsListener launchHeartsListener;

    private float touchX, touchY;
    private int mInterceptX;
    private int mInterceptY;

    public LoveView(Context context) {
        super(context);
        initView(context);
    }

    public LoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        handel = new MyHandel(this);
    }

    public void setLaunchHeartsListener(LaunchHeartsListener launchHeartsListener) {
        this.launchHeartsListener = launchHeartsListener;
    }

    /**
     * Holds the view weakly so queued messages do not keep it reachable. A message that arrives
     * after the view has been collected is dropped.
     */
    static class MyHandel extends Handler {

        WeakReference<LoveView> loveView;

        public MyHandel(LoveView loveView) {
            this.loveView = new WeakReference<>(loveView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoveView loveView1 = loveView.get();
            if (loveView1 == null) {
                return;
            }
            switch (msg.what) {
                case DOUBLE_CLICK_EVENT:
                    if (loveView1.launchHeartsListener != null) {
                        loveView1.launchHeartsListener.doubleClick();
                    }
                    loveView1.drawHearts(loveView1.touchX, loveView1.touchY);
                    break;
                case SINGLE_CLICK_EVENT:
                    if (loveView1.launchHeartsListener != null) {
                        loveView1.launchHeartsListener.singleClick();
                    }
                    break;
            }
        }
    }

    /**
     * The 300x300 image is centred horizontally on x with its bottom edge on y; a tap at (400,
     * 900) gives left margin 250 and top margin 600. It shrinks from 2x to 0.9x and fades in over
     * 0–100 ms, then settles to 1x at 150–200 ms. From 400 ms it fades out by 700 ms, grows to 3x
     * by 1100 ms and rises 600 px by 1200 ms.
     */
    public void drawHearts(float x, float y) {
        final ImageView imageView = new ImageView(mContext);
        LayoutParams params = new LayoutParams(300, 300);
        params.leftMargin = (int) x - 150;
        params.topMargin = (int) y - 300;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_sel_video_pinterest));
        imageView.setLayoutParams(params);
        addView(imageView);
        AnimatorSet set = new AnimatorSet();
        set.play(scale(imageView, "scaleX", 2, 0.9f, 100, 0))
                .with(scale(imageView, "scaleY", 2, 0.9f, 100, 0))
                .with(rotation(imageView, 0, 0, num[new Random().nextInt(num.length)]))
                .with(alpha(imageView, 0, 1.0f, 100, 0))
                .with(scale(imageView, "scaleX", 0.9f, 1, 50, 150))
                .with(scale(imageView, "scaleY", 0.9f, 1, 50, 150))
                .with(translationY(imageView, 0, -600, 800, 400))
                .with(alpha(imageView, 1.0f, 0, 300, 400))
                .with(scale(imageView, "scaleX", 1.0f, 3, 700, 400))
                .with(scale(imageView, "scaleY", 1.0f, 3, 700, 400));
        set.start();
        // When the whole set ends the heart is detached with removeViewInLayout, which does not
        // request a new layout pass.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewInLayout(imageView);
            }
        });
    }

    /**
     * Linear animator for the named float property: it waits delay ms, then moves from `from` to
     * `to` over duration ms. translationX, translationY and alpha below do the same for fixed
     * properties.
     */
    public static ObjectAnimator scale(View target, String propertyName, float from, float to, long duration, long delay) {
        ObjectAnimator scale = ObjectAnimator.ofFloat(target, propertyName, from, to);
        scale.setInterpolator(new LinearInterpolator());//线性
        scale.setStartDelay(delay);
        scale.setDuration(duration);
        return scale;
    }

    public static ObjectAnimator translationX(View target, float from, float to, long duration, long delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "translationX", from, to);
        alpha.setInterpolator(new LinearInterpolator());//线性
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);
        return alpha;
    }

    public static ObjectAnimator translationY(View target, float from, float to, long duration, long delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "translationY", from, to);
        alpha.setInterpolator(new LinearInterpolator());//线性
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);
        return alpha;
    }

    public static ObjectAnimator alpha(View target, float from, float to, long duration, long delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", from, to);
        alpha.setInterpolator(new LinearInterpolator());//线性
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);
        return alpha;
    }

    /**
     * 旋转动画
     *
     * @param target
     * @param duration
     * @param delay
     * @param values
     * @return
     */
    public static ObjectAnimator rotation(View target, long duration, long delay, float... values) {
        // The identity interpolator keeps this linear like the other helpers. Given a single
        // value, the animation starts from the view's current rotation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", values);
        //动画时长 duration
        animator.setDuration(duration);
        //延迟开始， delay
        animator.setStartDelay(delay);
        //速率曲线 interpolator
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shifts the history left and stores the new uptime. Taps at 1000 and 1300 give 1000 >= 1300 -
     * 500, which is a double tap. A third tap at 1600 pairs with 1300 and is another double tap. A
     * tap at 2000 after 1300 fails the test, so a single tap is scheduled for 2510.
     */
    private void love(float x, float y) {
        touchX = x;
        touchY = y;
        //把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //获得系统从开机到当前所经过毫秒数。
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (mHits[mHits.length - 1] - INTERVAL)) {
            handel.removeMessages(SINGLE_CLICK_EVENT);
            handel.sendEmptyMessage(DOUBLE_CLICK_EVENT);
        } else {
            handel.sendEmptyMessageDelayed(SINGLE_CLICK_EVENT, DELAY_TIME);
        }
    }

    public interface LaunchHeartsListener {
        void singleClick();

        void doubleClick();
    }
}
