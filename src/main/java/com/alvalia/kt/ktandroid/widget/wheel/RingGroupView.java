/*
 * Turns touch input into rotation of one circular child dial, centred in this group, and reports
 * the resulting angle, completed turns and selected slot. A touch passes through startDragging and
 * onDragging, then ends in either a quick-tap branch or stopDragging. Every angle change goes
 * through updateThumbByAngle, which rotates the dial, updates direction and turn count, vibrates
 * and forwards a synthetic move event. On release a reset animator snaps the dial to the nearest
 * 30-degree mark, and its end callback reports the slot 12 - (int)(upAngle / 30). Shared fields
 * upAngle, lastAngle, newAngle and isResetting tie these steps together.
 */
package com.alvalia.kt.ktandroid.widget.wheel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.VibrateHelper;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;

import java.util.List;

public class RingGroupView extends ViewGroup {
    private static final String TAG = "RingGroupView";
    /**
     * Signed count of full turns. It rises when a clockwise step wraps from near 360 to near 0,
     * falls on the reverse wrap, and is passed to listeners as num.
     */
    private int circle;
    private int width;
    private int height;
    private VelocityTracker mVelocityTracker;
    /**
     * 滑动速度最大值
     */
    private int mMaxFlingVelocity;
    /**
     * 滑动速度最小值
     */
    private int mMinFlingVelocity;
    /**
     * 是否正在拖动
     */
    private boolean mIsDragging;
    private OnMotionEventListener mOnMotionEventListener;
    /**
     * 惯性动画
     */
    private ValueAnimator thumbInertiaAnim;
    /**
     * 回位动画
     */
    private ValueAnimator thumbResetAnim;
    /**
     * Only read when choosing the counter-clockwise reset path; a negative value makes the snap
     * pass through 0.
     */
    private float moveToAngle;
    private float curAngle;
    //惯性动画是否结束
    private boolean isThumbAnimEnd;
    //判断顺逆
    private boolean isClockwise;
    /**
     * True while the snap animation runs. updateStatus and notifyScale return early then, so
     * rotation during the snap neither changes direction nor counts turns.
     */
    private boolean isResetting;


    /**
     * Receives synthetic events, not raw touches. These are press and release copies with x set to
     * 0, ACTION_MOVE whose x carries degrees turned since the drag began, and ACTION_UP at (0,0)
     * on each animation frame.
     */
    public interface OnMotionEventListener {
        public void onMotionEvent(MotionEvent event);
    }


    private OnScaleChangeListener onScaleChangeListener;

    /**
     * 转板的替身
     */
    public RingView ringView;
    private ImageView ivDailBackgroud;

    /**
     * 震动助手
     */
    private VibrateHelper vibratorUtil;


    /**
     * onScaleChange fires on every counted angle step with the wrapped angle, direction and turn
     * count; onSelect fires when a snap animation ends.
     */
    public interface OnScaleChangeListener {
        public void onScaleChange(float angle, boolean isClockWise, int num);

        public void onSelect(int num);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    public RingGroupView(Context context) {
        super(context);
        initView();
    }

    public RingGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RingGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 轮盘中心点
     */
    private int cX,
            cY;


    private void initView() {
        //默认转板
        ringView = new RingView(this.getContext());
        // The dial is fixed at 435dp square whatever this group's size; onMeasure keeps that size
        // and onLayout centres it.
        LayoutParams layoutParams = new LayoutParams(SmartUtil.dp2px(435), SmartUtil.dp2px(435));
        ringView.setLayoutParams(layoutParams);
        //由RingGroupView统一控制屏幕背景和转板背景,即背景状态
        ringView.setBackground(getResources().getDrawable(R.drawable.ic_radio_station_cricle));
        addView(ringView);

        mMinFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 8;
        // Velocities are in pixels per second after computeCurrentVelocity(1000); the maximum also
        // caps the scaled velocity in computeThumbInertiaAnimator.
        mMaxFlingVelocity = 3600;
        mMinFlingVelocity = 0;
        mMinFlingVelocity = 300;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Centre used for every angle computation and for the tap distance check.
        cX = width / 2;
        cY = height / 2;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            // Each child is centred; a dial larger than this group gets a negative left and top
            // and overflows equally on both sides.
            int left = (width - childView.getMeasuredWidth()) / 2;
            int top = (height - childView.getMeasuredHeight()) / 2;
            childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // super.onMeasure sets this group's own size from the specs; measureChild then sizes each
        // child, which for the dial is the fixed 435dp from its layout params.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // 测量每一个childView的宽和高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int width = childView.getMeasuredWidth();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting sends every touch, including ones that start on the dial, to
        // onTouchEvent; the dial still sees the event through this direct call.
        ringView.onInterceptTouchEvent(ev);
        return true;
    }

    private long lastClickTime = 0;
    private long curClickTime = 0;
    private final int MIN_CLICK_DELAY_TIME = 200;
    private Rect tempRect = new Rect();
    private float newAngle;
    private float lastAngle;
    private float upAngle;
    private boolean isNight;
    private boolean isFirstDown = true;

    private float startDraggingAngle; // 开始拖拽的角度
    private float startDraggingcircle;
    private float pressAngle; // 用户手指按下时的角度,用来计算拖动时的偏移角度
    private float thumbByAngle = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        // The dial receives each event before this group acts on it.
        ringView.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startDragging(event);

                break;
            case MotionEvent.ACTION_MOVE:
                onDragging(event);

                break;
            case MotionEvent.ACTION_CANCEL:
                stopDragging(event);
                return true;
            case MotionEvent.ACTION_UP:
                // curClickTime is stamped on ACTION_DOWN, so a release within 200 ms is a tap
                // rather than the end of a drag.
                if (curClickTime > System.currentTimeMillis() - MIN_CLICK_DELAY_TIME) {
                    // A tap whose distance from the centre exceeds 240dp fails the squared-radius
                    // comparison and only ends the drag.
                    final int MIN_RADIUS = SmartUtil.dp2px(240);
                    if ((MIN_RADIUS * MIN_RADIUS) < CircleUtil.length2CxCy(cX, cY, event.getX(), event.getY())) {
                        // 点击不命中
                        stopDragging(event);
                        return true;
                    }
                    float angle = CircleUtil.getAngleByPosition(event.getX(), event.getY(), cX, cY, 0);
                    // 将点击位置对齐到最近的30度刻度
                    float offset = angle % 30;
                    if (offset > 15) {
                        upAngle = 360 - angle + (offset - 30) + upAngle;
                    } else {
                        upAngle = 360 - angle + offset + upAngle;
                    }
                    // Only values above 360 wrap, so exactly 360 stays and maps to position 12 -
                    // 12 = 0.
                    if (upAngle > 360) {
                        upAngle = upAngle % 360;
                    }
                    // The tap path skips the snap animation: the dial jumps straight to the
                    // aligned angle, and the click listener gets 12 - (int)(upAngle / 30), so 270
                    // gives 3.
                    updateThumbByAngle(upAngle);
                    curAngle = upAngle;
                    isResetting = false;
                    mIsDragging = false;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    setBackgroud(false);
                    if (ringViewOnclickListenner != null) {
                        ringViewOnclickListenner.OnclickListenner(12 - (int) (upAngle / 30f));
                    }
                    return true;
                } else {
                    stopDragging(event);
                    return true;
                }
            default:
                break;
        }
        // 消耗事件序列
        return true;
    }

    /**
     * 开始拖动
     */
    private void startDragging(MotionEvent event) {
        // Ending a running snap fires its end callback first, which reports a selection and
        // restores the default background before this drag highlights it.
        if (thumbResetAnim != null && thumbResetAnim.isRunning()) {
            thumbResetAnim.end();
        }
        // pressAngle anchors the drag: onDragging rotates to upAngle plus the finger's angle
        // change from this point.
        pressAngle = CircleUtil.getAngleByPosition(event.getX(), event.getY(), cX, cY, 0);
        mIsDragging = true;
        startDraggingAngle = newAngle;
        startDraggingcircle = circle;
        // 初始化事件追踪
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        setBackgroud(true);
        if (mOnMotionEventListener != null) {
            MotionEvent event2 = MotionEvent.obtain(event);
            event2.setLocation(0, event.getY());
            mOnMotionEventListener.onMotionEvent(event2);
            event2.recycle();
        }
        curClickTime = System.currentTimeMillis();
    }

    /**
     * Picks one of four drawable pairs for the outer image and the dial: highlighted while
     * pressed, default otherwise, each in the day or night variant chosen by isNight.
     */
    private void setBackgroud(boolean ifDown) {
        if (ifDown) {
            if (isNight) {
                ivDailBackgroud.setBackground(getResources().getDrawable(R.drawable.ic_dial_backgroud_night_light));
                ringView.setBackground(getResources().getDrawable(R.drawable.ic_dial_night_light));
            } else {
                ivDailBackgroud.setBackground(getResources().getDrawable(R.drawable.ic_dial_backgroud_day_light));
                ringView.setBackground(getResources().getDrawable(R.drawable.ic_dial_day_light));
            }
        } else {
            if (isNight) {
                ivDailBackgroud.setBackground(getResources().getDrawable(R.drawable.ic_dial_backgroud_night_default));
                ringView.setBackground(getResources().getDrawable(R.drawable.ic_dial_night_default));
            } else {
                ivDailBackgroud.setBackground(getResources().getDrawable(R.drawable.ic_dial_backgroud_day_default));
                ringView.setBackground(getResources().getDrawable(R.drawable.ic_dial_day_default));
            }
        }
    }


    /**
     * 滑动轮盘
     */
    private void onDragging(MotionEvent event) {
        float angle = CircleUtil.getAngleByPosition(event.getX(), event.getY(), cX, cY, 0);
        // Keeps the target angle non-negative. With upAngle 20, pressAngle 80 and the finger at
        // 30, the sum 30 - 80 + 20 = -30 becomes 330.
        if (angle - pressAngle + upAngle < 0f) {
            updateThumbByAngle(angle - pressAngle + upAngle + 360f);
        } else {
            updateThumbByAngle(angle - pressAngle + upAngle);
        }

        mVelocityTracker.addMovement(event);
    }

    /**
     * 根据角度更新滑动块位置和区间值
     *
     * @param angle 转板角度
     */
    public void updateThumbByAngle(final float angle) {
        // curAngle keeps the unwrapped input, while the dial and all listeners get the angle
        // modulo 360.
        curAngle = angle;
        float newAngle = angle % 360f;
        ringView.setRotation(newAngle);
        thumbByAngle = newAngle;
        // updateStatus stores this.newAngle, which the snap animator later reads as its start
        // point.
        updateStatus(newAngle);

        vibrator(newAngle);
        ringView.changeAngle(newAngle);


        // Reports the offset from the angle held when the drag began, not the absolute angle.
        ScollAngle(newAngle - startDraggingAngle);
    }

    private void updateStatus(float newArc) {
        this.newAngle = newArc;
        if (isResetting) {
            return;
        }
        // A jump of more than 300 degrees is read as a wrap across 0. Going from lastAngle 350 to
        // newAngle 10 counts as clockwise, and 10 to 350 as counter-clockwise.
        if (Math.abs(this.newAngle) - Math.abs(lastAngle) > 300f) {
            isClockwise = false;
        } else if (Math.abs(lastAngle) - Math.abs(this.newAngle) > 300f) {
            isClockwise = true;
        } else {
            isClockwise = this.newAngle > lastAngle ? true : false;
        }
        AppLogger.logError("computecircle", "newAngle   " + newAngle + "  lastAngle  " + lastAngle);
        // notifyScale runs before lastAngle is updated, so it compares the new angle with the
        // previous one to detect wraps.
        notifyScale(this.newAngle, isClockwise, true);
        if (lastAngle != newAngle) {
            lastAngle = newAngle;
        }

    }

    /**
     * 每当转盘微调都会调用,当滚屏输出控制UI,传递参数给业务调用
     * 注意  isResetting:恢复状态的逻辑
     */
    private void notifyScale(float angle, boolean isRight, boolean compute) {
        if (isResetting)
            return;
        // The first notification only clears isFirstDown and never changes circle.
        if (!isFirstDown) {
            if (compute) {
                // A clockwise step whose angle dropped below the last one crossed from 360 to 0,
                // so a turn is added; 350 to 10 makes circle + 1.
                if (isRight && angle < lastAngle) {
                    circle = circle + 1;
                } else if (!isRight && angle > lastAngle) {
                    circle = circle - 1;
                }
            }
        } else {
            isFirstDown = false;
        }
        if (onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChange(angle, isRight, circle);
        }

    }

    /**
     * 停止拖动
     */
    private void stopDragging(MotionEvent event) {
        // 根据手指拖动速度初始化惯性动画
        if (mIsDragging) {
            // 计算速度，1000表示计算1s内的速度
            mVelocityTracker.computeCurrentVelocity(1000);
            // 惯性动画计算
            computeThumbInertiaAnimator(
                    Math.abs(mVelocityTracker.getXVelocity()),
                    Math.abs(mVelocityTracker.getYVelocity()),
                    event);
        }

        // 拖动手指抬起，或取消，则恢复滑动块到焦点值
        mIsDragging = false;
        isFirstDown = false;
        // upAngle takes the last counted angle. During the snap the update listener overwrites it
        // with each animated angle, so afterwards it holds the aligned value.
        upAngle = lastAngle;
        // 回收VelocityTracker对象等
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }

    }

    /**
     * 惯性动画计算
     */
    private void computeThumbInertiaAnimator(float xVelocity, float yVelocity,
                                             MotionEvent event) {
        // 缩放系数4并设置最大值(由于动画值为角度,需设置一个最大角度防止旋转过大以致弹回过长)
        float velocity2 = Math.min(Math.max(xVelocity, yVelocity) / 4f, mMaxFlingVelocity);
        // 惯性动画计算(看似没用到velocity2)
        computeThumbResetAnimator(true);
        // Sends a copy of the release event with x set to 0, matching the copy startDragging sent
        // on press.
        if (mOnMotionEventListener != null) {
            MotionEvent event2 = MotionEvent.obtain(event);
            event2.setLocation(0, event.getY());
            mOnMotionEventListener.onMotionEvent(event2);
            event2.recycle();
        }
    }

    /**
     * Shared by the inertia and snap animators. Each frame sends the animated angle through
     * updateThumbByAngle, emits a synthetic ACTION_UP at (0,0), and stores the angle in upAngle so
     * the next drag or tap continues from it.
     */
    ValueAnimator.AnimatorUpdateListener thumbResetUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float angle = (float) animation.getAnimatedValue();
            updateThumbByAngle(angle);
            if (mOnMotionEventListener != null) {
                MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
                mOnMotionEventListener.onMotionEvent(event);
                event.recycle();
            }
            upAngle = angle;
        }
    };

    /**
     * 初始化惯性动画
     */
    private void initInertiaAnimator() {
        // 惯性动画
        thumbInertiaAnim = ValueAnimator.ofFloat(0f, 0f);
        thumbInertiaAnim.setInterpolator(new DecelerateInterpolator());
        // Sharing the update listener makes selectItem's spin rotate the dial and notify listeners
        // the same way a drag does.
        thumbInertiaAnim.addUpdateListener(thumbResetUpdateListener);
        thumbInertiaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When selectItem's spin finishes, a snap aligns the result to a 30-degree mark
                // and reports the selection.
                computeThumbResetAnimator(true);
                isThumbAnimEnd = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isThumbAnimEnd = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private float resetEndAngle = 0f;

    /**
     * 计算停止拖动的复位动画,对齐到最近的30度刻度
     *
     * @param required 复位结束时是否计算圈数
     */
    private void computeThumbResetAnimator(boolean required) {
        // Rounds to the nearest 30-degree mark: newAngle 47 (offset 17) resets to 60, and 44
        // (offset 14) resets to 30.
        float offset = newAngle % 30;
        AppLogger.logError("upAngle", "upAngle" + lastAngle);
        if (thumbResetAnim == null) {
            // The animator is built only once, so the required flag from the first call stays in
            // its end callback.
            initResetAnimator(required);
        }
        if (offset > 15) {
            resetEndAngle = newAngle - offset + 30f;
        } else {
            resetEndAngle = newAngle - offset;
        }
        // The extra keyframe at 360 or 0 makes the animation cross that boundary in the turning
        // direction instead of sweeping back across the dial.
        if (isClockwise) {
            if (resetEndAngle > 360f) {
                thumbResetAnim.setFloatValues(newAngle, 360f, resetEndAngle);
            } else {
                thumbResetAnim.setFloatValues(newAngle, resetEndAngle);
            }
        } else {
            if (moveToAngle < 0) {
                thumbResetAnim.setFloatValues(newAngle, 0f, resetEndAngle);
            } else {
                thumbResetAnim.setFloatValues(newAngle, resetEndAngle);
            }
        }
        thumbResetAnim.setDuration(500);
        // isResetting pauses direction and turn counting until the animation ends or is cancelled.
        isResetting = true;
        thumbResetAnim.start();
    }

    /**
     * 初始化复位动画
     *
     * @param required 复位结束时是否计算圈数
     */
    private void initResetAnimator(final boolean required) {
        thumbResetAnim = ValueAnimator.ofFloat(0f, 0f);
        thumbResetAnim.setInterpolator(new DecelerateInterpolator());
        thumbResetAnim.addUpdateListener(thumbResetUpdateListener);
        thumbResetAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isResetting = false;
                // Counting resumes against the lastAngle from before the snap. A clockwise snap
                // from 355 to 360 leaves newAngle at 0, below 355, so circle rises by one.
                notifyScale(newAngle, isClockwise, required);
                ringView.selectItem(upAngle);
                setBackgroud(false);
                // onScaleChangeListener must be set by the time a snap ends, since onSelect is
                // called without a null check; upAngle 270 reports 3.
                onScaleChangeListener.onSelect(12 - (int) (upAngle / 30f));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isResetting = false;
                notifyScale(newAngle, isClockwise, required);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Must be called before any touch or snap end, because setBackgroud draws on this image.
     */
    public void setImageView(ImageView view) {
        ivDailBackgroud = view;
    }

    public void setRefreshView(List<RadioChannelItem> radios) {
        ringView.setRefreshView(radios);
    }

    public void setNightMolde(boolean isNighg) {
        // isNight decides which drawable pair setBackgroud uses on later touches.
        isNight = isNighg;

        ringView.setNightModle(isNighg);
        if (isNighg) {
            ringView.setBackground(getResources().getDrawable(R.drawable.ic_dial_night_default));
        } else {
            ringView.setBackground(getResources().getDrawable(R.drawable.ic_dial_day_default));
        }
    }

    /**
     * 固定时间震动，时长比较
     */
    private long[] timeScale = {200, 50, 200, 30};

    public void setOnMotionEventListener(OnMotionEventListener lis) {
        mOnMotionEventListener = lis;
    }

    private void ScollAngle(float angle) {
        // Packs the angle into the x coordinate of a synthetic ACTION_MOVE at y 0, so the listener
        // must read x as degrees, not pixels.
        long now = SystemClock.uptimeMillis();
        AppLogger.logError("ScollAngle", "ScollAngle----" + angle);
        if (mOnMotionEventListener != null) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis() + 100,
                    MotionEvent.ACTION_MOVE, angle, 0, 0);
            mOnMotionEventListener.onMotionEvent(event);
            event.recycle();
        }
    }

    public void selectItem(int offset) {
        if (thumbInertiaAnim == null) {
            initInertiaAnimator();
        }
        // Always spins from 359 toward 360 - offset * 30 over 2.5 s; offset 3 lands on 270 before
        // the end callback snaps and reports it.
        thumbInertiaAnim.setFloatValues(359f, 360 - offset * 30);
        thumbInertiaAnim.setDuration(2500);
        thumbInertiaAnim.start();

    }

    public void changeAngle(int cur) {
        // Jumps without animation, so cur 2 gives 300 degrees. upAngle is set so the next drag
        // starts there, and isResetting is cleared.
        float angle = 360 - cur * 30;
        updateThumbByAngle(angle);
        upAngle = angle;
        isResetting = false;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }
    private Activity activity;

    private void vibrator(float resAngle) {
        // Vibrates only during a finger drag and only after setActivity. A new pulse needs the
        // angle to move more than 5 degrees from where the last one fired, and the pattern is
        // passed with -1 as its repeat argument.
        if(mIsDragging)
        {
            if(activity==null)
            {
                return;
            }
            if(vibratorUtil==null)
            {
                vibratorUtil=new VibrateHelper(activity);
            }

            if (Math.abs(vibratorAngle - resAngle) > 5)
            {
                vibratorUtil.vibrate(timeScale,-1);
                vibratorAngle = resAngle;
            }
        }

    }

    /**
     * Angle at which the last vibration fired, starting at 0.
     */
    private float vibratorAngle = 0;

    public RingViewOnclickListenner getRingViewOnclickListenner() {
        return ringViewOnclickListenner;
    }

    public void setRingViewOnclickListenner(RingViewOnclickListenner ringViewOnclickListenner) {
        this.ringViewOnclickListenner = ringViewOnclickListenner;
    }

    private RingViewOnclickListenner ringViewOnclickListenner;

    /**
     * Called from the tap path with 12 - (int)(upAngle / 30) once the dial has jumped to the
     * tapped mark.
     */
    public interface RingViewOnclickListenner {
        public void OnclickListenner(int position);
    }
}
