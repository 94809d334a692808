/*
 * Shows a one-time transparent overlay that marks a target view with a circle view built from its
 * window rectangle, plus a dashed arrow and a caption placed below the target. register consumes a
 * stored flag and posts construction to the target so its position is read after layout. A tap on
 * the circle view notifies the listener and dismisses, while its outside callback only dismisses.
 * The popup is shown last, after all children are positioned, and only while the activity is
 * alive.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavan.loadingview.library.FastOutSlowInInterpolator;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HomeIntroPopupWindow extends PopupWindow{

    /**
     * Key of the show-once flag; an absent entry reads as true.
     */
    public static final String IS_INTRO_NEED_SHOW = "homeIntroShow2";

    private Context mContext;
    private View mTargetView;

    private IntroViewClickListener introViewClickListener;

    public static void register(final Context context, final View view, final IntroViewClickListener listener) {
        // The flag is consumed before posting, so the guide is offered at most once.
        if (isIntroNeedShow()) {
            view.post(() -> {
                HomeIntroPopupWindow popupWindow = new HomeIntroPopupWindow(context, view);
                popupWindow.setIntroViewClickListener(listener);
            });
        }
    }

    /**
     * Reads the flag with a default of true and writes false before returning true, so the check
     * itself uses up the showing.
     */
    public static boolean isIntroNeedShow() {
        boolean isShow;
        isShow = SpHelper.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (isShow) {
            SpHelper.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }

    private HomeIntroPopupWindow(Context context, View target) {
        super(context);
        mContext = context;
        mTargetView = target;
        initView();
    }

    private void initView() {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(relativeLayout);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background: there is no mask bitmap here, so the screen behind stays
        // visible around the added views.
        setBackgroundDrawable(new ColorDrawable(0));
        // Without clipping the window keeps its origin at the decor view's 0,0, so window
        // coordinates of the target line up with the children.
        setClippingEnabled(false);

        //加入动画
        BreathCircleView breathCircleView = new BreathCircleView(mContext, getViewAbsRect(mTargetView));
        //加入父布局
        relativeLayout.addView(breathCircleView);
        //箭头虚线
        ImageView arrowImage = new ImageView(mContext);
        arrowImage.setImageResource(R.drawable.icon_intro_popup_dash2);
        //加入父布局
        relativeLayout.addView(arrowImage);
        //设置位置
        RelativeLayout.LayoutParams arrowImageParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        // The arrow's right edge lines up with the target's horizontal centre, 5dp below the
        // target; a target at (300, 200, 420, 300) with a 50 px arrow gives a left margin of 360 -
        // 50 = 310.
        arrowImageParams.setMargins(getViewAbsRect(mTargetView).centerX() - arrowImage.getDrawable().getIntrinsicWidth(), getViewAbsRect(mTargetView).bottom + DensityUtil.dp2px(5), 0, 0);
        arrowImage.setLayoutParams(arrowImageParams);


        //文字
        TextView textView = new TextView(mContext);
        textView.setTextSize(20);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setText(R.string.intro_home_content);
        //加入父布局
        relativeLayout.addView(textView);
        //设置位置
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The caption starts 60dp left of the target and below the arrow, at target bottom + arrow
        // height + 10dp.
        textParams.setMargins(getViewAbsRect(mTargetView).left - DensityUtil.dp2px(60), getViewAbsRect(mTargetView).bottom + arrowImage.getDrawable().getIntrinsicHeight() + DensityUtil.dp2px(10), 0, 0);
        textView.setLayoutParams(textParams);


        //设置监听
        breathCircleView.setOnClickListener(view -> {
            // Here the listener runs before dismiss, the reverse of the tap handlers in the other
            // guides.
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Outside taps close the guide without calling onNextClick.
        breathCircleView.setOutSideListener(new BreathCircleView.OutSideListener() {
            @Override
            public void onOutSideClick() {
                dismiss();
            }
        });
        try {
            // isDestroyed exists only from API 17, so below that the popup is never shown; it is
            // also skipped for a finishing or destroyed activity, and an exception from the cast
            // or the show is caught.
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
        // reflects the last measure pass.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        return rect;
    }

    /**
     * 设置扩散动画
     */
    private void makeAnim(BreathCircleView view) {
        // The radius swings from 30dp to 45dp, 400 ms each way, reversing forever; ObjectAnimator
        // needs a float setRadius on the view.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "radius", DensityUtil.dp2px(30), DensityUtil.dp2px(45));
        anim.setDuration(400);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
    }

    public interface IntroViewClickListener {
        void onNextClick();
    }

    private void setIntroViewClickListener(IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }
}
