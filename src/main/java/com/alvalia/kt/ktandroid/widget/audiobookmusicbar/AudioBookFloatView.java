/*
 * Draggable floating player badge: an avatar inside a rotating container plus a layer of
 * music-note sprites. onInterceptTouchEvent records the down point and the drag limits, and it
 * takes the gesture from the clickable avatar once the finger moves more than 5 px. onTouchEvent
 * then moves the view inside its parent, snaps it to the left or right edge on release and stores
 * the position through SpUtils. Each frame of the rotation animator records the angle and, unless
 * paused, may spawn a note that rises and fades. hide and show fade alpha, and the setVisibility
 * override keeps isHide in step.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.util.ActionThrottle;
import com.alvalia.kt.ktandroid.music.d.BezierEvaluator;
import com.alvalia.kt.ktandroid.music.d.RandomUtil;
import com.alvalia.kt.util.util.SizeUtils;
import com.alvalia.kt.util.util.SpUtils;

public class AudioBookFloatView extends FrameLayout {

    public static final String TAG = "AudioBookFloatView";
    /**
     * The same three points are used for every note: they are allocated on the first notifyAnim
     * call and get fresh coordinates on each later call.
     */
    private Point startP;
    private Point controlP;
    private Point endP;
    /**
     * Raw screen coordinates of the down point or of the last applied drag step; a move is applied
     * only once the finger is more than 5 px from here on either axis.
     */
    private int lastX, lastY;
    /**
     * Mirrors visibility through the setVisibility override; hide and show also set it as soon as
     * they are called, before their fade ends.
     */
    public boolean isHide;
    private AnimatorSet hideBarAnim, showBarAnim;
    private FrameLayout flMusicNoteContainer;
    private ImageView ivFloatAvatar;
    private FrameLayout flFloatContainer;
    private Interpolator interpolator;
    private ObjectAnimator rotationAnimate;
    /**
     * Last angle reported by the rotation animator, so that playback can resume from the same
     * angle after a pause.
     */
    private float currentRotation;
    /**
     * Drag bounds in parent coordinates, recomputed by initLimit on every ACTION_DOWN.
     */
    private float xLimitLeft = 0, xLimitRight = 0;
    private float yLimitTop = 0, yLimitBottom = 0;
    /**
     * Despite the names, these hold the parent's width and height from the last initLimit call,
     * not the display size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by onPause and cleared by onResume; while true the rotation keeps going but no notes are
     * spawned.
     */
    private boolean isPause;
    private FrameLayout.LayoutParams noteLayoutParams;
    /**
     * Fade duration in milliseconds for hide and show.
     */
    private final int ANIM_DURATION = 500;

    /**
     * Keys under which saveCoordinate stores x and y through SpUtils after each snap.
     */
    public static final String AUDIO_BOOK_FLOAT_X = "audio_book_float_x";
    public static final String AUDIO_BOOK_FLOAT_Y = "audio_book_float_y";

    private OnStatusListener onStatusListener;
    /**
     * Display size, read once in init; only the snap-side decision uses it, while the drag limits
     * use the parent's size.
     */
    private int globalScreenWidth;
    private int globalScreenHeight;

    public AudioBookFloatView(Context context) {
        super(context, null);
        init();
    }

    public AudioBookFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioBookFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioBookFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates with attachToRoot true, so rootView is this view and the three children are looked
     * up inside it; avatar clicks are forwarded to onStatusListener when one is set.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_audio_book_float_view, this, true);
        ivFloatAvatar = rootView.findViewById(R.id.iv_float_avatar);
        flFloatContainer = rootView.findViewById(R.id.fl_float_container);
        flMusicNoteContainer = rootView.findViewById(R.id.fl_music_note_container);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        globalScreenWidth = displayMetrics.widthPixels;
        globalScreenHeight = displayMetrics.heightPixels;
        ivFloatAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "点击了浮窗");
                if (onStatusListener != null) {
                    onStatusListener.onClick();
                }
            }
        });
    }

    public void setData(String url) {
        if (ivFloatAvatar != null) {
            ImageLoader.load(getContext(), url, ivFloatAvatar, R.drawable.default_head_pic_100_100);
        }
    }

    /**
     * 获取通知栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns -1 when the platform has no status_bar_height dimension, otherwise that
        // dimension in pixels.
        int statusBarHeight = -1;
        // 获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            // The point and limits must be recorded here because the avatar consumes ACTION_DOWN
            // through its click listener, so onTouchEvent usually never sees the down of a drag.
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                initLimit();
                Logger.debug(TAG, "onInterceptTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug(TAG, "onInterceptTouchEvent ACTION_MOVE");
                // Returning true once the finger travels more than 5 px sends ACTION_CANCEL to the
                // avatar and routes the rest of the gesture to onTouchEvent, so a drag is not also
                // a click, while smaller jitter stays a tap.
                if (Math.abs(lastX - event.getRawX()) > 5 || Math.abs(lastY - event.getRawY()) > 5) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug(TAG, "onInterceptTouchEvent ACTION_UP");
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        Logger.log("event.getRawX(),x=" + rawX + ",y=" + rawY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                initLimit();
                Logger.log(" lastX = " + lastX + ",lastY = " + lastY);
                // Returning false on a down that no child consumed means no further events of that
                // gesture reach this view, so drags start from the avatar through interception.
                return false;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY advance only when a step is applied, so small moves add up: a 3
                // px move is ignored, and a further 4 px then gives a 7 px step.
                if (Math.abs(lastX - event.getRawX()) > 5 || Math.abs(lastY - event.getRawY()) > 5) {
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    Logger.debug(TAG, " int dx = rawX - lastX; = " + dx + ",int dy = rawY - lastY; = " + dy);
                    float lineDis = (float) Math.sqrt(dx * dx + dy * dy);
                    if ((int) lineDis == 0) {
                        return true;
                    }
                    // The current position plus the finger delta is clamped to the initLimit
                    // bounds, e.g. with xLimitRight 930 an x of 950 becomes 930.
                    float x = getX() + dx;
                    float y = getY() + dy;
                    Logger.log(" float x = getX() + dx; = " + x + ",float y = getY() + dy; = " + y);
                    //检测是否到达边缘 左上右下
                    if (x < xLimitLeft) {
                        x = xLimitLeft;
                    }
                    if (x > xLimitRight) {
                        x = xLimitRight;
                    }
                    if (y < yLimitTop) {
                        y = yLimitTop;
                    }
                    y = y > yLimitBottom ? yLimitBottom : y;
                    setX(x);
                    setY(y);
                    lastX = rawX;
                    lastY = rawY;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The snap side compares the view's centre with half the display width: display
                // 1080, width 150 and x 500 give 575 > 540, so the view goes to xLimitRight, while
                // x 300 gives 375 and goes to 0. The duration is the distance in pixels taken as
                // milliseconds, so 500 to 930 takes 430 ms, and y is left unchanged.
                float moveTo = getX() + getWidth() / 2 > globalScreenWidth / 2 ? xLimitRight : 0;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(getX(), moveTo).setDuration((long) Math.abs(getX() - moveTo));
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> setX((Float) animation.getAnimatedValue()));
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The position is saved only after the snap animation ends, so the stored
                        // x is the snapped edge rather than the release point.
                        saveCoordinate();
                    }
                });
                valueAnimator.start();
                return false;
        }
        return true;
    }

    /**
     * Bounds keep the whole view inside its parent: a 1080×1920 parent and a 150×150 view give x
     * in 0..930 and y in 0..1770. If the parent is not a ViewGroup, the size read last time is
     * kept.
     */
    private void initLimit() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            screenWidth = vg.getWidth();
            screenHeight = vg.getHeight();
            Logger.debug(TAG, " screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
        }
        xLimitLeft = 0;
        xLimitRight = screenWidth - getWidth();
        yLimitTop = 0;
        yLimitBottom = screenHeight - getHeight();
    }

    private void saveCoordinate() {
        SpUtils.getInstance().putFloat(AUDIO_BOOK_FLOAT_X, getX());
        SpUtils.getInstance().putFloat(AUDIO_BOOK_FLOAT_Y, getY());
        Logger.debug(TAG, "saveCoordinate lastX = " + getX() + ",saveCoordinate lastY = " + getY());
    }

    public void hide() {
        // A hide that is already running is left to finish rather than restarted.
        if (hideBarAnim != null && hideBarAnim.isRunning()) {
            return;
        }
        Logger.debug(TAG, "hide");
        isHide = true;
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        hideBarAnim = new AnimatorSet();
        hideBarAnim.playTogether(hideAnim);
        hideBarAnim.setDuration(ANIM_DURATION);
        // Animator.cancel also delivers onAnimationEnd, so this listener sets INVISIBLE even when
        // show cancels the fade.
        hideBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(INVISIBLE);
            }
        });
        // Cancelling a running show leaves alpha mid-fade; the new fade jumps to 1 first because
        // it is built from 1f to 0f.
        if (showBarAnim != null) {
            showBarAnim.cancel();
        }
        if (!hideBarAnim.isRunning()) {
            hideBarAnim.start();
        }
    }

    public void show() {
        if (showBarAnim != null && showBarAnim.isRunning()) {
            return;
        }
        Logger.debug(TAG, "show");
        isHide = false;
        // The hide set must be cancelled before the show set starts: its end callback sets
        // INVISIBLE at that point, and the show set's start callback then sets VISIBLE again.
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        showBarAnim = new AnimatorSet();
        showBarAnim.playTogether(showAnim);
        showBarAnim.setDuration(ANIM_DURATION);
        showBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });
        if (!showBarAnim.isRunning()) {
            showBarAnim.start();
        }
    }


    /**
     * 显示最小化的播放器
     */
    public void showForFeedImmiate() {
        // Sets visibility at once without a fade; isHide follows through the setVisibility
        // override.
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏最小化的播放器
     */
    public void hideForFeedImmiate() {
        setVisibility(INVISIBLE);
    }

    /**
     * 正在播放时
     */
    public void showPlaying() {
        playRotationAnimate();
    }

    /**
     * 已暂停
     */
    public void showPaused() {
        pauseRotationAnimate();
    }

    /**
     * 结束
     */
    public void stopPlayingAnim() {
        stopRotationAnimate();
    }


    /**
     * 是否正在播放
     */
    public boolean isRunning() {
        // True only while the rotation animator runs, so a paused or stopped badge reports false.
        return rotationAnimate != null && rotationAnimate.isRunning();
    }

    /**
     * 页面不可见时
     */
    public void onPause() {
        // Only gates note spawning; the rotation itself keeps running.
        isPause = true;
    }

    /**
     * 页面可见时
     */
    public void onResume() {
        isPause = false;

    }

    public void onDestory() {

    }

    /**
     * 旋转方法
     */
    public void playRotationAnimate() {
        // The first call builds a linear 0→360° turn every 6 s that repeats forever. Later calls
        // after a pause restart from the saved angle so the avatar does not jump: paused at 135°,
        // it resumes over 135→495°, and each repeat looks the same as 0→360°.
        if (rotationAnimate == null) {
            rotationAnimate = ObjectAnimator.ofFloat(flFloatContainer, View.ROTATION, 0f, 360f);
            rotationAnimate.setInterpolator(new LinearInterpolator());
            rotationAnimate.setDuration(6000);
            rotationAnimate.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimate.addUpdateListener(valueAnim);
            rotationAnimate.start();
        } else if (!rotationAnimate.isRunning()) {
            rotationAnimate.setFloatValues(currentRotation, currentRotation + 360);
            rotationAnimate.start();
        }
    }

    /**
     * 停止
     */
    public void stopRotationAnimate() {
        // Unlike pause, this resets the container and the saved angle to 0, so the next play
        // starts upright.
        if (rotationAnimate != null) {
            rotationAnimate.cancel();
        }
        flFloatContainer.setRotation(0);
        currentRotation = 0;
    }

    /**
     * 暂停
     */
    public void pauseRotationAnimate() {
        // cancel leaves the container at its current angle, which currentRotation already holds
        // for the next play.
        if (rotationAnimate != null) {
            rotationAnimate.cancel();
        }
    }

    /**
     * 记录当前角度
     */
    private int currentRotateValuse = -1;
    /**
     * Runs on every rotation frame, so note spawning is driven by the rotation animator and halts
     * whenever that animator is paused or stopped.
     */
    private ValueAnimator.AnimatorUpdateListener valueAnim = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentRotation = (float) animation.getAnimatedValue();
            currentRotateValuse = (int) currentRotation;
            if (!isPause) {
                notifyAnim();
            }
        }
    };

    /**
     * Spawns at most one note per call. It skips when the container is missing or
     * ActionThrottle.isFastClick(1000L) returns true, and it animates only when a status listener
     * is set.
     */
    private void notifyAnim() {
        if (flMusicNoteContainer == null) {
            return;
        }
        if (ActionThrottle.isFastClick(1000L)) {
            return;
        }
        if (startP == null || controlP == null || endP == null) {
            startP = new Point();
            controlP = new Point();
            endP = new Point();
            if (currentRotateValuse != -1) {
                notifyAnim();
            }
        }
        int containerWidth = flMusicNoteContainer.getWidth();
        // A width of 0 (not laid out yet) falls back to 20 dp. With density 3 and width 180 px,
        // endX = 180 − 45 = 135, and the note's x is drawn from RandomUtil between 1 and 135.
        int endX = (containerWidth == 0 ? SizeUtils.dp2px(20) : containerWidth) - SizeUtils.dp2px(15);
        int num = RandomUtil.randomInRange(1, endX == 0 || endX == 1 ? SizeUtils.dp2px(20) : endX);
        // All three points share the same x; the note starts at the container's bottom edge and
        // ends at y 0, and the control point also sits at y 0.
        startP.set(num, flMusicNoteContainer.getHeight());
        controlP.set(num, 0);
        endP.set(num, 0);
        if (onStatusListener != null) {
            musicFloatAnim(startP, controlP, endP);
        }
    }


    private int addNum = 1;//用于交替音符图片

    private void musicFloatAnim(Point startP, Point controlP, Point endP) {
        if (startP == null || controlP == null || endP == null || flMusicNoteContainer == null) {
            return;
        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        Logger.info(TAG, "musicFloatAnim startP.x" + startP.x + ",startP.y = " + startP.y + ",controlP.x  = " + controlP.x + ",controlP.y = " + controlP.y + ",endP.x  = " + endP.x + ",endP.y" + endP.y);

        // Each note is a new ImageView added to the container and removed when its path animation
        // ends, so notes do not pile up.
        final ImageView noteView = new ImageView(getContext());

        noteView.setX(startP.x);
        noteView.setY(startP.y);
        // One WRAP_CONTENT LayoutParams instance is shared by every note.
        if (noteLayoutParams == null) {
            noteLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        flMusicNoteContainer.addView(noteView, noteLayoutParams);
        // addNum starts at 1, so the first note uses icon_float_music2 and later notes alternate
        // between the two images.
        noteView.setImageDrawable(addNum % 2 == 0 ? getContext().getApplicationContext().getResources().getDrawable(R.drawable.icon_float_music1) : getContext().getApplicationContext().getResources().getDrawable(R.drawable.icon_float_music2));
        addNum++;

        PointF startF = new PointF(startP.x, startP.y);
        PointF controlF = new PointF(controlP.x, controlP.y);
        PointF endF = new PointF(endP.x, endP.y);

        ValueAnimator anim = ValueAnimator.ofObject(new BezierEvaluator(controlF), startF, endF);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                if (noteView != null) {
                    noteView.setX(pointF.x);
                    noteView.setY(pointF.y);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flMusicNoteContainer.removeView(noteView);
            }
        });
        // The fade starts 200 ms in; the set's 2500 ms duration and linear interpolator apply to
        // all four animators, which run together.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(noteView, View.ALPHA, 1, 0f);
        alphaAnimator.setStartDelay(200);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(noteView, View.SCALE_X, 0.8f, 1.2f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(noteView, View.SCALE_Y, 0.8f, 1.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, alphaAnimator, scaleAnimatorX, scaleAnimatorY);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(2500);
        animatorSet.setStartDelay(0);
        animatorSet.start();
    }

    public void setOnStatusListener(OnStatusListener l) {
        this.onStatusListener = l;
    }

    /**
     * Only clicks are reported; setting a listener also enables note spawning in notifyAnim.
     */
    public interface OnStatusListener {
        void onClick();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            isHide = false;
        } else {
            isHide = true;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * On detach the floating notes are removed and the listener is dropped, which also stops note
     * spawning. The rotation is reset and its animator is discarded, so a later play builds a new
     * one. Both fades are cancelled and then have their listeners removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flMusicNoteContainer.removeAllViews();
        onStatusListener = null;
        stopPlayingAnim();
        if (rotationAnimate != null) {
            rotationAnimate.cancel();
            rotationAnimate.removeAllUpdateListeners();
            rotationAnimate.removeAllListeners();
            rotationAnimate = null;
        }
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
            hideBarAnim.removeAllListeners();
        }
        if (showBarAnim != null) {
            showBarAnim.cancel();
            showBarAnim.removeAllListeners();
        }
    }
}
