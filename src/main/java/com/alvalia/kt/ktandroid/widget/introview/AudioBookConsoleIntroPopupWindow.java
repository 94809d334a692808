/*
 * Shows a one-time full-screen coach mark that teaches an upward swipe on a console area at the
 * bottom of the screen. register shows it only while a preference flag is still true, and reading
 * that flag clears it; show skips the check. Both post construction to the given view's queue, and
 * the constructor builds and shows the popup in one go. A dimmed bitmap with the target band
 * erased becomes the window background, and a hint image, a text, a pulsing BreathPointView and a
 * transparent touch handle are placed relative to targetRect. An upward swipe over the handle
 * posts a "FRESH_MAN_GUIDE_DONE" event on EventBus, calls the listener and dismisses the popup.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortavan.loadingview.library.FastOutSlowInInterpolator;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import org.greenrobot.eventbus.EventBus;

public class AudioBookConsoleIntroPopupWindow extends PopupWindow {

    /**
     * Preference key for the one-time flag; once it has been set to false, register never shows
     * this guide again.
     */
    private static final String IS_INTRO_NEED_SHOW = "audiobookcatelogintro";

    private Context mContext;
    private View mTargetView;
    private IntroViewListener introViewListener;
    private Rect targetRect;
    /**
     * Touch positions inside the handle view: mPosX/mPosY are set on ACTION_DOWN and
     * mCurPosX/mCurPosY on each ACTION_MOVE, and ACTION_UP compares the Y values.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 200;

    /**
     * 用于外部初始化,使用前先判断是否需要显示
     */
    public static void register(final Context context, final View position, final IntroViewListener introViewListener) {
        // isIntroNeedShow clears the flag as it returns true, so the one showing is used up here
        // even if the popup later fails to appear.
        if (isIntroNeedShow()) {
            // Construction, which also shows the window, runs later from the view's message queue
            // rather than inside this call.
            position.post(() -> {
                new AudioBookConsoleIntroPopupWindow(context, position)
                        .setIntroViewListener(introViewListener);
            });
        }
    }

    /**
     * 不需要判断，直接显示
     */
    public static void show(final Context context, final View position, final IntroViewListener introViewListener) {
        // Leaves the preference flag untouched, so this works after the one-time showing has been
        // used up.
        position.post(() -> {
            new AudioBookConsoleIntroPopupWindow(context, position)
                    .setIntroViewListener(introViewListener);
        });
    }

    /**
     * 判断是否需要显示
     *
     * @return true/false
     */
    public static boolean isIntroNeedShow() {
        // The default of true makes the first call return true and write false; each later call
        // returns false. Calling it only to check therefore uses up the showing.
        boolean isFirst = PrefUtils.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (isFirst) {
            PrefUtils.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }

    /**
     * 初始化
     */
    private AudioBookConsoleIntroPopupWindow(Context context, View position) {
        super(context);
        mContext = context;
        mTargetView = position;

        // The target band is fixed to the bottom of the screen and does not depend on the position
        // view. For example, with a 1080x1920 screen, a 60 px status bar, dpToPx(10) = 30 and
        // dpToPx(79) = 237, it spans left 30, top 1623, right 1050, bottom 1860.
        targetRect = new Rect(DensityUtil.dpToPx(10), ScreenUtil.getScreenHeight() - StatusBarUtil.getStatusBarHeight() - DensityUtil.dpToPx(79), ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(10), ScreenUtil.getScreenHeight() - StatusBarUtil.getStatusBarHeight());
        // initView reads targetRect for both the mask and the child placement, so the rect has to
        // be set first.
        initView();
    }

    private void initView() {
        final RelativeLayout introViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(introViewContainer);
        ButterKnife.bind(this, introViewContainer);
        // The popup fills the screen, and turning clipping off lets the window extend past the
        // screen edges.
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        setClippingEnabled(false);

        ImageView finger = new ImageView(mContext);
        finger.setImageResource(R.drawable.icon_intro_audiobook_dash2);
        introViewContainer.addView(finger);
        // addView without params gives the child default RelativeLayout.LayoutParams, which is why
        // this cast succeeds.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) finger.getLayoutParams();
        // Puts the hint image's bottom 40dp above the band. With top 1623, 40dp = 120 and an image
        // 150 px high, the top margin is 1353.
        layoutParams.setMargins(DensityUtil.dpToPx(70), targetRect.top - DensityUtil.dpToPx(40) - finger.getDrawable().getIntrinsicHeight(), 0, 0);
        finger.setLayoutParams(layoutParams);

        TextView content = new TextView(mContext);
        content.setTextSize(20);
        content.setTextColor(mContext.getResources().getColor(R.color.white));
        content.setText("上下滑动操作台试试");
        introViewContainer.addView(content);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The text starts just right of the hint image and sits 25dp higher than it.
        textLayoutParams.setMargins(DensityUtil.dpToPx(70) + finger.getDrawable().getIntrinsicWidth(), targetRect.top - DensityUtil.dpToPx(40) - DensityUtil.dpToPx(25) - finger.getDrawable().getIntrinsicHeight(), 0, 0);
        content.setLayoutParams(textLayoutParams);

        // An invisible view sized and placed exactly over targetRect, so only touches on the band
        // are handled.
        View handle = new View(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = targetRect.right - targetRect.left;
        lp.height = targetRect.bottom - targetRect.top;
        lp.leftMargin = targetRect.left;
        lp.topMargin = targetRect.top;
        handle.setLayoutParams(lp);
        introViewContainer.addView(handle);
        handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    // With a press at y = 300 and the last move at y = 50, the difference is -250,
                    // which is upward and beyond 200 px, so the guide completes; a 150 px upward
                    // swipe does not.
                    case MotionEvent.ACTION_UP:
                        // only an upward swipe finishes the guide
                        if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > FLING_MIN_VELOCITY)) {
                            // Without a listener, even a valid swipe leaves the popup open and
                            // posts no event.
                            if (introViewListener != null) {
                                EventBus.getDefault().post("FRESH_MAN_GUIDE_DONE");
                                introViewListener.onNextClick();
                                dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, so the handle keeps receiving the MOVE and
                // UP events of the same gesture.
                return true;
            }
        });

        // The pulsing point is built with a point 65dp from the left and 30dp above the band's
        // top.
        BreathPointView breathPointView = new BreathPointView(mContext, new Point(DensityUtil.dpToPx(65), targetRect.top - DensityUtil.dpToPx(30)));

        //动画效果，关联到view
        //伸缩
        makeAnim(breathPointView);
        introViewContainer.addView(breathPointView);
        // The popup is shown only on API 17 and above, and only when the context is a live
        // Activity. Any exception thrown here, including a failed Activity cast, is caught and
        // ignored, which leaves the popup unshown.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mContext != null && (!((Activity) mContext).isDestroyed())
                        && !((Activity) mContext).isFinishing()) {
                    showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    private Rect getViewAbsRect(View view) {
        int[] location = new int[2];

        view.getLocationInWindow(location);

        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());

        return rect;
    }

    /**
     * ObjectAnimator drives the "radius" property by calling a setRadius(float) setter on the
     * target, between 6dp and 11dp. Each pass takes 300 ms and reverses forever, so cancelling on
     * dismiss is what stops it.
     */
    private void makeAnim(final BreathPointView breathPointView) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(breathPointView, "radius", DensityUtil.dpToPx(6), DensityUtil.dpToPx(11));
        anim.setDuration(300);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        setOnDismissListener(anim::cancel);
    }

    /**
     * 获取蒙层绘制
     */
    private Bitmap getGuideStepSceneArea() {
        // The screen-sized bitmap is filled with the dim colour, and the CLEAR paint then erases
        // pixels to full transparency wherever it draws.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.black_alpha_70));
        Paint guidePaint = new Paint();
        guidePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        guidePaint.setAntiAlias(true);
        guidePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounds corners with radii 8dp by 5dp, then clears a plain rectangle from 40 px below
            // the top down to the bottom, which squares off the lower corners so only the top
            // corners stay rounded.
            canvas.drawRoundRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, DensityUtil.dpToPx(8), DensityUtil.dpToPx(5), guidePaint);
            canvas.drawRect(targetRect.left, targetRect.top + 40, targetRect.right, targetRect.bottom, guidePaint);
        } else {
            canvas.drawRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, guidePaint);
        }
        return bitmap;
    }

    /**
     * 设置回调
     */
    private void setIntroViewListener(IntroViewListener introViewListener) {
        this.introViewListener = introViewListener;
    }

    /**
     * Callback fired once when a valid upward swipe finishes the guide.
     */
    public interface IntroViewListener {
        void onNextClick();
    }
}
