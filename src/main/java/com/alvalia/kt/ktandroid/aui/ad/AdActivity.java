/*
 * Shows a full-screen splash ad with a four-second countdown, then hands off to MainActivity. The
 * AdInfo comes from the launching intent, and if it has an image URL the picture is loaded and an
 * ad view is tracked. Three paths end the page, all through finishAndNavigate. The timer running
 * out and the skip label both go plainly to the main screen, while tapping the image passes the ad
 * on when its skipType is not 0. Each click path cancels the timer first so it cannot navigate a
 * second time.
 */
package com.alvalia.kt.ktandroid.aui.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 开屏广告页*
 */

public class AdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared in onDestroy before super so the page stops holding the view.
     */
    private ImageView adImage;

    /**
     * Intent extra key shared by launch and onCreate.
     */
    public static final String AD_INFO = "ad_info";

    AdInfo adInfo;

    private TextView countDownView;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ad;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the guard. The two layout flags let the
        // ad draw under the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        // May be null when the extra is absent; initAdViews and onClick both check it before use.
        adInfo = getIntent().getParcelableExtra(AD_INFO);
        initAdViews();
    }

    private void initAdViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        countDownView.setOnClickListener(this);
        // Without info or an image URL nothing is loaded or tracked, but the countdown below still
        // starts, so the page moves on regardless.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.imgUrl)) {
            // Skipping the memory cache, together with the Glide memory clear in onDestroy, keeps
            // the large splash bitmap from staying in memory.
            ImageLoaderUtils.loadSkipMemoryCache(this, adInfo.imgUrl, adImage,
                    R.drawable.default_pic_630_800);
            SensorsEventTracker.trackAdView(0, String.valueOf(adInfo.splashScreenId), "开屏", "0001");
        }
        countDownTimer.start();
    }

    @Override @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ad:
                // With no info or skipType 0, an image tap is only tracked and the countdown keeps
                // running.
                if (adInfo == null || adInfo.skipType == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Cancel first so onFinish cannot launch the main screen again while this tap is
                // already navigating.
                cancelCountDown();
                AnyClickArgs anyClickArgs = new AnyClickArgs();
                anyClickArgs.pId = String.valueOf(adInfo.splashScreenId);
                // ate is "0" for an ad tap and "2" for the skip label below; pt is the same for
                // both.
                anyClickArgs.pt = "15";
                anyClickArgs.ate = "0";
                EventReporter.getInstance(this)
                        .saveCommonClickEvent(AdActivity.class.getSimpleName(), "anyClick",
                                "1", GsonUtils.getGson().toJson(anyClickArgs));
                SensorsEventTracker.trackAdClick(0, String.valueOf(adInfo.splashScreenId), "开屏", "0001");
                finishAndNavigate(this, false, adInfo);
                break;
            case R.id.tv_count_down:
                cancelCountDown();
                AnyClickArgs skipClickArgs = new AnyClickArgs();
                // pId stays unset when there is no ad info.
                if (adInfo != null) {
                    skipClickArgs.pId = String.valueOf(adInfo.splashScreenId);
                }
                skipClickArgs.pt = "15";
                skipClickArgs.ate = "2";
                EventReporter.getInstance(this)
                        .saveCommonClickEvent(AdActivity.class.getSimpleName(), "anyClick",
                                "1", GsonUtils.getGson().toJson(skipClickArgs));
                finishAndNavigate(this, true, null);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs 4000 ms with a tick every 1000 ms. A tick with 2600 ms left shows 2 by integer
     * division, and ticks under 1000 ms are skipped, so the label never shows 0.
     */
    CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (countDownView != null && millisUntilFinished >= 1000) {
                countDownView.setText((millisUntilFinished / 1000) + "s跳过");
            }
        }

        @Override
        public void onFinish() {
            finishAndNavigate(AdActivity.this, true, null);
        }
    };

    /**
     * Shared with AdDynamicActivity. A skip uses the alpha-animated launch, while an ad tap passes
     * true and the AdInfo to MainActivity. Either way the given activity is finished afterward,
     * and a null activity does nothing.
     */
    protected static void finishAndNavigate(Activity activity, boolean isSkipAd, AdInfo adInfo) {
        if (activity == null) return;
        if (isSkipAd) {
            MainActivity.launchWithAlphaAnim(activity);
        } else {
            MainActivity.launch(activity, true, adInfo);
        }
        activity.finish();
    }

    /**
     * Cancelling the timer here stops a pending onFinish from starting MainActivity after the page
     * is gone.
     */
    @Override public void onDestroy() {
        adImage = null;
        super.onDestroy();
        cancelCountDown();
        Glide.get(this).clearMemory();
        System.gc();
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The caller must be an Activity because the enter and exit animation is applied to it right
     * after starting.
     */
    public static void launch(Activity activity, AdInfo adInfo) {
        Intent intent = new Intent(activity, AdActivity.class);
        intent.putExtra(AD_INFO, adInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_main_activity_enter,
                R.anim.anim_main_activity_exit);
    }
}
