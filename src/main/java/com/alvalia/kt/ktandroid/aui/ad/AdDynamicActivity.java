/*
 * Shows a splash ad that is either a muted video (type 2) or an image loaded by Glide from
 * webpUrl, with a five-second skip countdown. The video plays from a file downloaded earlier when
 * storage permission is granted. Otherwise it streams the URL and, once prepared, starts a
 * download of it. Completion, playback error, timer end, the skip label and a container tap all
 * leave through AdActivity.finishAndNavigate. Only a container tap with a non-zero skipType
 * forwards the ad.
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
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.download.DownloadInfo;
import com.alvalia.kt.ktandroid.download.DownloadManager;
import com.alvalia.kt.ktandroid.download.DownloadObserver;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;
import com.alvalia.kt.util.util.PermissionUtils;
import com.evviro.player.playerview.IjkVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 开屏动态广告页*
 */

public class AdDynamicActivity extends BaseActivity implements View.OnClickListener {

    private ImageView adImage;
    private IjkVideoView videoView;
    /**
     * Read once in onCreate; it gates both playing the cached file and starting a download.
     */
    boolean hasPermission = false;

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
        return R.layout.activity_ad_dynamic;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        adInfo = getIntent().getParcelableExtra(AD_INFO);
        // Set before initAdViews, which reads it when choosing the video path.
        hasPermission = PermissionUtils.hasStoragePermission(this);
        initAdViews();
    }

    private void initAdViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        countDownView.setOnClickListener(this);
        // Started before adInfo is checked, so even with no ad the countdown ends the page.
        countDownTimer.start();
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        findViewById(R.id.view_container).setOnClickListener(this);
        if (adInfo == null) {
            return;
        }
        // Type 2 shows the video and hides the image; every other type shows the image and hides
        // the video view.
        if (adInfo.type == 2) {
            videoView.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
            //播放视频
            if (!TextUtils.isEmpty(adInfo.videoUrl)) {
                // With permission and a finished earlier download, the local path is played.
                // Without permission the remote URL is streamed even if a file exists.
                if (hasPermission && DownloadManager.isDownloaded(adInfo.videoUrl)) {
                    videoView.setVideoPath(DownloadManager.getFilePath(adInfo.videoUrl));
                } else {
                    videoView.setVideoPath(adInfo.videoUrl);
                }
                videoView.start();
            }
        } else {
            videoView.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adInfo.webpUrl)) {
                Glide.with(this).load(adInfo.webpUrl).into(adImage);
            }
        }
        // Set for image ads too; these only fire if the video view actually plays.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Cancel before navigating so the timer's onFinish does not launch the main screen
                // a second time.
                countDownTimer.cancel();
                AdActivity.finishAndNavigate(AdDynamicActivity.this, true, null);
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                countDownTimer.cancel();
                AdActivity.finishAndNavigate(AdDynamicActivity.this, true, null);
                // Returns false, reporting the error as not handled by this listener.
                return false;
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Sound is turned off as soon as the player is ready.
                videoView.mute();
                // Only a streamed video is downloaded; the isDownloaded check skips a file already
                // on disk.
                if (hasPermission && !DownloadManager.isDownloaded(adInfo.videoUrl)) {
                    download(adInfo.videoUrl);
                }
            }
        });

    }

    @Override @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_count_down:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                AdActivity.finishAndNavigate(this, true, null);
                break;
            case R.id.view_container:
                // With no ad or skipType 0, a container tap is only tracked and the countdown
                // continues.
                if (adInfo == null || adInfo.skipType == 0) {
                    break;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                AdActivity.finishAndNavigate(this, false, adInfo);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Five seconds with one-second ticks. For example, 4300 ms left shows 4, and values under 1000
     * ms are not shown.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (countDownView != null && millisUntilFinished >= 1000) {
                countDownView.setText((millisUntilFinished / 1000) + "s跳过");
            }
        }

        @Override
        public void onFinish() {
            AdActivity.finishAndNavigate(AdDynamicActivity.this, true, null);
        }
    };

    public static void launch(Activity activity, AdInfo adInfo) {
        Intent intent = new Intent(activity, AdDynamicActivity.class);
        intent.putExtra(AD_INFO, adInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_main_activity_enter,
                R.anim.anim_main_activity_exit);
    }

    /**
     * The observer passes progress and errors to the base observer and does nothing more on
     * completion.
     */
    public void download(String url) {
        DownloadManager.getInstance().download(url, new DownloadObserver() {
            @Override public void onNext(DownloadInfo value) {
                super.onNext(value);
            }

            @Override public void onComplete() {
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops a pending onFinish from starting the main screen after destroy; stopPlayback ends
        // the video.
        countDownTimer.cancel();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
