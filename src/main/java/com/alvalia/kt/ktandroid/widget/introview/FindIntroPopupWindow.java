/*
 * Shows a one-time full-screen guide that dims the screen except for a rounded hole around a
 * target view, with a dashed arrow, a caption and a pulsing point beside it. register consumes a
 * stored flag, then posts to the view so its window position is read after layout, and builds the
 * popup from that rectangle. The constructor draws the mask, shows the popup over the decor view
 * and then adds the children, all placed by margins taken from the same rectangle. Tapping the
 * hole dismisses the popup and forwards the tap to the listener.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortavan.loadingview.library.FastOutSlowInInterpolator;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FindIntroPopupWindow extends PopupWindow {

    /**
     * Key of the show-once flag; an absent entry reads as true, so the guide is offered until the
     * first check clears it.
     */
    private static final String IS_INTRO_NEED_SHOW = "discoverIntroShow";
    private Context mContext;
    /**
     * Target bounds in window coordinates; every child position is an offset from this rectangle,
     * which matches the popup because it is shown at 0,0 on the decor view.
     */
    private Rect targetRect;

    private IntroViewClickListener introViewClickListener;

    public static void register(final Context context, final View view, final IntroViewClickListener listener) {
        // The flag is consumed here, before the posted runnable runs, so the guide is not offered
        // again even if building the window later fails.
        if (isIntroNeedShow()) {
            // Posting defers the measurement until after the pending layout pass; read directly,
            // location and size could still be zero.
            view.post(() -> {
                int[] location = new int[2];
                view.getLocationInWindow(location);

                Rect rect = new Rect();
                // Example: a 200 by 120 px view at (40, 900) in the window gives the rectangle
                // (40, 900, 240, 1020).
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + view.getWidth();
                rect.bottom = location[1] + view.getHeight();
                FindIntroPopupWindow popupWindow = new FindIntroPopupWindow(context, rect);
                popupWindow.setIntroViewClickListener(listener);
            });
        }
    }

    /**
     * Reads the flag with a default of true and, when it is set, writes false under the same key
     * before returning true, so the check itself uses up the one showing.
     */
    private static boolean isIntroNeedShow() {
        boolean isShow = SpHelper.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (isShow) {
            SpHelper.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }

    public FindIntroPopupWindow(Context context, Rect rect) {
        super(context);
        mContext = context;
        targetRect = rect;
        initView();
    }

    private void initView() {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(relativeLayout);
        ButterKnife.bind(this, relativeLayout);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup background is the screen-sized mask bitmap; the content layout and its
        // children are drawn on top of it.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        // Without clipping the window is not clamped to the screen bounds, so its origin stays at
        // the decor view's 0,0.
        setClippingEnabled(false);
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        //箭头虚线
        ImageView arrowImage = new ImageView(mContext);
        arrowImage.setImageResource(R.drawable.icon_intro_find_dash);
        //加入父布局
        relativeLayout.addView(arrowImage);
        //设置位置
        RelativeLayout.LayoutParams arrowImageParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        // The arrow's top-left corner starts at the target's right edge and vertical centre.
        arrowImageParams.setMargins(targetRect.right, targetRect.centerY(), 0, 0);
        arrowImage.setLayoutParams(arrowImageParams);


        //文字
        TextView textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setText(R.string.intro_find_content);
        //加入父布局
        relativeLayout.addView(textView);
        //设置位置
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The caption starts where the arrow drawable ends: right + arrow width across, centreY +
        // arrow height + 10 raw pixels down; with the rectangle above and a 60 by 80 px arrow the
        // margins are (300, 1050).
        textParams.setMargins(targetRect.right + arrowImage.getDrawable().getIntrinsicWidth(), targetRect.centerY() + arrowImage.getDrawable().getIntrinsicHeight() + 10, 0, 0);
        textView.setLayoutParams(textParams);


        //设置一个点击事件
        View vClick = new View(mContext);
        RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent view covering exactly the hole, so only taps on the highlighted target
        // advance the guide.
        clickParams.width = targetRect.right - targetRect.left;
        clickParams.height = targetRect.bottom - targetRect.top;
        clickParams.leftMargin = targetRect.left;
        clickParams.topMargin = targetRect.top;
        vClick.setLayoutParams(clickParams);
        relativeLayout.addView(vClick);
        vClick.setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        //呼吸灯
        Point breathPoint = new Point(targetRect.right - DensityUtil.dp2px(15), targetRect.centerY() - DensityUtil.dp2px(5));
        BreathPointView breathPointView = new BreathPointView(mContext, breathPoint);
        //设置动画
        makeAnim(breathPointView);
        //加入父布局
        relativeLayout.addView(breathPointView);
    }

    private Bitmap getGuideStepSceneArea() {
        // The bitmap is sized to the full screen so the hole drawn in window coordinates lands
        // over the target.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        //遮罩颜色
        int maskColor = mContext.getResources().getColor(R.color.black_alpha_70);
        canvas.drawColor(maskColor);
        //画笔配置
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // CLEAR zeroes every pixel the paint covers, punching a fully transparent hole in the
        // mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //挖洞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, DensityUtil.dp2px(5), DensityUtil.dp2px(5), paint);
        } else {
            canvas.drawRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, paint);
        }
        return bitmap;
    }


    /**
     * 设置扩散动画
     */
    private void makeAnim(BreathPointView view) {
        // Radius swings between 6dp and 11dp, 300 ms each way, until dismissed; the target needs a
        // float "radius" setter.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "radius", DensityUtil.dp2px(6), DensityUtil.dp2px(11));
        anim.setDuration(300);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        // start() already ran before the view was attached, so the first attach finds it started
        // and does nothing; cancelling on detach stops the infinite animator once the content
        // leaves the window, and a later attach restarts it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!anim.isStarted()) {
                    anim.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                anim.cancel();
            }
        });
    }

    public interface IntroViewClickListener {
        void onNextClick();
    }

    private void setIntroViewClickListener(IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }
}
