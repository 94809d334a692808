/*
 * Runs a full-screen player screen for the audio item that MusicPlayerManager (or, as a fallback,
 * PlayList) currently holds. onCreate picks a layout from the module extra, then handleIntent
 * resolves the current item, binds views and player listeners, and calls updateMusic to fill in
 * the title, duration, cover, progress, play-mode and download state. Player callbacks and
 * EventBus events (music change, play status, download progress) all feed back into those same
 * view helpers. Clicks go through onClick or the swapped play/pause listeners and mostly delegate
 * to MusicPlayerManager. Listeners registered in bindViews are removed in onDestroy, and progress
 * is saved in onStop.
 */
package com.alvalia.kt.ktandroid.aui.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavan.loadingview.library.LoadingView;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.common.ImageLoader;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.model.MusicSpeedItem;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;
import com.alvalia.kt.ktandroid.music.event.MusicShowBarEvent;
import com.alvalia.kt.ktandroid.music.utils.DurationFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.BufferingListener;
import com.alvalia.kt.ktandroid.music.player.PlayList;
import com.alvalia.kt.ktandroid.music.player.PlayStateListener;
import com.alvalia.kt.ktandroid.music.player.TimesUpListener;
import com.alvalia.kt.ktandroid.sdk.SDGlobalTrace;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;
import com.alvalia.kt.ktandroid.share.dialog.NormalShareDialog;
import com.alvalia.kt.ktandroid.widget.eventtrace.ReadTimeEventUtil;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicPlayListDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicSpeedDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicTimerDialogFragment;
import com.alvalia.kt.util.util.FileUtils;
import com.alvalia.kt.corelibrary.util.LogUtils;
import com.alvalia.kt.util.util.ScreenUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐详情页
 */

public class MusicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while it is set,
     * onUpdatePlayProgress leaves the bar alone so player ticks do not move the thumb under the
     * user's finger.
     */
    private boolean isSeeking = false;
    /**
     * When true, onUpdatePlayProgress drops one position-0 callback. Touch tracking and the
     * 15-second seeks set it; a nonzero progress, a prev/next click or a music change clears it.
     */
    private boolean isDraggingProgress = false;
    /**
     * True only when the current item's localPath names an existing file. In that case showLoading
     * keeps the spinner hidden and the secondary progress is drawn full at 100.
     */
    private boolean isBuffering = false;
    /**
     * Chosen in onCreate before super.onCreate runs and returned by getContentView; it stays 0 if
     * the launching intent carries no extras.
     */
    private int contentLayoutId = 0;

    /**
     * Read from the "shouldPlay" extra on every handleIntent; when true, playback is started after
     * the views are filled.
     */
    private boolean shouldPlay;
    /**
     * Shared list reference taken from MusicPlayerManager or PlayList; prev/next availability is
     * decided by indexOf(currentMusic), so it depends on how MusicModel defines equals.
     */
    private List<MusicModel> musicList;

    /**
     * Value of the "music_moudel" extra; 115 selects the public-lesson layout and the "18" share
     * report target, and any other value selects "8".
     */
    private int musicModule;
    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 封面
     */
    private ImageView centerImage;

    /**
     * 时长
     */
    private TextView wholeTimeText;

    /**
     * 当前播放音频信息
     */
    private MusicModel currentMusic;

    /**
     * 当前播放进度
     */
    private TextView nowTimeText;

    /**
     * 进度条
     */
    private SeekBar progressBar;

    /**
     * 上一个
     */
    private ImageView prevButton;

    /**
     * 播放按钮
     */
    private ImageView playButton;

    /**
     * 下一个
     */
    private ImageView nextButton;

    /**
     * 分享按钮
     */
    private ImageView shareImage;

    /**
     * 播放列表
     */
    private TextView playListText;

    /**
     * 倍速
     */
    private TextView speedText;

    /**
     * 定时
     */
    private TextView timerText;

    /**
     * Opens the article, the same as contentText.
     */
    private TextView articleText;

    /**
     * 下载
     */
    private TextView downloadText;

    /**
     * Holds the completed DownloadEvent once the button shows the finished state; it is null while
     * the button is reset or showing a percentage, and onClick checks its state to report an
     * existing download.
     */
    private DownloadEvent downloadTask;

    /**
     * Closes the screen through finish, which plays the slide-down animation.
     */
    private ImageView backImage;

    /**
     * Background cover; loadFailedRunnable checks whether it still lacks a drawable before
     * retrying.
     */
    private ImageView fullImage;

    /**
     * Spinner toggled by showLoading and hideLoading.
     */
    private LoadingView loadingView;

    /**
     * Top-level container whose top margin is set to the status bar height after layout.
     */
    private LinearLayout musicLayout;

    private TextView contentText;

    /**
     * Back-15-seconds control, enabled or disabled from onUpdatePlayPosition.
     */
    private TextView pre15Text;

    /**
     * Forward-15-seconds control, enabled or disabled from onUpdatePlayPosition.
     */
    private TextView next15Text;

    /**
     * Local copy of the player's play mode (10 or 11) that togglePlayMode flips.
     */
    private int playMode;

    /**
     * Label and icon reflecting playMode; clicking it toggles the mode.
     */
    private TextView modeText;

    /**
     * Opens CourseDetailActivity for the current course when a courseId exists.
     */
    private TextView goLessonText;

    /**
     * 倍速选项
     */
    private ArrayList<MusicSpeedItem> speedItems;

    /**
     * Built lazily the first time the timer dialog opens and then reused; resetTimerItems puts its
     * selection back to "off".
     */
    private ArrayList<MusicTimerItem> timerItems;

    /**
     * URL last loaded into fullImage; the full-screen image is reloaded only when the cover URL
     * changes.
     */
    private String lastImageUrl;

    /**
     * Start of the current reading-time window; uploadEventTrace measures from here and then
     * restarts it.
     */
    public long startTime;

    /**
     * Fired by the player when the sleep timer expires; it resets the timer choices so the next
     * dialog shows "off" as selected.
     */
    private TimesUpListener timesUpListener = new TimesUpListener() {
        @Override
        public void onTimesUp() {
            Logger.d("MusicDetailActivity", "onTimesUp reSetTimerData");
            resetTimerItems();
        }
    };

    /**
     * 重试次数
     */
    private int retryCount = 5;

    /**
     * Retries loadCover only while fullImage still has no drawable, so a late success stops
     * further retries. onLoadFailed posts it while retryCount stays above 0. Starting from 5,
     * failures leave 4, 3, 2 and 1 and each posts a retry; the fifth failure reaches 0 and stops,
     * giving five attempts in total.
     */
    private Runnable loadFailedRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentMusic != null && fullImage != null && fullImage.getDrawable() == null) {
                Logger.d("MusicDetailActivity", "loadImage loadFailedRunnable");
                loadCover(currentMusic);
            }
        }
    };

    /**
     * Returns the layout id chosen in onCreate before the base class needs it.
     */
    @Override
    protected int getContentView() {
        return contentLayoutId;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }


    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean isCheckPermissions() {
        return true;
    }

    /**
     * Reruns the whole handleIntent flow with the new extras, including bindViews. The layout is
     * not re-chosen because contentLayoutId is only set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("MusicDetailActivity", "onNewIntent intent = " + intent.toString());
        handleIntent(intent);
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    /**
     * The order here matters: the layout id must be known before super.onCreate, and the intent is
     * handled only after the window is set up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one written by launch.
            musicModule = bundle.getInt("music_moudel");
            // 公开课使用单独的布局
            if (musicModule == 115) {
                contentLayoutId = R.layout.activity_public_lesson_music_detail;
            } else {
                contentLayoutId = R.layout.activity_music_detail;
            }
        }
        // Runs only after contentLayoutId is set, because getContentView returns it.
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    //让应用界面显示到状态栏
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause reports the reading time accumulated since startTime.
        uploadEventTrace();
    }

    /**
     * Reports the milliseconds since startTime as a string, for example startTime 1000 and now
     * 61000 gives "60000", then restarts the window so the next pause counts only new time.
     * Without a courseId nothing is sent and startTime keeps running.
     */
    @Override
    protected void uploadEventTrace() {
        if (currentMusic != null && !TextUtils.isEmpty(currentMusic.courseId)) {
            long endTime = System.currentTimeMillis();
            long read = endTime - startTime;
            ReadTimeEventUtil.getDiscoverTagIdAndReadTimeTrace("1", currentMusic.courseId, "" + read);
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    /**
     * Resolves the current item first from MusicPlayerManager and then from PlayList, finishes the
     * screen if neither has one, then binds views, fills them in and syncs speed and play mode.
     */
    private void handleIntent(Intent intent) {
        shouldPlay = intent.getBooleanExtra("shouldPlay", false);
        // Taken from the manager even if the item later comes from PlayList, in which case the
        // list is replaced below.
        musicList = MusicPlayerManager.getMusicList();
        MusicModel model = MusicPlayerManager.getCurrentMusic();
        // A null result keeps any currentMusic from an earlier call, which matters on onNewIntent.
        if (model != null) {
            currentMusic = model;
        }
        if (currentMusic == null) {
            MusicModel musicModel = PlayList.getInstance().getCurrentMusic();
            if (musicModel != null) {
                currentMusic = musicModel;

                // 播放列表不为空时，同步一份进入播放管理
                List<MusicModel> playListMusic = PlayList.getInstance().getMusicList();
                // Copies PlayList's list and index into the manager so prev/next and the playlist
                // dialog work from the same data.
                if (playListMusic != null && playListMusic.size() > 0) {
                    MusicPlayerManager.setMusicList(playListMusic);
                    MusicPlayerManager.setCurrentIndex(PlayList.getInstance().getPlayIndex());
                    musicList = playListMusic;
                }
            }
        }

        // With no item at all the screen cannot show anything; return skips bindViews so no
        // listeners are registered.
        if (currentMusic == null) {
            ToastUtil.show("数据错误，请稍后再试");
            finish();
            return;
        }
        bindViews();
        updateMusic(currentMusic);

        // Runs after updateMusic so updatePlayButton inside onPlayClick acts on bound views.
        if (shouldPlay) {
            // 从外部可能需要启动播放
            onPlayClick();
        }
        bindTimesUpListener();
        // Builds the speed choices only on the first call, since initSpeedItems checks for null.
        initSpeedItems();

        if (currentMusic != null) {
            if (currentMusic.articleId != null && currentMusic.articleId.length() > 0) {
                // Page trace is sent only when the item has a non-empty articleId.
                SDGlobalTrace.tracePage(this, 2, currentMusic.articleId);
            }
        }

        syncPlayMode();
    }

    private void syncPlayMode() {
        // Reads the mode from the player so the label matches state that may have been changed
        // elsewhere.
        updatePlayModeView(MusicPlayerManager.getPlayMode());
    }

    /**
     * 更新播放模式视图，11 为单集循环
     */
    private void updatePlayModeView(int playMode) {
        // Stored so togglePlayMode flips from the value actually shown.
        this.playMode = playMode;
        // Any mode other than 11 shows the sequential-loop label.
        if (playMode == 11) {
            showSingleLoop();
        } else {
            showSequentialLoop();
        }
    }

    /**
     * 显示单集循环
     */
    private void showSingleLoop() {
        // Guard for calls made before bindViews has found the view.
        if (modeText == null) {
            return;
        }

        modeText.setText("单集循环");
        modeText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_ic_music_play_repeat), null,
                null);
    }

    /**
     * 显示顺序循环
     */
    private void showSequentialLoop() {
        if (modeText == null) {
            return;
        }

        modeText.setText("顺序循环");
        modeText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_ic_music_play_normal), null, null);
    }

    /**
     * 切换循环模式
     */
    private void togglePlayMode() {
        // 10 becomes 11, and every other value (11 included) becomes 10; an unexpected 12 would
        // therefore reset to 10.
        if (playMode == 10) {
            playMode = 11;
        } else {
            playMode = 10;
        }
        // The player is updated first, then the label is redrawn from the same value.
        MusicPlayerManager.setPlayMode(playMode);
        updatePlayModeView(playMode);
    }

    /**
     * 绑定定时播放结束回调
     */
    private void bindTimesUpListener() {
        // Registered on the manager instance and removed in onDestroy.
        MusicPlayerManager.getInstance().setOnTimesUpListener(timesUpListener);
    }

    /**
     * Every view except musicLayout is dereferenced without a null check, so both candidate
     * layouts must contain all these ids.
     */
    private void bindViews() {
        shareImage = findViewById(R.id.iv_music_share);
        shareImage.setOnClickListener(this);

        fullImage = findViewById(R.id.iv_music_full);
        fullImage.setOnClickListener(this);

        backImage = findViewById(R.id.iv_music_back);
        backImage.setOnClickListener(this);

        titleText = findViewById(R.id.tv_music_title);
        titleText.setOnClickListener(this);

        centerImage = findViewById(R.id.iv_music_center);
        centerImage.setOnClickListener(this);

        nowTimeText = findViewById(R.id.tv_music_now);
        nowTimeText.setOnClickListener(this);

        progressBar = findViewById(R.id.skbar_music);
        progressBar.setOnClickListener(this);

        wholeTimeText = findViewById(R.id.tv_music_whole);
        wholeTimeText.setOnClickListener(this);

        prevButton = findViewById(R.id.iv_music_pre);
        prevButton.setOnClickListener(this);

        playButton = findViewById(R.id.iv_music_play);
        playButton.setOnClickListener(this);

        nextButton = findViewById(R.id.iv_music_next);
        nextButton.setOnClickListener(this);

        playListText = findViewById(R.id.iv_paly_list);
        playListText.setOnClickListener(this);

        modeText = findViewById(R.id.tv_mode);
        modeText.setOnClickListener(this);

        speedText = findViewById(R.id.tv_speed);
        speedText.setOnClickListener(this);

        timerText = findViewById(R.id.tv_timer);
        timerText.setOnClickListener(this);

        articleText = findViewById(R.id.tv_article);
        articleText.setOnClickListener(this);

        downloadText = findViewById(R.id.tv_download);
        contentText = findViewById(R.id.tv_content);
        downloadText.setOnClickListener(this);
        contentText.setOnClickListener(this);

        pre15Text = findViewById(R.id.tv_pre_15);
        pre15Text.setOnClickListener(this);

        next15Text = findViewById(R.id.tv_next_15);
        next15Text.setOnClickListener(this);

        goLessonText = findViewById(R.id.tv_go_lesson);
        goLessonText.setOnClickListener(this);

        loadingView = findViewById(R.id.pb_music_deatils_loading);

        musicLayout = findViewById(R.id.ll_music);
        if (musicLayout != null) {
            // Posted so it runs after the first layout pass, when getLayoutParams is set; the
            // params are rebuilt as FrameLayout params, and any exception is caught and printed.
            musicLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FrameLayout.LayoutParams layoutParams = new  FrameLayout.LayoutParams(musicLayout.getLayoutParams());
                        int margin = ScreenUtils.getStatusBarHeight();
                        // The top margin equals the status bar height because onCreate lets
                        // content draw under the status bar.
                        layoutParams.setMargins(0,margin,0,0);
                        musicLayout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Shows the dragged time live and seeks only when the drag ends.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == null) {
                    return;
                }

                // At progress 100 the full-duration text is copied, so the end shows the exact
                // total instead of a computed value.
                if (progress == 100 && nowTimeText != null && wholeTimeText != null) {
                    nowTimeText.setText(wholeTimeText.getText().toString());
                } else if (fromUser && currentMusic != null && currentMusic.wholeDuration > 0) {
                    // Multiplying before dividing keeps precision, and it is done in long. For
                    // example, wholeDuration 300000 and progress 40 gives 300000*40/100 = 120000,
                    // in the same unit as wholeDuration.
                    long second = (currentMusic.wholeDuration * seekBar.getProgress()) / 100;
                    Logger.d("MusicDetailActivity", "onProgressChanged current = " +
                            second + "," + currentMusic.wholeDuration);
                    updateTimeText(second);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before the null check so the zero-progress callback that can follow a seek
                // is ignored.
                isDraggingProgress = true;
                if (seekBar == null) {
                    return;
                }
                Logger.log("MusicDetailActivity",
                        "onStartTrackingTouch seekBar.getProgress = " + seekBar.getProgress
                                ());
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stays true after the drag ends so that the first 0 reported after seekToProgress
                // does not snap the bar back.
                isDraggingProgress = true;
                if (seekBar == null) {
                    return;
                }
                isSeeking = false;
                Logger.log("MusicDetailActivity", "onStopTrackingTouch seekBar.getProgress = " +
                        seekBar.getProgress());
                // Seeks by the bar's 0–100 value, then saves that value through the manager.
                MusicPlayerManager.seekToProgress(seekBar.getProgress());
                MusicPlayerManager.saveProgress(seekBar.getProgress(), true);
            }
        });

        // These registrations are undone in onDestroy.
        MusicPlayerManager.addPlayStateListener(playStateListener);
        MusicPlayerManager.getInstance().setOnMusicStatusListener(musicStatusListener);
        MusicPlayerManager.getInstance().setOnFinishThisListener(finishThisListener);
    }

    /**
     * 显示加载进度
     */
    private void showLoading() {
        // A locally stored item (isBuffering true) never shows the spinner.
        if (loadingView != null) {
            loadingView.setVisibility(isBuffering ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 隐藏加载进度
     */
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新歌曲
     */
    private void updateMusic(MusicModel model) {
        Logger.d("MusicDetailActivity", "updateMusic");

        if (model == null) {
            return;
        }

        // Set before checkDownloadStatus, whose background task reads currentMusic when it runs.
        currentMusic = model;
        // 重置下载
        resetDownloadButton();
        // 重新检测下载是否进行
        checkDownloadStatus();

        // Reset for each item; only an existing local file turns it on.
        isBuffering = false;
        if (currentMusic.localPath != null && currentMusic.localPath.length() > 0) {
            if (FileUtils.exists(currentMusic.localPath)) {
                isBuffering = true;
                hideLoading();
            }
        }
        Logger.d("MusicDetailActivity", "updateMusic nowPlaying = " + model);

        // 更新播放模式
        updatePlayModeView(MusicPlayerManager.getPlayMode());

        // Only positive saved progress is restored; a 0 leaves the bar where it was.
        if (progressBar != null && model.currentProgress > 0) {
            progressBar.setProgress(model.currentProgress);
            progressBar.setSecondaryProgress(model.bufferProgress);
        }

        if (titleText != null) {
            titleText.setText(model.articleTitle);
        }

        if (wholeTimeText != null) {
            String duration = DurationFormatter.format(model.wholeDuration);
            wholeTimeText.setText(duration);
        }
        Logger.d("MusicDetailActivity", "ivMusicFull = " + (fullImage != null) + ",ivMusicCenter = "
                + (centerImage != null));
        // 更新图片
        if (fullImage != null && centerImage != null) {
            // Each new item gets a fresh set of cover retries.
            retryCount = 5;
            // Covers load only when both image views are present in the chosen layout.
            loadCover(model);
        }

        // Trace is recorded on every item change, including the first fill.
        TraceRecorder.getInstance(this).trace("1",
                model.courseId, model.articleId);

        // 更新播放按钮
        updatePlayButton();
        // 更新切换按钮
        updatePrevNextButtons();
    }

    /**
     * 加载封面
     */
    private void loadCover(final MusicModel model) {
        // First loads the bitmap as a probe through Glide. On success it loads the same URL into
        // centerImage, and into fullImage only when the URL differs from lastImageUrl, then
        // cancels any pending retry. On failure it counts down retryCount and posts
        // loadFailedRunnable.
        Logger.d("MusicDetailActivity", "loadImage, image url:" + model.articleImgUrl);
        try {
            ImageLoader.loadBitmap(this, model.articleImgUrl,
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable
                              Transition<? super Bitmap> transition) {
                            Logger.d("MusicDetailActivity", "loadImage onResourceReady");
                            if (resource != null) {
                                Logger.d("MusicDetailActivity", "loadImage onResourceReady resource" +
                                        " != null");
                                ImageLoader.load(MusicDetailActivity.this, model.articleImgUrl, 15, centerImage);

                                // Skipping an unchanged URL avoids reloading the background on
                                // every updateMusic call for the same cover.
                                if (lastImageUrl == null || !lastImageUrl.equals(model.articleImgUrl)) {
                                    lastImageUrl = model.articleImgUrl;
                                    retryCount = 5;
                                    ImageLoader.load(MusicDetailActivity.this, model.articleImgUrl, fullImage, 10);
                                }
                                if (fullImage != null) {
                                    // A success cancels a retry that is already queued.
                                    fullImage.removeCallbacks(loadFailedRunnable);
                                }
                            }
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            Logger.d("MusicDetailActivity", "loadImage onLoadStarted");
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Logger.d("MusicDetailActivity", "loadImage onLoadFailed");
                            if (fullImage != null) {
                                // The decrement happens before the check, so the count that
                                // reaches 0 is the last one and posts nothing.
                                retryCount--;
                                if (retryCount > 0) {
                                    fullImage.post(loadFailedRunnable);
                                } else {
                                    fullImage.removeCallbacks(loadFailedRunnable);
                                    Logger.d("MusicDetailActivity", "图片加载失败，重试失败。");
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            // Load errors thrown synchronously are only logged; no retry is scheduled for them.
            Logger.d("MusicDetailActivity", "Exception e = " + e.getMessage());
        }
    }

    /**
     * 更新切换
     */
    private void updatePrevNextButtons() {
        // At either end of the list the button gets its inactive icon. If currentMusic is not in
        // the list, indexOf returns -1 and the last branch shows both as active.
        if (musicList == null || musicList.size() < 1 || currentMusic == null) {
            return;
        }

        if (musicList.size() == 1) {
            prevButton.setImageResource(R.drawable.icon_music_ypbf_bfs_d);
            nextButton.setImageResource(R.drawable.icon_music_ypbf_bfx_d);
        } else if (musicList.indexOf(currentMusic) == 0) {
            prevButton.setImageResource(R.drawable.icon_music_ypbf_bfs_d);
            nextButton.setImageResource(R.drawable.selector_music_detail_next);
        } else if (musicList.indexOf(currentMusic) == musicList.size() - 1) {
            prevButton.setImageResource(R.drawable.selector_music_detail_pre);
            nextButton.setImageResource(R.drawable.icon_music_ypbf_bfx_d);
        } else {
            // Only this branch touches clickable; the edge branches change icons only, and onClick
            // shows a toast for those clicks.
            prevButton.setClickable(true);
            prevButton.setImageResource(R.drawable.selector_music_detail_pre);
            nextButton.setClickable(true);
            nextButton.setImageResource(R.drawable.selector_music_detail_next);
        }
    }

    /**
     * 检测是否下载
     */
    private void checkDownloadStatus() {
        // Runs on the download scheduler's executor and reads currentMusic when it runs, so a
        // quick item change checks the newer item. getTask's result is used without a null check.
        DownloadScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final DownloadScheduler scheduler = DownloadScheduler.getInstance();
                // 先检测主下载地址是否下载完成
                final DownloadEvent task = scheduler.getTask(currentMusic.urlDownload);
                // The view update is posted back to the UI thread.
                if (task.state == DownloadEvent.DownloadState.COMPLETE) {
                    // 下载完成
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDownloaded(task);
                        }
                    });
                } else if (task.state == DownloadEvent.DownloadState.DOWNLOADING || task.state == DownloadEvent
                        .DownloadState.PENDING || task.state == DownloadEvent.DownloadState.PAUSED) {
                    // 下载中或者排队中 什么都不做
                } else {
                    // 第一步如果没检测到，再检测另一个下载地址是否下载完成
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This second lookup runs on the UI thread, not on the executor.
                            final DownloadEvent alternateTask = scheduler.getTask(currentMusic.urlOnline);
                            if (alternateTask.state == DownloadEvent.DownloadState.COMPLETE) {
                                // 下载完成
                                showDownloaded(alternateTask);
                            } else if (alternateTask.state == DownloadEvent.DownloadState.DOWNLOADING || alternateTask
                                    .state == DownloadEvent.DownloadState.PENDING || alternateTask.state == DownloadEvent
                                    .DownloadState.PAUSED) {
                                // 下载中或者排队中 什么都不做
                            } else {
                                // 都没检测到，直接重置按钮
                                resetDownloadButton();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 重置下载按钮
     */
    private void resetDownloadButton() {
        // Clears downloadTask so a click starts a download rather than reporting one.
        if (downloadText != null) {
            downloadTask = null;
            downloadText.setText("下载");
            downloadText.setEnabled(true);
            downloadText.setClickable(true);
            downloadText.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable
                            .selector_ic_music_xz), null, null);
        }
    }

    /**
     * Besides updating the button, it records the finished file's path as currentMusic.localPath,
     * so a later updateMusic with this model sees a local file.
     */
    private void showDownloaded(DownloadEvent task) {
        if (downloadText != null) {
            downloadTask = task;
            downloadText.setText("下载完成");
            downloadText.setEnabled(true);
            downloadText.setClickable(true);
            currentMusic.localPath = task.path;
            downloadText.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable
                            .icon_music_download_xzwc_w), null, null);
        }
    }

    /**
     * 更新播放按钮
     */
    private void updatePlayButton() {
        // Swaps the button's click listener, replacing the one set in bindViews, so play-button
        // clicks never reach onClick.
        if (!MusicPlayerManager.isPlaying()) {
            if (playButton != null) {
                playButton.setOnClickListener(playClickListener);
                playButton.setSelected(false);
            }
        } else {
            if (playButton != null) {
                playButton.setOnClickListener(pauseClickListener);
                playButton.setSelected(true);
            }
        }
    }

    private void updateTimeText(long currentPositionInSeconds) {
        if (nowTimeText != null) {
            // DurationFormatter is shared with the whole-duration text, so both use the same unit.
            nowTimeText.setText(DurationFormatter.format(currentPositionInSeconds));
        }
    }

    /**
     * 禁用快进15秒
     */
    private void disableNextButton() {
        // A disabled control is also dimmed to 0.6 alpha as a visual cue.
        if (next15Text != null) {
            next15Text.setEnabled(false);
            next15Text.setClickable(false);
            next15Text.setAlpha(0.6f);
        }
    }

    /**
     * 允许快进15秒点击
     */
    private void enableNextButton() {
        if (next15Text != null) {
            next15Text.setEnabled(true);
            next15Text.setClickable(true);
            next15Text.setAlpha(1.0f);
        }
    }

    /**
     * 禁用后退15秒
     */
    private void disablePrevButton() {
        if (pre15Text != null) {
            pre15Text.setEnabled(false);
            pre15Text.setClickable(false);
            pre15Text.setAlpha(0.6f);
        }
    }

    /**
     * 允许后退15秒点击
     */
    private void enablePrevButton() {
        if (pre15Text != null) {
            pre15Text.setEnabled(true);
            pre15Text.setClickable(true);
            pre15Text.setAlpha(1.0f);
        }
    }

    /**
     * Dispatches by view identity; the play button is handled by its own listeners instead.
     */
    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == prevButton) {
            // With no currentMusic the list checks are skipped and the move to the previous item
            // still goes ahead.
            if (currentMusic != null) {
                if (musicList == null || musicList.size() < 1) {
                    return;
                }

                // A single-item list, or being on the first item, shows a centered toast instead
                // of moving.
                if (musicList.size() == 1) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("没有上一条了~");
                    return;
                } else if (musicList.indexOf(currentMusic) == 0) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("没有上一条了~");
                    return;
                }
            }
            isDraggingProgress = false;
            // pausePlayback shows the spinner and asks the player for the previous item;
            // updateMusic then runs when the MusicChangeEvent arrives.
            pausePlayback();
        } else if (v == nextButton) {
            if (currentMusic != null) {
                if (musicList == null || musicList.size() < 1) {
                    return;
                }
                if (musicList.size() == 1) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("没有下一条了~");
                    return;
                } else if (musicList.indexOf(currentMusic) == musicList.size() - 1) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("没有下一条了~");
                    return;
                }
            }
            isDraggingProgress = false;
            // stopPlayback shows the spinner and asks the player for the next item.
            stopPlayback();
        } else if (v == playListText) {
            showPlayList();
        } else if (v == speedText) {
            showSpeedDialog();
        } else if (v == timerText) {
            showTimerDialog();
        } else if (v == articleText) {
            openArticle();
        } else if (v == contentText) {
            openArticle();
        } else if (v == downloadText) {
            // Items with priceLevel 1 cannot be downloaded.
            if (currentMusic.priceLevel == 1) {
                ToastUtil.show(getString(R.string.course_unable_download));
            } else {
                // A completed task is reported instead of queued again; downloadTask is null in
                // every other state.
                if (downloadTask != null && downloadTask.state == DownloadEvent.DownloadState.COMPLETE) {
                    ToastUtil.show("你已下载本章节");
                } else {
                    startDownload();
                }
            }
        } else if (v == shareImage) {
            shareMusic();
            SDKEventUtil.onEvent(this, "shareBtnOnTappedWithAudioPlayer");
        } else if (v == pre15Text) {
            // Moves back by 15000 position units (see seekBackward).
            seekBackward();
        } else if (v == next15Text) {
            seekForward();
        } else if (v == modeText) {
            togglePlayMode();
        } else if (v == goLessonText) {
            // Requires a non-empty courseId.
            if (currentMusic != null && !TextUtils.isEmpty(currentMusic.courseId)) {
                CourseDetailActivity.launch(MusicDetailActivity.this, currentMusic.courseId);
            }
        }
    }

    /**
     * 后退15秒
     */
    private void seekBackward() {
        // Flag set so the 0 progress that may follow the seek is ignored. Paused playback is
        // resumed first. Example: at 40000 it seeks to 25000; at 9000 (not over 15000) it seeks to
        // 0.
        isDraggingProgress = true;
        // 先检测是否处于暂停状态，如果是，要先恢复播放
        if (!MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.play();
        }

        showLoading();
        long currentPlayTime = MusicPlayerManager.getCurrentPosition();
        // 如果不足15秒，直接回到0秒
        if (currentPlayTime > 15000) {
            currentPlayTime -= 15000;
            MusicPlayerManager.seekTo(currentPlayTime);
        } else {
            MusicPlayerManager.seekTo(0L);
        }
    }

    /**
     * 前进15秒
     */
    private void seekForward() {
        // Resumes if paused, then seeks 15000 ahead but clamps near the end. Example: position
        // 100000 and duration 110000 give 115000, which is not below the duration, so it seeks to
        // 109000.
        isDraggingProgress = true;
        // 先检测是否处于暂停状态，如果是，要先恢复播放
        if (!MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.play();
        }

        showLoading();
        long currentPlayTime = MusicPlayerManager.getCurrentPosition();
        long duration = MusicPlayerManager.getDuration();
        currentPlayTime = currentPlayTime + 15000;
        if (currentPlayTime < duration) {
            MusicPlayerManager.seekTo(currentPlayTime);
        } else {
            // 如果太接近最后了，就播放最后1秒
            MusicPlayerManager.seekTo(duration - 1000);
        }
    }

    /**
     * 分享音频
     */
    private void shareMusic() {
        // The title is a fixed prefix plus articleTitle, and the description falls back to a fixed
        // line when lessonDesc is empty. The same description is passed for both description
        // arguments.
        if (currentMusic == null) return;
        String shareUrl = ApiPaths.musicShareUrl;
        Logger.d("MusicDetailActivity", " shareUrl = " + shareUrl);
        StringBuilder title = new StringBuilder();
        title.append("悦听App: ");
        title.append(currentMusic.articleTitle);
        StringBuilder description = new StringBuilder();
        if (!TextUtils.isEmpty(currentMusic.lessonDesc)) {
            description.append(currentMusic.lessonDesc);
        } else {
            description.append("深夜十点，陪你读书");
        }
        NormalShareDialog shareDialog = NormalShareDialog.newInstance(title.toString(), shareUrl,
                currentMusic.articleImgUrl, description.toString(), description.toString(), "fromLesson",
                currentMusic.courseId);
        // The report target depends on the module: 115 gives "18", others give "8".
        shareDialog.setReportTarget(musicModule == 115 ? "18" : "8", currentMusic.articleId);
        shareDialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Share points are requested only on a successful result; start, error and cancel
                // do nothing.
                BaseShareDialog.requestSharePoints(MusicDetailActivity.this, 1, currentMusic.courseId);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
        shareDialog.showDialog(this);
    }

    /**
     * Delivered on the main thread; events for other URLs, or a null URL or download URL, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        String gcid = event.url;
        if (gcid == null || currentMusic == null || currentMusic.getUrlDownload() == null) {
            return;
        }
        // Matches either the download URL or the online URL, the same two that checkDownloadStatus
        // checks.
        if (gcid.equals(currentMusic.getUrlDownload()) || gcid.equals(currentMusic.urlOnline)) {
            switch (event.state) {
                case DOWNLOADING: {
                    LogUtils.log("onDownloading progress = " + event.progress);
                    // Progress arrives as a fraction and is truncated, so 0.456 becomes 45.
                    int percentage = (int) (event.progress * 100);
                    showDownloadProgress(percentage);
                    break;
                }
                case COMPLETE: {
                    showDownloaded(event);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 展示下载进度
     */
    private void showDownloadProgress(int percentage) {
        // Disables the button while a download runs and clears downloadTask, so a finished state
        // comes only from showDownloaded.
        if (downloadText != null) {
            downloadTask = null;
            downloadText.setText(percentage + "%");
            downloadText.setEnabled(false);
            downloadText.setClickable(false);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // module is set to 110 on the model before it is converted for the scheduler. The button
        // shows 0% at once, and later DownloadEvents replace that.
        if (currentMusic != null) {
            currentMusic.module = 110;
            NetworkUtils.checkNetwork(this);
            DownloadModel downloadModel = DownloadModel.musciConverToDownloadModel(currentMusic);
            DownloadScheduler.getInstance().addTask(this, downloadModel);
            ToastUtil.show("已加入下载队列");
            showDownloadProgress(0);
        }
    }

    /**
     * 打开听课文章
     */
    private void openArticle() {
        // Needs a non-null articleId.
        if (currentMusic != null && currentMusic.articleId != null) {
            ArticleDetailActivity.launch(this, currentMusic.articleId, 101);
        }
    }

    /**
     * 显示播放列表
     */
    private void showPlayList() {
        // All three dialogs share the same fragment tag. commitAllowingStateLoss lets the dialog
        // open even after state is saved, at the cost of losing it on restore.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        MusicPlayListDialogFragment playListFragment = new MusicPlayListDialogFragment();
        playListFragment.setOnMusicChangeListener(new MusicPlayListDialogFragment.OnMusicChangeListener() {
            @Override
            public void onMusicChange(int position) {
                // Only the spinner is handled here; the new item arrives through
                // onMusicChangeEvent.
                showLoading();
            }
        });
        ft.add(playListFragment, "fragment_music_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * 展示定时倒计时
     */
    private void showTimerDialog() {
        // initTimerItems builds the list only once, so the same instance with its checked flags is
        // handed to every opening.
        initTimerItems();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        MusicTimerDialogFragment musicTimerDialogFragment = new MusicTimerDialogFragment();
        musicTimerDialogFragment.setTimerItems(timerItems);
        musicTimerDialogFragment.setOnTimerChangeListener(new MusicTimerDialogFragment
                .OnTimerChangeListener() {
            @Override
            public void onTimerChange(long millSecond) {
                // The chosen item's value goes straight to the player: 0 for off, -1 for stop
                // after the current item, otherwise milliseconds.
                MusicPlayerManager.setTimer(millSecond);
            }
        });
        ft.add(musicTimerDialogFragment, "fragment_music_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * 展示倍速
     */
    private void showSpeedDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        MusicSpeedDialogFragment musicSpeedDialogFragment = new MusicSpeedDialogFragment();
        musicSpeedDialogFragment.setSpeedItems(speedItems);
        musicSpeedDialogFragment.setOnSpeedChangeListener(new MusicSpeedDialogFragment
                .OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(MusicSpeedItem speedItem) {
                // Only the label and a toast are updated here.
                if (speedText != null) {
                    speedText.setText(speedItem.text);
                    ToastUtil.show(new StringBuilder().append("已设为").append(speedItem.speed).append("倍速播放"));
                }
            }
        });
        ft.add(musicSpeedDialogFragment, "fragment_music_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * When the player reports the current item is finished, the timer choices go back to "off".
     */
    private MusicPlayerManager.FinishThisListener finishThisListener = new MusicPlayerManager
            .FinishThisListener() {
        @Override
        public void onFinishThis() {
            resetTimerItems();
        }
    };

    /**
     * Built once, with 1x checked by default. If the player's speed differs, 1x is unchecked and
     * the item with an exactly equal float is checked and shown. A speed like 1.1 matches nothing
     * and leaves no item checked and the label unchanged.
     */
    private void initSpeedItems() {
        if (speedItems == null) {
            speedItems = new ArrayList<>();
            speedItems.add(new MusicSpeedItem("0.75倍速", false, 0.75f));
            speedItems.add(new MusicSpeedItem("1倍速", true, 1f));
            speedItems.add(new MusicSpeedItem("1.25倍速", false, 1.25f));
            speedItems.add(new MusicSpeedItem("1.5倍速", false, 1.5f));
            speedItems.add(new MusicSpeedItem("2倍速", false, 2f));

            float nowSpeed = MusicPlayerManager.getSpeed();
            Logger.d("MusicDetailActivity", "playService.getSpeed() = " + nowSpeed);
            if (nowSpeed == 1) {

                return;
            }
            speedItems.get(1).checked = false;
            for (int i = 0; i < speedItems.size(); i++) {
                MusicSpeedItem item = speedItems.get(i);
                if (nowSpeed == item.speed) {
                    item.checked = true;
                    if (speedText != null) {
                        speedText.setText(item.text);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Built once, with "off" checked. Stop-after-current selects item 1. Otherwise a nonzero
     * timerMillis is compared with each item's minute field, which holds milliseconds, so 1200000
     * selects "20分钟". No match leaves nothing checked. Later openings reuse the list as changed by
     * the dialog or by resetTimerItems.
     */
    private void initTimerItems() {
        if (timerItems == null) {
            timerItems = new ArrayList<>();
            timerItems.add(new MusicTimerItem("不开启定时关闭功能", true, 0));
            timerItems.add(new MusicTimerItem("播完本集", false, -1));
            timerItems.add(new MusicTimerItem("10分钟", false, 10 * 60 * 1000L));
            timerItems.add(new MusicTimerItem("20分钟", false, 20 * 60 * 1000L));
            timerItems.add(new MusicTimerItem("30分钟", false, 30 * 60 * 1000L));
            timerItems.add(new MusicTimerItem("60分钟", false, 60 * 60 * 1000L));
            timerItems.add(new MusicTimerItem("90分钟", false, 90 * 60 * 1000L));

            if (MusicPlayerManager.isStopAfterCurrent()) {
                // 当前是播完停止那一项
                resetTimerItems();
                // Reset first so only item 1 ends up checked.
                timerItems.get(0).checked = false;
                timerItems.get(1).checked = true;
            } else {
                long timerMillis = MusicPlayerManager.getTimerMillis();
                if (timerMillis == 0) {

                } else {
                    timerItems.get(0).checked = false;
                    for (int i = 1; i < timerItems.size(); i++) {
                        MusicTimerItem item = timerItems.get(i);
                        if (item.minute == timerMillis) {
                            item.checked = true;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks "off" and unchecks every other item; a null or empty list is left alone.
     */
    private void resetTimerItems() {
        if (timerItems != null && timerItems.size() >= 1) {
            timerItems.get(0).checked = true;
            for (int i = 1; i < timerItems.size(); i++) {
                timerItems.get(i).checked = false;
            }
        }
    }

    /**
     * Used while playing; it deselects the button at once as well as through updatePlayButton.
     */
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPauseClick();
            if (playButton != null) {
                playButton.setSelected(false);
            }
        }
    };

    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPlayClick();
        }
    };

    /**
     * updatePlayButton swaps the button back to playClickListener after pausing; the event asks
     * for the mini player bar to be shown.
     */
    private void onPauseClick() {
        MusicPlayerManager.pause();
        updatePlayButton();
        EventBus.getDefault().post(new MusicShowBarEvent(true));
    }

    private void onPlayClick() {
        MusicPlayerManager.play();
        updatePlayButton();
        EventBus.getDefault().post(new MusicShowBarEvent(true));
    }

    /**
     * Also posts the show-bar event, which stopPlayback does not.
     */
    private void pausePlayback() {
        showLoading();
        MusicPlayerManager.playPrevious();
        EventBus.getDefault().post(new MusicShowBarEvent(true));
    }

    private void stopPlayback() {
        showLoading();
        MusicPlayerManager.playNext();
    }

    /**
     * Clearing the flag lets the new item's first 0 progress reset the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicChangeEvent musicChangeEvent) {
        isDraggingProgress = false;
        if (musicChangeEvent != null && musicChangeEvent.music != null) {
            Logger.d("MusicDetailActivity", " onMusicChangeEvent ");
            updateMusic(musicChangeEvent.music);
        }
    }

    /**
     * Any status event only refreshes the play button from the player's isPlaying.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(MusicStatusEvent musicStatusEvent) {
        if (musicStatusEvent != null) {
            Logger.d("MusicDetailActivity", " onMusicStatusEvent ");
            updatePlayButton();
        }
    }

    /**
     * Spinner follows the player's buffering callbacks, still hidden for local items by
     * showLoading.
     */
    private BufferingListener musicStatusListener = new BufferingListener() {
        @Override
        public void onBuffering() {
            showLoading();
        }

        @Override
        public void bufferingIsOver() {
            hideLoading();
        }
    };

    /**
     * Start and pause are only logged; progress, position, duration and buffer callbacks drive the
     * views.
     */
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPlayStart() {
            Logger.d("MusicDetailActivity", "onPlayStart");
        }

        @Override
        public void onPlayPause() {
            Logger.d("MusicDetailActivity", "onPlayPause");
        }

        @Override
        public void onInitMusic(MusicModel musicModel) {
            Logger.d("MusicDetailActivity", "onInitMusic");
            showLoading();
        }

        @Override
        public void onUpdatePlayProgress(int position) {
            Logger.log("MusicDetailActivity", "onUpdatePlayProgress = " + position +
                    "，isDraggingProgressForSeek = " +
                    isDraggingProgress);
            // 拖动进度之后收到的0进度回调直接忽略
            if (position == 0 && isDraggingProgress) {
                return;
            }
            isDraggingProgress = false;
            // While the user is dragging, the thumb is not moved, but the model still records the
            // position.
            if (progressBar != null && !isSeeking) {
                progressBar.setProgress(position);
            }

            if (currentMusic != null) {
                // Kept on the model so onStop can save it.
                currentMusic.currentProgress = position;
            }
        }

        @Override
        public void onUpdatePlayPosition(long position) {
            // position is compared with 15000 below, the same step the seek buttons use. Example:
            // wholeDuration 300000 and position 290000 (over 285000) disables forward; position
            // 10000 (under 15000) disables back. Without currentMusic both stay enabled.
            updateTimeText(position);

            // 判断快进15秒是否允许点击
            if (currentMusic != null && position > currentMusic.wholeDuration - 15000) {
                disableNextButton();
            } else {
                enableNextButton();
            }
            // 判断后退15秒是否允许点击
            if (currentMusic != null && position < 15000) {
                disablePrevButton();
            } else {
                enablePrevButton();
            }
        }

        // Non-positive durations are ignored. A valid one is stored on the model, and the text is
        // rewritten only when the formatted value changes.
        @Override
        public void onUpdateAudioDuration(long duration) {
            if (currentMusic != null) {
                if (wholeTimeText != null) {
                    if (duration > 0) {
                        currentMusic.wholeDuration = duration;
                        String newDuration = DurationFormatter.format(duration);
                        String oldDuration = wholeTimeText.getText().toString();
                        if (!newDuration.equals(oldDuration)) {
                            wholeTimeText.setText(newDuration);
                        }
                    }
                }
            }
        }

        // Local items always show a full buffer. Otherwise values above 95 round up to 100, so 97
        // becomes 100 and 80 stays 80.
        @Override
        public void onUpdateBufferProgress(int bufferProgress) {
            if (progressBar != null) {
                if (isBuffering) {
                    progressBar.setSecondaryProgress(100);
                } else {
                    int finalBufferPercent = bufferProgress > 95 ? 100 : bufferProgress;
                    progressBar.setSecondaryProgress(finalBufferPercent);
                }
            }
        }
    };

    /**
     * Receives every String posted on the default bus, on the posting thread, and only logs it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetWorkEvent(String event) {
        if (event != null && event.length() > 0) {
            Logger.d("MusicDetailActivity", " onNetWorkEvent ");
        }
    }

    /**
     * singleMusic is only logged; the screen reads its item from MusicPlayerManager. An Activity
     * context gets the slide-up animation, while any other context needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void launch(Context context, MusicModel singleMusic, boolean shouldPlay, int module) {
        Logger.log("MusicDetailActivity", "launch music detail activity:" + shouldPlay
                + "," + module + "," + singleMusic);
        if (context == null) {
            Logger.d("MusicDetailActivity", "context is null");

            return;
        }
        if (shouldPlay) {
            EventBus.getDefault().post(new MusicShowBarEvent(true));
        }
        Intent intent = new Intent(context, MusicDetailActivity.class);
        Bundle data = new Bundle();
        data.putBoolean("shouldPlay", shouldPlay);
        data.putInt("music_moudel", module);
        intent.putExtras(data);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim
                    .anim_music_activity_up, R.anim.anim_music_activity_stay);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, List<MusicModel> musicList, int index, boolean shouldPlay, boolean addToTail) {
        // An empty list or an out-of-range index returns silently without launching.
        if (musicList == null || musicList.size() == 0 || index >= musicList.size() || index < 0) {
            return;
        }

        Logger.print("module list is:" + musicList.toString());
        // The list and index are stored and the playlist refreshed before launch, so handleIntent
        // finds them.
        MusicPlayerManager.setMusicList(musicList);
        MusicPlayerManager.setCurrentIndex(index);
        MusicPlayerManager.refreshPlayList();

        MusicModel singleMusic = musicList.get(index);

        // The module is taken from the selected item itself.
        launch(context, singleMusic, shouldPlay, singleMusic.module);
    }

    public static void launch(Context context, List<MusicModel> musicList, int index, boolean shouldPlay) {
        launch(context, musicList, index, shouldPlay, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation that mirrors the launch one.
        overridePendingTransition(R.anim.anim_music_activity_stay, R.anim.anim_music_activity_down);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentMusic != null) {
            // Saves the last progress recorded by onUpdatePlayProgress each time the screen is
            // hidden.
            MusicPlayerManager.saveProgress(currentMusic.currentProgress, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration made in bindViews and bindTimesUpListener, then releases the
        // share manager for this activity.
        super.onDestroy();
        if (playStateListener != null) {
            MusicPlayerManager.removePlayStateListener(playStateListener);
        }

        if (timesUpListener != null) {
            MusicPlayerManager.getInstance().removeOnTimesUpListener(timesUpListener);
        }

        if (musicStatusListener != null) {
            MusicPlayerManager.getInstance().removeOnMusicStatusListener(musicStatusListener);
            musicStatusListener = null;
        }

        if (finishThisListener != null) {
            MusicPlayerManager.getInstance().removeOnFinishThisListener();
            finishThisListener = null;
        }
        ShareManager.getInstance().release(MusicDetailActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to ShareManager so share callbacks can complete.
        ShareManager.getInstance().onActivityResult(MusicDetailActivity.this, requestCode, resultCode, data);
    }
}
