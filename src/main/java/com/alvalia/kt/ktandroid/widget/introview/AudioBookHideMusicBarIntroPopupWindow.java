/*
 * Builds a full-window guide popup that dims the screen, cuts a rounded hole over a fixed screen
 * region, and points at that region with a dashed arrow, a caption and a pulsing dot. show() posts
 * construction to the given view's queue. The constructor fixes targetRect first, and initView()
 * then uses it for the background bitmap, every child's position and a transparent click target
 * laid exactly over the hole. Tapping that target dismisses the popup, which also cancels the
 * pulse, and then calls the listener. isIntroNeedShow() is a separate check-and-clear on a stored
 * flag that this class never calls itself.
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
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AudioBookHideMusicBarIntroPopupWindow extends PopupWindow {


    /**
     * Preference key read and cleared by isIntroNeedShow(). The other two guide popups in this
     * package use the identical string, so all three share one stored flag.
     */
    private static final String IS_INTRO_NEED_SHOW = "audiobookcatelogintro";
    private Context mContext;
    private Rect targetRect ;
    private View mTargetView;

    /**
     * The popup is built and shown on a later UI-thread turn. The listener is attached in the same
     * runnable, right after the constructor has already called showAtLocation. No click can be
     * handled between those two calls, because both run in one turn.
     */
    public static void show(final Context context, View view, final IntroViewListener listener){
        view.post(() -> new AudioBookHideMusicBarIntroPopupWindow(context, view).setIntroViewListener(listener));
    }

    /**
     * 首次调用时记录引导已展示，仅首次结果为 true
     */
    public static boolean isIntroNeedShow() {
        // A key that was never written reads as true. It is set to false before true is returned,
        // so every later call, from any of the three classes, gets false.
        if (PrefUtils.getBoolean(IS_INTRO_NEED_SHOW, true)) {
            PrefUtils.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }




    private AudioBookHideMusicBarIntroPopupWindow(Context context, View view) {
        super(context);
        mContext = context;
        mTargetView = view;
        //播放器区域的Rect为硬编码
        targetRect = new Rect(DensityUtil.dp2px(10), DensityUtil.dp2px(142) + StatusBarUtil.getStatusBarHeight(), ScreenUtil.getScreenWidth() - DensityUtil.dp2px(16), ScreenUtil.getScreenHeight()  - StatusBarUtil.getNavigationBarHeight()- DensityUtil.dp2px(127));

        // initView reads targetRect, so it must run after the assignment above. Example: if dp2px
        // returns 30, 426, 48 and 381 for 10, 142, 16 and 127, the status bar is 72 px, the
        // navigation bar is 126 px and the screen is 1080x2340, then the rect is (30, 498, 1032,
        // 1833).
        initView();
    }


    /**
     * 弹框按步骤的主体布局
     */
    private void initView(){
        // The cast requires the inflated layout's root to be a RelativeLayout, because every
        // margin below is set through RelativeLayout.LayoutParams.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getGuideStepSceneArea());
        setBackgroundDrawable(bitmapDrawable);
        // The screen-sized hole bitmap is the background. With clipping disabled the window may
        // extend past the screen bounds, so its origin can line up with the screen coordinates
        // held in targetRect.
        setClippingEnabled(false);

        ImageView dashArrow = new ImageView(mContext);
        dashArrow.setImageResource(R.drawable.icon_intro_audiobook_dash3);
        contentView.addView(dashArrow);
        // This is non-null only because addView ran first and gave the arrow default
        // RelativeLayout params.
        RelativeLayout.LayoutParams dashLayoutParamas = (RelativeLayout.LayoutParams)dashArrow.getLayoutParams();
        // Puts the arrow's right edge 80dp in from the screen's right edge and its bottom edge
        // 15dp above the hole, the same height as the pulsing dot's centre.
        dashLayoutParamas.setMargins(ScreenUtil.getScreenWidth() - DensityUtil.dp2px(80) - dashArrow.getDrawable().getIntrinsicWidth(),
                targetRect.top - DensityUtil.dp2px(15) - dashArrow.getDrawable().getIntrinsicHeight(),
                0, 0);
        dashArrow.setLayoutParams(dashLayoutParamas);

        TextView textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setText("点击播放器上方区域试试");
        contentView.addView(textView);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // Subtracting 45dp instead of 15dp places the caption's top 30dp above the arrow's top.
        textLayoutParams.setMargins(DensityUtil.dp2px(65),
                targetRect.top - DensityUtil.dp2px(45) - dashArrow.getDrawable().getIntrinsicHeight(),
                0, 0);
        textView.setLayoutParams(textLayoutParams);

        View targetClickView = new View(mContext);
        RelativeLayout.LayoutParams targetClickViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click target has the hole's exact bounds, so only taps inside the cleared area
        // advance the guide.
        targetClickViewParams.width = targetRect.right - targetRect.left;
        targetClickViewParams.height = targetRect.bottom - targetRect.top;
        targetClickViewParams.leftMargin = targetRect.left;
        targetClickViewParams.topMargin = targetRect.top;

        targetClickView.setLayoutParams(targetClickViewParams);
        contentView.addView(targetClickView);

        targetClickView.setOnClickListener((View v) ->{
            // Dismissing first fires the dismiss listener set in makeAnim, which stops the pulse
            // before the caller's callback runs.
            dismiss();
            if (introViewListener != null) {
                introViewListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });


        BreathPointView breathPointView = new BreathPointView(mContext, new Point(ScreenUtil.getScreenWidth()-DensityUtil.dp2px(65), targetRect.top - DensityUtil.dp2px(15)));
        makeAnim(breathPointView);
        contentView.addView(breathPointView);
        // If the context is not an Activity, the cast throws and the empty catch leaves the popup
        // unshown. Below JELLY_BEAN_MR1, showAtLocation is never reached.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) mContext == null) || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                    return;
                }
                showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            }
        }catch (Exception e){

        }
    }

    private Rect getViewAbsRect(View view) {
        int[] location = new int[2] ;
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(),  location[1] + view.getMeasuredHeight());
        return rect;
    }

    /**
     * 呼吸小圆点
     */
    private void makeAnim(BreathPointView breathPointView){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(breathPointView, "radius"
                , DensityUtil.dp2px(6), DensityUtil.dp2px(11))
                .setDuration(300);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        // A PopupWindow holds a single dismiss listener. Replacing this one would leave the
        // infinite animator running after dismissal.
        setOnDismissListener(objectAnimator::cancel);
    }

    /**
     * 半透明遮罩背景，目标区域镂空
     */
    private Bitmap getGuideStepSceneArea(){
        //新建画布
        Bitmap bgBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        // ARGB_4444 keeps an alpha channel, which the CLEAR mode below needs in order to leave
        // transparent pixels.
        Canvas canvas = new Canvas(bgBitmap);
        //画布上一共两层 第一层是颜色背景层，遮盖除了透明区域（也就是doView）的部分。
        canvas.drawColor(mContext.getResources().getColor(R.color.black_alpha_70));

        //第二层是doView,并且利用Xfermode绘制为透明，然后DoView就能出现了
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // CLEAR zeroes every pixel under the shape, so only the shape's geometry matters, not the
        // paint colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The float-coordinate drawRoundRect overload exists only from LOLLIPOP, so older devices
        // get a square-cornered hole of the same bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom,DensityUtil.dp2px(5),DensityUtil.dp2px(5), paint);
        } else {
            canvas.drawRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, paint);
        }

        return bgBitmap;
    }


    /**
     * 监听事件
     */
    private void setIntroViewListener( IntroViewListener listener){
        introViewListener = listener;
    }

    /**
     * Stays null until setIntroViewListener runs, which is why the click handler checks it.
     */
    private IntroViewListener introViewListener;

    public interface IntroViewListener{
        void onNextClick();
    }
}
