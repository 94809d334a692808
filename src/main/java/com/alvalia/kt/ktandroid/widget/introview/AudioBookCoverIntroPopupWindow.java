/*
 * Shows a one-time full-screen coach mark over the on-screen area of a given view, pointing at it
 * with an arrow and a text prompt. register checks and clears a preference flag, posts
 * construction to the view's queue and tells the listener through onShow. The constructor takes
 * the view's global visible rect as the target, builds a dimmed background bitmap with that rect
 * erased, adds the arrow, the text and a transparent handle over the rect, then shows itself.
 * Tapping the handle dismisses the popup and then calls onNextClick.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AudioBookCoverIntroPopupWindow extends PopupWindow {

    /**
     * Preference key for the one-time flag; it is separate from the console guide's key, so each
     * guide is tracked on its own.
     */
    private static final String IS_INTRO_NEED_SHOW = "audiobookcoverintro";

    private Context mContext;
    private View mTargetView;
    private IntroViewListener introViewListener;
    private Rect targetRect;

    /**
     * 用于外部初始化,使用前先判断是否需要显示
     */
    public static void register(final Context context, final View position, final IntroViewListener introViewListener) {
        if (isIntroNeedShow()) {
            position.post(() -> {
                new AudioBookCoverIntroPopupWindow(context, position)
                        .setIntroViewListener(introViewListener);
            });
            // onShow runs right after construction is scheduled, so it fires before the popup
            // exists and even if showing it later fails.
            if (introViewListener != null) {
                introViewListener.onShow();
            }
        }
    }

    /**
     * 判断是否需要显示
     *
     * @return true/false
     */
    public static boolean isIntroNeedShow() {
        // The default of true makes only the first call return true; that call writes false, so
        // any call to this method uses up the single showing.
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
    private AudioBookCoverIntroPopupWindow(Context context, View position) {
        super(context);
        mContext = context;
        mTargetView = position;

        // The rect is read once, when the posted construction runs, in root-window coordinates.
        // Later scrolling or relayout of the target does not move the cut-out or the handle.
        targetRect = new Rect();
        mTargetView.getGlobalVisibleRect(targetRect);
        initView();
    }

    private void initView() {
        final RelativeLayout introViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(introViewContainer);
        ButterKnife.bind(this, introViewContainer);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // The background is the dimmed bitmap with the target rect erased, so the target shows
        // through the overlay.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        setClippingEnabled(false);

        ImageView arrow = new ImageView(mContext);
        arrow.setImageResource(R.drawable.icon_intro_audiobook_arrow);
        introViewContainer.addView(arrow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        // The arrow starts 40dp from the left and 10dp below the target's bottom edge.
        layoutParams.setMargins(DensityUtil.dpToPx(40), targetRect.bottom + DensityUtil.dpToPx(10), 0, 0);
        arrow.setLayoutParams(layoutParams);

        TextView content = new TextView(mContext);
        content.setTextSize(20);
        content.setTextColor(mContext.getResources().getColor(R.color.white));
        content.setText("这里是有声书，向左划试试");
        introViewContainer.addView(content);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The text sits 55dp from the left, below the arrow plus 10 px. For example, with a bottom
        // of 600, 10dp = 30 and an arrow 90 px high, the top margin is 730.
        textLayoutParams.setMargins(DensityUtil.dpToPx(55), targetRect.bottom + DensityUtil.dpToPx(10) + arrow.getDrawable().getIntrinsicHeight() + 10, 0, 0);
        content.setLayoutParams(textLayoutParams);

        // An invisible view sized and placed exactly over the target rect, so only taps on the
        // highlighted area advance the guide.
        View handle = new View(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = targetRect.right - targetRect.left;
        lp.height = targetRect.bottom - targetRect.top;
        lp.leftMargin = targetRect.left;
        lp.topMargin = targetRect.top;
        handle.setLayoutParams(lp);
        introViewContainer.addView(handle);
        // The popup is dismissed before the callback, so onNextClick runs after the overlay is
        // removed; a missing listener still dismisses it.
        handle.setOnClickListener(v -> {
            dismiss();
            if (introViewListener != null) {
                introViewListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The popup is shown only on API 17 and above, and only for a live Activity context. Any
        // exception thrown here, including a failed Activity cast, is caught and ignored, which
        // leaves the popup unshown.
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

    private void makeAnim(final BreathPointView breathPointView) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(breathPointView, "radius", DensityUtil.dpToPx(6), DensityUtil.dpToPx(11));
        anim.setDuration(300);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
    }

    /**
     * 获取蒙层绘制
     */
    private Bitmap getGuideStepSceneArea() {
        // The screen-sized bitmap is filled with the dim colour, and the CLEAR paint erases the
        // target area to full transparency.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.black_alpha_70));
        Paint guidePaint = new Paint();
        guidePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        guidePaint.setAntiAlias(true);
        guidePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above the whole cut-out is rounded, with radii 5dp by 10dp; older
            // versions get a square one.
            canvas.drawRoundRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, DensityUtil.dpToPx(5), DensityUtil.dpToPx(10), guidePaint);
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
     * onShow is called from register when the guide is scheduled; onNextClick is called when the
     * highlighted area is tapped.
     */
    public interface IntroViewListener {
        void onNextClick();

        void onShow();
    }
}
