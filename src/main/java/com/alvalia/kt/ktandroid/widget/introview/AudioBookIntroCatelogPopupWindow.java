/*
 * Builds a full-window guide popup that dims the screen and clears a rounded band at a fixed
 * height near the top, with a dashed arrow, a caption and a pulsing dot placed below the band.
 * register() posts the popup only when the stored flag check passes, while show() posts it
 * unconditionally. In both cases construction runs on a later UI-thread turn, and the listener is
 * attached right after. The constructor sets targetRect before initView(), because the background
 * hole, the click target and every child margin derive from it. Tapping the band dismisses the
 * popup, cancels the pulse and calls onNextClick().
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

public class AudioBookIntroCatelogPopupWindow extends PopupWindow {


    /**
     * This is the same key string used by the hide- and show-music-bar guides. Whichever class's
     * isIntroNeedShow() runs first consumes the flag for all three.
     */
    private static final String IS_INTRO_NEED_SHOW = "audiobookcatelogintro";
    private Context mContext;
    private Rect targetRect ;
    private View mTargetView;
    public static void  register(final Context context, View view, final IntroViewListener listener){
        // This call also clears the shared flag, so the guide is posted only while that flag is
        // still set.
        if(isIntroNeedShow()){
            view.post(() -> new AudioBookIntroCatelogPopupWindow(context, view).setIntroViewListener(listener));
        }
    }

    /**
     * Works like register() without the check: the stored flag is neither read nor changed.
     */
    public static void show(final Context context, View view, final IntroViewListener listener){
        view.post(() -> new AudioBookIntroCatelogPopupWindow(context, view).setIntroViewListener(listener));
    }

    /**
     * 首次调用时记录引导已展示，仅首次结果为 true
     */
    public static boolean isIntroNeedShow() {
        // An unwritten key counts as true. The write to false happens before true is returned, so
        // only the first call ever sees true.
        if (PrefUtils.getBoolean(IS_INTRO_NEED_SHOW, true)) {
            PrefUtils.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }




    private AudioBookIntroCatelogPopupWindow(final Context context, View view) {
        super(context);
        mContext = context;
        mTargetView = view;
        //目录区域的Rect为硬编码
        targetRect = new Rect(DensityUtil.dp2px(10), DensityUtil.dp2px(106) + StatusBarUtil.getStatusBarHeight(),
                ScreenUtil.getScreenWidth() - DensityUtil.dp2px(16), DensityUtil.dp2px(156) + StatusBarUtil.getStatusBarHeight());
        // The band spans a fixed height. Example: if dp2px(106)=318, dp2px(156)=468 and the status
        // bar is 72 px, top is 390 and bottom is 540, a 150 px band. Its sides are 10dp and 16dp
        // in from the screen edges.
        initView();
    }


    /**
     * 弹框按步骤的主体布局
     */
    private void initView(){
        // The root must be a RelativeLayout, because the children's margins are set through
        // RelativeLayout.LayoutParams.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getGuideStepSceneArea());
        setBackgroundDrawable(bitmapDrawable);
        // The background bitmap is screen-sized and positioned from the window origin, so turning
        // clipping off lets the window reach the screen coordinates that targetRect uses.
        setClippingEnabled(false);


        ImageView dashArrow = new ImageView(mContext);
        dashArrow.setImageResource(R.drawable.icon_intro_find_dash);
        contentView.addView(dashArrow);
        // addView ran just before and assigned default RelativeLayout params; without it this
        // would be null.
        RelativeLayout.LayoutParams dashLayoutParamas = (RelativeLayout.LayoutParams)dashArrow.getLayoutParams();
        // The arrow hangs 28dp below the band, 70dp from the left. With bottom=540 and
        // dp2px(28)=84, its top is at 624.
        dashLayoutParamas.setMargins(DensityUtil.dp2px(70), targetRect.bottom + DensityUtil.dp2px(28), 0, 0);
        dashArrow.setLayoutParams(dashLayoutParamas);

        TextView textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setText("这里是试听章节");
        contentView.addView(textView);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // The caption sits to the right of the arrow and starts below the arrow's bottom, 25dp
        // plus a raw 10 px (not converted to dp) past the band's bottom plus the arrow height.
        textLayoutParams.setMargins(DensityUtil.dp2px(65) + dashArrow.getDrawable().getIntrinsicWidth(),
                targetRect.bottom + DensityUtil.dp2px(25) + dashArrow.getDrawable().getIntrinsicHeight() + 10,
                0, 0);
        textView.setLayoutParams(textLayoutParams);

        View targetClickView = new View(mContext);
        RelativeLayout.LayoutParams targetClickViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click view copies the band's bounds, so only taps inside the cleared area are caught
        // by it.
        targetClickViewParams.width = targetRect.right - targetRect.left;
        targetClickViewParams.height = targetRect.bottom - targetRect.top;
        targetClickViewParams.leftMargin = targetRect.left;
        targetClickViewParams.topMargin = targetRect.top;

        targetClickView.setLayoutParams(targetClickViewParams);
        contentView.addView(targetClickView);

        targetClickView.setOnClickListener((View v) ->{
            // dismiss() triggers the animator's cancel through the dismiss listener. The callback
            // runs afterwards, then the analytics tracking.
            dismiss();
            if (introViewListener != null) {
                introViewListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // 呼吸点
        BreathPointView breathPointView = new BreathPointView(mContext, new Point(DensityUtil.dp2px(65), targetRect.bottom + DensityUtil.dp2px(15)));
        // The dot is at (65dp, bottom + 15dp), 13dp above the arrow's top, and it pulses before it
        // is added to the layout.
        makeAnim(breathPointView);
        contentView.addView(breathPointView);
        // When the context is not an Activity, the cast throws, the catch swallows it, and nothing
        // is shown. Below JELLY_BEAN_MR1, showAtLocation is skipped entirely.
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
        // ObjectAnimator finds the point view's "radius" setter by name, so renaming it stops the
        // pulse. Each pass goes from 6dp to 11dp in 300 ms, then reverses, until dismissed.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(breathPointView, "radius"
                , DensityUtil.dp2px(6), DensityUtil.dp2px(11))
                .setDuration(300);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        // Tying cancel to dismiss is the only thing that ends the infinite repeat.
        setOnDismissListener(objectAnimator::cancel);
    }

    /**
     * 半透明遮罩背景，目标区域镂空
     */
    private Bitmap getGuideStepSceneArea(){
        //新建画布
        Bitmap bgBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        // The config keeps per-pixel alpha, so clearing the band produces real transparency over
        // the dimmed layer.
        Canvas canvas = new Canvas(bgBitmap);
        //画布上一共两层 第一层是颜色背景层，遮盖除了透明区域（也就是doView）的部分。
        canvas.drawColor(mContext.getResources().getColor(R.color.black_alpha_70));

        //第二层是doView,并且利用Xfermode绘制为透明，然后DoView就能出现了
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // With CLEAR, the drawn shape erases the dimmed colour instead of painting over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The rounded float overload of drawRoundRect needs LOLLIPOP, so earlier versions clear a
        // sharp-cornered band.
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
     * Null until the posted runnable calls setIntroViewListener, so the click handler guards it.
     */
    private IntroViewListener introViewListener;

    public interface IntroViewListener{
        void onNextClick();
    }

}
