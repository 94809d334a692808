/*
 * Shows a spotlight guide over one target view. register measures the target's rectangle in window
 * coordinates once layout is done, then builds the popup. The constructor inflates the content,
 * paints a dimmed full-screen bitmap with a clear circle over the target, and shows itself over
 * the activity's decor view. Three touch paths each dismiss the popup and then call the listener's
 * onNextClick: the dimmed background, the button in the tip layout, and an invisible view laid
 * exactly over the target. isAudioVipQuickStartShow is a separate check that consumes a stored
 * flag, and register does not call it.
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

public class AudioVipQuickStartIntroView extends PopupWindow {
    /**
     * Must be an Activity: initView casts it to check isFinishing and to reach the decor view, and
     * any other Context makes that cast throw ClassCastException.
     */
    private Context mContext;
    /**
     * Target bounds in window coordinates; they set the hole's centre, the tip's vertical position
     * and the invisible tap area.
     */
    private Rect targetRect;
    /**
     * Null until register sets it after construction; the click handlers read it at click time, so
     * a listener attached after the popup is already showing is still called.
     */
    private AudioVipQuickStartIntroView.IntroViewClickListener introViewClickListener;

    public static final String AUDIO_VIP_QUICK_START = "AudioVipQuickStartIntroView";

    /**
     * Posting defers the measurement until targetView has been laid out, so getWidth, getHeight
     * and the window location hold real values rather than zeros.
     */
    public static void register(Context context, View targetView, AudioVipQuickStartIntroView.IntroViewClickListener listener) {
        targetView.post(() -> {
            //获取控件的位置信息
            int[] targetLocation = new int[2];
            targetView.getLocationInWindow(targetLocation);
            Rect targetRect = new Rect();
            targetRect.left = targetLocation[0];
            targetRect.top = targetLocation[1];
            // Right and bottom come from the size; e.g. location (40, 1700) with size 200x120
            // gives the rect (40,1700)-(240,1820).
            targetRect.right = targetLocation[0] + targetView.getWidth();
            targetRect.bottom = targetLocation[1] + targetView.getHeight();
            // The constructor already shows the popup, so the listener is attached only after it
            // is on screen.
            new AudioVipQuickStartIntroView(context, targetRect).setIntroViewClickListener(listener);
        });
    }

    /**
     * Reading consumes the flag: the first call (no stored value, default true) writes false and
     * returns true, and every later call returns false while that stored value stays false.
     */
    public static boolean isAudioVipQuickStartShow() {
        boolean shouldTakeTurn = SpHelper.getBoolean(AUDIO_VIP_QUICK_START, true);
        if (shouldTakeTurn) {
            SpHelper.putValue(AUDIO_VIP_QUICK_START, false);
            return true;
        } else {
            return false;
        }
    }

    public AudioVipQuickStartIntroView(Context context, Rect targetRect) {
        super(context);
        mContext = context;
        this.targetRect = targetRect;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the popup's MATCH_PARENT size set below governs the root
        // rather than the root's XML layout attributes.
        RelativeLayout emptyView = (RelativeLayout) layoutInflater.inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(emptyView);
        ButterKnife.bind(this, emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if (introViewClickListener != null) {
                    introViewClickListener.onNextClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Full-window size so the dim layer and the tap handlers cover the whole activity.
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);

        // The spotlight is the popup background, so views added to emptyView are drawn over it;
        // disabling clipping lets the popup window extend past the screen bounds.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        setClippingEnabled(false);
        // When the activity is finishing the popup is not shown, but the views below are still
        // built and attached.
        if (!((Activity) mContext).isFinishing()) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        // Inflated with a null parent and then added, so the getLayoutParams cast below depends on
        // addView having run first and generated RelativeLayout params.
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
        // Places the tip DensityUtil.dp(225.0F) above the target's top. The margin is measured
        // from the top of emptyView while targetRect.top is in window coordinates, so this relies
        // on the popup being placed at 0,0.
        layoutParams.topMargin = targetRect.top - (DensityUtil.dp(225.0F));
        tabView.setLayoutParams(layoutParams);
        ImageView lineView = tabView.findViewById(R.id.iv_layout_intro_knowledge_iv_line);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // Multiplying before the integer division keeps precision: on a 1080px-wide screen
        // 1080*5/8 is 675, and DensityUtil.dp(125.0F) is then subtracted to set the connector
        // line's left offset.
        layoutParams1.setMargins(ScreenUtil.getScreenWidth() * 5 / 8 - DensityUtil.dp(125.0F), 0, 0, 0);
        lineView.setLayoutParams(layoutParams1);

        // An invisible view covering exactly the target's bounds, so tapping the highlighted
        // control ends the guide like the button does.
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
     * Fills a screen-sized ARGB_4444 bitmap with black_alpha_70, then draws a circle in CLEAR
     * mode, which makes those pixels fully transparent instead of painting over them. For a target
     * at (40,1700)-(240,1820) the hole is centred at (140,1760) with radius DensityUtil.dp(35.0F).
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

    /**
     * Private, so register is the only way a listener is attached.
     */
    private void setIntroViewClickListener(AudioVipQuickStartIntroView.IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }

    public interface IntroViewClickListener {
        void onNextClick();
    }

}
