/*
 * Builds a full-window guide popup around a live view: it reads the view's on-screen bounds, dims
 * the screen, clears a circle at the view's centre, and places a dashed arrow, a caption and a
 * pulsing dot up and to the left of it. show() posts construction to the view's own queue, and the
 * listener is attached right after the constructor returns. A transparent click target covering
 * the view's bounds dismisses the popup, cancels the pulse and calls onNextClick().
 * isIntroNeedShow() reads and clears a stored flag, but this class never calls it.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AudioBookShowMusicBarIntroPopupWindow extends PopupWindow {


    /**
     * The key string is identical in the hide-music-bar and catalogue guides, so the three classes
     * check and clear one shared flag.
     */
    private static final String IS_INTRO_NEED_SHOW = "audiobookcatelogintro";
    private Context mContext;
    private Rect targetRect ;
    private View mTargetView;

    public static void show(final Context context, View view, final IntroViewListener listener){
        // Deferring to view.post means the view's bounds are read on a later UI-thread turn, not
        // during the caller's own setup.
        view.post(() -> new AudioBookShowMusicBarIntroPopupWindow(context, view).setIntroViewListener(listener));
    }

    /**
     * 首次调用时记录引导已展示，仅首次结果为 true
     */
    public static boolean isIntroNeedShow() {
        // Defaults to true when the key is absent. It is written as false before returning, so
        // repeat calls return false.
        if (PrefUtils.getBoolean(IS_INTRO_NEED_SHOW, true)) {
            PrefUtils.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }




    private AudioBookShowMusicBarIntroPopupWindow(Context context, View view) {
        super(context);
        mContext = context;
        mTargetView = view;
        //获取目标控件的Rect
        targetRect = new Rect();
        // The visible part of the view, in the root's coordinates, becomes the target. Unlike the
        // other guides, every position in initView follows wherever this view actually is.
        view.getGlobalVisibleRect(targetRect);

        initView();
    }


    /**
     * 弹框按步骤的主体布局
     */
    private void initView(){
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getGuideStepSceneArea());
        setBackgroundDrawable(bitmapDrawable);
        // The screen-sized bitmap and a window allowed past the screen bounds keep the hole
        // aligned with the coordinates read above.
        setClippingEnabled(false);


        ImageView dashArrow = new ImageView(mContext);
        dashArrow.setImageResource(R.drawable.icon_intro_find_dash);
        contentView.addView(dashArrow);
        // This is not null only because addView assigned default RelativeLayout params just
        // before.
        RelativeLayout.LayoutParams dashLayoutParamas = (RelativeLayout.LayoutParams)dashArrow.getLayoutParams();
        // The arrow's right edge ends 15dp left of the target, and its bottom edge ends 20dp above
        // it. Example: with target (900, 2000, 1020, 2120), the right edge sits at 900 -
        // dp2px(15).
        dashLayoutParamas.setMargins(targetRect.left - DensityUtil.dp2px(15) - dashArrow.getDrawable().getIntrinsicWidth(),
                targetRect.top - DensityUtil.dp2px(20) - dashArrow.getDrawable().getIntrinsicHeight(),
                0, 0);
        dashArrow.setLayoutParams(dashLayoutParamas);

        TextView textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setText("点击小圆盘，呼起播放器");
        contentView.addView(textView);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // The caption's left edge depends only on the arrow width, not on the target. Its top is
        // 30dp above the arrow's top.
        textLayoutParams.setMargins(DensityUtil.dp2px(65) + dashArrow.getDrawable().getIntrinsicWidth(),
                targetRect.top - DensityUtil.dp2px(50) - dashArrow.getDrawable().getIntrinsicHeight(),
                0, 0);
        textView.setLayoutParams(textLayoutParams);

        View targetClickView = new View(mContext);
        RelativeLayout.LayoutParams targetClickViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click target covers the whole rectangle, which can be larger than the circular hole
        // drawn in getGuideStepSceneArea.
        targetClickViewParams.width = targetRect.right - targetRect.left;
        targetClickViewParams.height = targetRect.bottom - targetRect.top;
        targetClickViewParams.leftMargin = targetRect.left;
        targetClickViewParams.topMargin = targetRect.top;

        targetClickView.setLayoutParams(targetClickViewParams);
        contentView.addView(targetClickView);

        targetClickView.setOnClickListener((View v) ->{
            // Dismissal cancels the pulse through the listener set in makeAnim, before the
            // callback and tracking run.
            dismiss();
            if (introViewListener != null) {
                introViewListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // The dot centre is offset 10dp up and 10dp left of the target's top-left corner. With the
        // example target, that is (900 - dp2px(10), 2000 - dp2px(10)).
        BreathPointView breathPointView = new BreathPointView(mContext, new Point(targetRect.left - DensityUtil.dp2px(10), targetRect.top - DensityUtil.dp2px(10)));
        makeAnim(breathPointView);
        contentView.addView(breathPointView);
        // A non-Activity context makes the cast throw into the empty catch, so the popup never
        // appears. Below JELLY_BEAN_MR1, showing is skipped.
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
        // Without this, the animator, set to repeat infinitely, would keep running after the popup
        // closed.
        setOnDismissListener(objectAnimator::cancel);
    }

    /**
     * 半透明遮罩背景，目标控件处镂空一个圆
     */
    private Bitmap getGuideStepSceneArea(){
        //新建画布
        Bitmap bgBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        // Drawing on this ARGB_4444 bitmap keeps alpha, so the cleared circle becomes see-through.
        Canvas canvas = new Canvas(bgBitmap);
        //画布上一共两层 第一层是颜色背景层，遮盖除了透明区域（也就是doView）的部分。
        canvas.drawColor(mContext.getResources().getColor(R.color.black_alpha_70));

        //第二层是doView,并且利用Xfermode绘制为透明，然后DoView就能出现了
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The hole is a circle of fixed radius dp2px(25) at the rectangle's centre, whatever the
        // view's size. The example target gives centre (960, 2060).
        canvas.drawCircle(targetRect.centerX(),targetRect.centerY(),
                DensityUtil.dp2px(25),
                paint);
        return bgBitmap;
    }


    /**
     * 监听事件
     */
    private void setIntroViewListener( IntroViewListener listener){
        introViewListener = listener;
    }

    /**
     * Stays null until setIntroViewListener runs in the posted runnable.
     */
    private IntroViewListener introViewListener;

    public interface IntroViewListener{
        void onNextClick();
    }

}
