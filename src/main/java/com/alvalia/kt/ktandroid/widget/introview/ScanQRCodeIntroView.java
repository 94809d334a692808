/*
 * Shows a full-screen dimmed popup over an Activity with an intro card positioned next to a target
 * view's position and no cut-out. `register` waits for the target's layout, measures its window
 * rectangle and builds the popup, which paints its background and shows itself in the constructor.
 * `isIntroNeedShow` is a separate one-shot check that callers make. Both a tap anywhere on the dim
 * layer and a tap on the card's next button dismiss the popup and call the listener.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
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

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @desc: 自定义引导view
 */
public class ScanQRCodeIntroView extends PopupWindow {
    /**
     * This key's value equals the one in KnowledgeTabIntroView, so both classes read and clear the
     * same stored flag.
     */
    public static final String IS_INTRO_NEED_SHOW = "konwledgeTabIntroView";
    private Context mContext;
    private Rect targetRect;
    private IntroViewClickListener introViewClickListener;

    public interface IntroViewClickListener {
        void onNextClick();
    }

    /**
     * Does not check the stored flag itself; posting defers measuring until the target has a size
     * and window position.
     */
    public static void register(Context context, View targetView, IntroViewClickListener listener) {
        targetView.post(() -> {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            Rect rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + targetView.getWidth();
            rect.bottom = location[1] + targetView.getHeight();
            new ScanQRCodeIntroView(context, rect).setIntroViewClickListener(listener);
        });
    }

    /**
     * First call returns true and writes false, so every later call, from either class sharing the
     * key, returns false.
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
     * The context must be an Activity, because `initView` casts it to reach its window.
     */
    public ScanQRCodeIntroView(Context mContext, Rect targetRect) {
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

        // Unlike the other intro popups, a tap on the dim area also notifies the listener, so any
        // tap counts as "next".
        rootView.setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is only a translucent black full-screen fill; no area is cut out here.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        setClippingEnabled(false);

        // Skipped while the Activity is finishing; the card is still inflated and attached to
        // `rootView`.
        if (!((Activity) mContext).isFinishing()) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.layout_intro_scan_qr_code, null);
        // Added before its params are read, because inflating with a null parent leaves no layout
        // params until `addView`.
        rootView.addView(contentView);

        View confirm = contentView.findViewById(R.id.iv_intro_qr_code_next);
        confirm.setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Division binds first: left - dp2px(179)/2 + dp2px(15) + iconWidth/2. Example: left 900,
        // dp2px(179) = 537 (half is 268), dp2px(15) = 45, icon width 66 (half is 33) gives 710.
        // The top margin is the target's top, so the card starts level with it.
        int leftMargin = targetRect.left - DensityUtil.dp2px(179) / 2
                + DensityUtil.dp2px(15) +
                mContext.getResources().getDrawable(R.drawable.icon_scan_white).getIntrinsicWidth() / 2;
        contentLayoutParams.leftMargin = leftMargin;
        contentLayoutParams.topMargin = targetRect.top;
        contentView.setLayoutParams(contentLayoutParams);
    }

    /**
     * Fills a screen-sized ARGB_4444 bitmap with the translucent black color and leaves it whole.
     */
    private Bitmap getGuideStepSceneArea() {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenHeight(), Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(mContext.getResources().
                getColor(R.color.black_alpha_70));

        return bitmap;
    }

    /**
     * Private, so a listener is attached only through `register`.
     */
    private void setIntroViewClickListener(IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }


}
