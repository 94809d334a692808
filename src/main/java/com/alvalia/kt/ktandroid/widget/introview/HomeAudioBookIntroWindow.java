/*
 * Shows a one-time full-screen guide that dims the screen except for a fixed rounded band, with a
 * dashed arrow, a caption and a pulsing point placed below the band. The band comes from constant
 * dp offsets and the screen width, not from the passed view, which is used to post construction
 * and is stored. register consumes a stored flag, calls onShow, and posts construction; the
 * constructor draws the mask, adds the children and shows the popup last, only if the activity is
 * still alive. Tapping the band dismisses the popup and forwards the tap.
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

/**
 * Description :有声书引导
 */
public class HomeAudioBookIntroWindow extends PopupWindow {

    /**
     * Key of the show-once flag; an absent entry reads as true.
     */
    private static final String IS_INTRO_NEED_SHOW = "homeAudioIntroShow";

    private Context mContext;
    private View mTargetView;
    private Rect targetRect;

    private IntroViewListener introViewListener;

    public static void register(Context context, View target, IntroViewListener listener) {
        // The flag is consumed before posting, so the guide is offered at most once whether or not
        // the window is later shown.
        if (isIntroNeedShow()) {
            target.post(() -> {
                HomeAudioBookIntroWindow audioBookIntroWindow = new HomeAudioBookIntroWindow(context, target);
                audioBookIntroWindow.setIntroViewListener(listener);
            });
            // onShow runs synchronously as soon as the flag passes, before the posted runnable has
            // built the window, and also when the later show is skipped.
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public static boolean isIntroNeedShow() {
        boolean isShow;
        isShow = SpHelper.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (isShow) {
            SpHelper.putValue(IS_INTRO_NEED_SHOW, false);//修改为false下次不再展示
            return true;
        }
        return false;
    }

    /**
     * Private: instances come only from the runnable posted by register.
     */
    private HomeAudioBookIntroWindow(Context context, View mTarget) {
        super(context);
        mContext = context;
        mTargetView = mTarget;
        // The band spans 5dp to screen width minus 5dp across and 191dp to 328dp down, so it is
        // 137dp tall and 10dp narrower than the screen.
        targetRect = new Rect(DensityUtil.dp2px(5), DensityUtil.dp2px(191), ScreenUtil.getScreenWidth() - DensityUtil.dp2px(5), DensityUtil.dp2px(328));
        initView();
    }

    private void initView() {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(relativeLayout);
        ButterKnife.bind(this, relativeLayout);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The mask bitmap becomes the popup background; children are drawn above it.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        // Without clipping the window keeps its origin at the decor view's 0,0, matching the
        // band's screen coordinates.
        setClippingEnabled(false);

        //箭头虚线
        ImageView arrowImage = new ImageView(mContext);
        arrowImage.setImageResource(R.drawable.icon_intro_find_dash);
        //加入父布局
        relativeLayout.addView(arrowImage);
        //设置位置
        RelativeLayout.LayoutParams arrowImageParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        // The arrow sits 70dp from the left and 28dp below the band.
        arrowImageParams.setMargins(DensityUtil.dp2px(70), targetRect.bottom + DensityUtil.dp2px(28), 0, 0);
        arrowImage.setLayoutParams(arrowImageParams);


        //文字
        TextView textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setText("点击进入有声书");
        //加入父布局
        relativeLayout.addView(textView);
        //设置位置
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Caption margins: left = 65dp + arrow width, top = band bottom + 25dp + arrow height + 10
        // raw pixels; with a 60 by 80 px arrow that is 65dp + 60 px across and 353dp + 90 px down.
        textParams.setMargins(DensityUtil.dp2px(65) + arrowImage.getDrawable().getIntrinsicWidth(), targetRect.bottom + DensityUtil.dp2px(25) + arrowImage.getDrawable().getIntrinsicHeight() + 10, 0, 0);
        textView.setLayoutParams(textParams);


        //设置一个点击事件
        View vClick = new View(mContext);
        RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tap area is exactly the band: screen width minus 10dp wide, 137dp tall, at (5dp,
        // 191dp).
        clickParams.width = targetRect.right - targetRect.left;
        clickParams.height = targetRect.bottom - targetRect.top;
        clickParams.leftMargin = targetRect.left;
        clickParams.topMargin = targetRect.top;
        vClick.setLayoutParams(clickParams);
        relativeLayout.addView(vClick);
        vClick.setOnClickListener(view -> {
            // Dismissing first means onNextClick runs with the guide already closing.
            dismiss();
            if (introViewListener != null) {
                introViewListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        //呼吸灯
        Point breathPoint = new Point(DensityUtil.dp2px(65), targetRect.bottom + DensityUtil.dp2px(15));
        BreathPointView breathPointView = new BreathPointView(mContext, breathPoint);
        //设置动画
        makeAnim(breathPointView);
        //加入父布局
        relativeLayout.addView(breathPointView);
        //显示
        try {
            // isDestroyed exists only from API 17, so below that the popup is built but not shown;
            // it is also skipped for a finishing or destroyed activity, and an exception from the
            // cast or the show is caught, leaving it unshown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Activity activity = (Activity) mContext;
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取目标绝对坐标
     */
    private Rect getViewAbsRect(View view) {
        // Location is relative to the window and the size is the measured one, so the result
        // reflects the last measure pass rather than the final layout.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        return rect;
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
        // Cancelling on dismiss stops the infinite animator when the guide closes; it replaces any
        // other dismiss listener on this popup.
        setOnDismissListener(anim::cancel);
    }

    private Bitmap getGuideStepSceneArea() {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        //遮罩颜色
        int maskColor = mContext.getResources().getColor(R.color.black_alpha_70);
        // Fills the whole bitmap with the translucent mask colour before the hole is cut.
        canvas.drawColor(maskColor);
        //画笔配置
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // CLEAR zeroes every pixel the paint covers, leaving the band fully transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //挖洞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, DensityUtil.dp2px(5), DensityUtil.dp2px(5), paint);
        } else {
            canvas.drawRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, paint);
        }
        return bitmap;
    }

    public interface IntroViewListener {
        /**
         * Called from register when the flag is consumed, not when the window appears.
         */
        void onShow();

        /**
         * Called after the popup is dismissed by a tap on the band.
         */
        void onNextClick();
    }

    private void setIntroViewListener(IntroViewListener listener) {
        this.introViewListener = listener;
    }
}
