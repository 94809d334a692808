/*
 * Shows a spotlight guide over one target view. register captures the target's window rectangle
 * after layout and constructs the popup. The constructor builds a dimmed bitmap with a transparent
 * circle over the target and shows itself full-screen over the activity. The tip's button and an
 * invisible view over the target dismiss the popup and then call onNextClick, while a tap on the
 * dimmed background only dismisses it. isAudioVipTabShow is a stored flag that is consumed on its
 * first read.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AudioVipTabIntroView extends PopupWindow {
    /**
     * Must be an Activity; initView casts it for isFinishing and the decor view, and another
     * Context type throws ClassCastException there.
     */
    private Context mContext;
    private Rect targetRect;
    /**
     * Stays null until register sets it after construction; handlers check it for null and read it
     * only when tapped.
     */
    private IntroViewClickListener introViewClickListener;

    public static final String AUDIO_VIP_TAB = "AudioVipTabIntroView";

    /**
     * The post waits until targetView is laid out, so its size and window location are measured
     * rather than zero.
     */
    public static void register(Context context, View targetView, IntroViewClickListener listener) {
        targetView.post(() -> {
            //获取控件的位置信息
            int[] targetLocation = new int[2];
            targetView.getLocationInWindow(targetLocation);
            Rect targetRect = new Rect();
            targetRect.left = targetLocation[0];
            targetRect.top = targetLocation[1];
            targetRect.right = targetLocation[0] + targetView.getWidth();
            targetRect.bottom = targetLocation[1] + targetView.getHeight();
            // The popup is already visible when the listener is attached, because the constructor
            // shows it.
            new AudioVipTabIntroView(context, targetRect).setIntroViewClickListener(listener);
        });
    }

    /**
     * The first call with no stored value returns true and writes false, so any further call
     * returns false while that value remains.
     */
    private static boolean isAudioVipTabShow() {
        boolean shouldTakeTurn = SpHelper.getBoolean(AUDIO_VIP_TAB, true);
        if (shouldTakeTurn) {
            SpHelper.putValue(AUDIO_VIP_TAB, false);
            return true;
        } else {
            return false;
        }
    }

    public AudioVipTabIntroView(Context context, Rect targetRect) {
        super(context);
        mContext = context;
        this.targetRect = targetRect;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        RelativeLayout emptyView = (RelativeLayout) layoutInflater.inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(emptyView);
        ButterKnife.bind(this, emptyView);
        // Unlike the button and target handlers this one never calls the listener, so leaving the
        // guide by tapping the background reports nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);

        // The dim layer with its hole is the window background, and the tip and tap views sit
        // above it; with clipping off the window may extend beyond the screen edges.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        setClippingEnabled(false);
        // A finishing activity skips the show, though the content views are still created below.
        if (!((Activity) mContext).isFinishing()) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        // getLayoutParams below returns RelativeLayout params only because addView runs first; the
        // inflation itself uses a null parent.
        LinearLayout tabView = (LinearLayout) layoutInflater.inflate(R.layout.layout_intro_audio_vip_tab, null);
        emptyView.addView(tabView);
        tabView.findViewById(R.id.iv_layout_intro_knowledge_button).setOnClickListener(v -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // E.g. with targetRect.top at 1700 the tip's top margin is 1700 minus
        // DensityUtil.dp(225.0F); this mixes a window coordinate with a margin inside emptyView,
        // which matches because the popup is shown at 0,0.
        layoutParams.topMargin = targetRect.top - (DensityUtil.dp(225.0F));
        tabView.setLayoutParams(layoutParams);
        ImageView lineView = tabView.findViewById(R.id.iv_layout_intro_knowledge_iv_line);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // Integer arithmetic multiplies first: a 1440px-wide screen gives 1440*5/8 = 900, less
        // DensityUtil.dp(125.0F), as the connector line's left margin.
        layoutParams1.setMargins(ScreenUtil.getScreenWidth() * 5 / 8 - DensityUtil.dp(125.0F), 0, 0, 0);
        lineView.setLayoutParams(layoutParams1);

        // Transparent view sized and placed from targetRect so taps on the spotlighted control are
        // caught by the popup.
        View clickView = new View(mContext);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.width = targetRect.right - targetRect.left;
        viewParams.height = targetRect.bottom - targetRect.top;
        viewParams.leftMargin = targetRect.left;
        viewParams.topMargin = targetRect.top;
        clickView.setLayoutParams(viewParams);
        emptyView.addView(clickView);
        clickView.setOnClickListener(v -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    /**
     * A screen-sized bitmap is filled with black_alpha_70, and a circle of radius
     * DensityUtil.dp(35.0F) centred on the target is drawn in CLEAR mode, which erases to full
     * transparency and leaves a see-through hole.
     */
    private Bitmap getGuideStepSceneArea() {
        Bitmap mBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(mContext.getResources().getColor(R.color.black_alpha_70));
        Paint mTransparentPaint = new Paint();
        mTransparentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTransparentPaint.setAntiAlias(true);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mTransparentPaint.setXfermode(xfermode);
        mCanvas.drawCircle(targetRect.centerX(), targetRect.centerY(), DensityUtil.dp(35.0F), mTransparentPaint);
        return mBitmap;
    }

    private void setIntroViewClickListener(IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }

    public interface IntroViewClickListener {
        void onNextClick();
    }

}
