/*
 * Shows a full-screen popup over an Activity that dims everything except one target view and adds
 * an intro card above it plus a pulsing dot near the target's right edge. `show` waits for the
 * target's layout, measures its window rectangle and builds the popup, which draws its own
 * background and displays itself in the constructor. `isIntroNeedShow` is a separate one-shot
 * check for callers to make before calling `show`. Tapping the dim area only dismisses; tapping
 * the card button or the hole also calls the listener.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortavan.loadingview.library.FastOutSlowInInterpolator;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @desc: 自定义引导view
 */
public class MinePurchasedIntroView extends PopupWindow {
    /**
     * Preference key for this intro's one-shot flag.
     */
    private static final String IS_INTRO_NEED_SHOW = "minePurchasedIntro";
    private Context mContext;
    private Rect targetRect;
    private IntroViewClickListener introViewClickListener;


    public interface IntroViewClickListener {
        void onNextClick();
    }

    /**
     * Shows without checking the stored flag; the caller decides whether to call it, for example
     * via `isIntroNeedShow`. Posting defers measuring until the target has been laid out.
     */
    public static void show(Context context, View targetView, IntroViewClickListener listener) {
        targetView.post(() -> {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            Rect rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + targetView.getWidth();
            rect.bottom = location[1] + targetView.getHeight();
            new MinePurchasedIntroView(context, rect)
                    .setIntroViewClickListener(listener);
        });
    }

    /**
     * Returns true on the first call only and writes false at the same time. Calling it therefore
     * marks the intro as shown even if `show` is never called.
     */
    public static boolean isIntroNeedShow() {
        boolean isNeedShow = PrefUtils.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (isNeedShow) {
            PrefUtils.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }

    /**
     * The context must be an Activity, since `initView` casts it to reach its window.
     */
    public MinePurchasedIntroView(Context mContext, Rect targetRect) {
        super(mContext);
        this.mContext = mContext;
        this.targetRect = targetRect;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // A tap on the dim area closes the intro without calling the listener.
        rootView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window background is the dimmed bitmap with the target cut out; disabling clipping
        // lets the window reach past the usual screen limits.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        setClippingEnabled(false);

        // Not shown for a finishing Activity; the views below are still built.
        if (!((Activity) mContext).isFinishing()) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.layout_intro_mine, null);
        contentView.findViewById(R.id.iv_layout_intro_i_konw).setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Added before its params are read: the inflate used a null parent, so `addView` supplies
        // the RelativeLayout params that the cast expects.
        rootView.addView(contentView);
        RelativeLayout.LayoutParams contentViewLayoutParams =
                (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The card sits 197dp above the target's top. Example: top 1500 and dp2px(197) = 591 give
        // 909.
        int topMargin = targetRect.top - DensityUtil.dp2px(197);
        contentViewLayoutParams.topMargin = topMargin;
        contentViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.setLayoutParams(contentViewLayoutParams);


        // An invisible view over the target rectangle forwards a tap on the hole as "next".
        View checkView = new View(mContext);
        RelativeLayout.LayoutParams checkLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int checkWidth = targetRect.right - targetRect.left;
        int checkHeight = targetRect.bottom - targetRect.top;
        checkLayoutParams.width = checkWidth;
        checkLayoutParams.height = checkHeight;
        checkLayoutParams.leftMargin = targetRect.left;
        checkLayoutParams.topMargin = targetRect.top;
        checkView.setLayoutParams(checkLayoutParams);
        rootView.addView(checkView);
        checkView.setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        // The dot's centre is 15dp left of the target's right edge and 5dp above its vertical
        // centre. Example: right 1040 and centerY 600 at 3px per dp give (995, 585).
        BreathPointView breathPointView = new BreathPointView(mContext, new Point(targetRect.right -
                DensityUtil.dp2px(15), targetRect.centerY() - DensityUtil.dp2px(5)));
        makeAnim(breathPointView);
        rootView.addView(breathPointView);

    }

    /**
     * A screen-sized translucent black bitmap with the target rectangle cleared to transparent by
     * a CLEAR-mode rectangle.
     */
    private Bitmap getGuideStepSceneArea() {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenHeight(), Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(mContext.getResources().
                getColor(R.color.black_alpha_70));

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setAntiAlias(true);
        p.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        canvas.drawRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, p);

        return bitmap;
    }

    private void makeAnim(BreathPointView breathPointView) {
        // Animating the "radius" property calls a matching float setter on BreathPointView by
        // reflection. It runs between 6dp and 11dp.
        ObjectAnimator mLogoObjectAnim = ObjectAnimator.ofFloat(breathPointView, "radius", DensityUtil.dp2px(6),
                DensityUtil.dp2px(11));
        mLogoObjectAnim.setDuration(300);
        mLogoObjectAnim.setInterpolator(new FastOutSlowInInterpolator());
        // With REVERSE and INFINITE repeats, the radius grows for 300 ms, shrinks for 300 ms, and
        // repeats.
        mLogoObjectAnim.setRepeatMode(ValueAnimator.REVERSE);
        mLogoObjectAnim.setRepeatCount(ValueAnimator.INFINITE);
        // The endless animator is cancelled when the dot leaves the window, such as on dismiss, so
        // it stops driving a detached view.
        breathPointView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mLogoObjectAnim.cancel();
            }
        });
        // Started before the view is added; the detach listener still fires because it is
        // registered first.
        mLogoObjectAnim.start();
    }

    private void setIntroViewClickListener(IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }


}
