/*
 * Shows a full-screen player above the lock screen. On creation it sets window flags, inflates the
 * layout, registers with EventBus and a user-present receiver, then reads the current track and
 * list from PlayerController. Track changes arrive as MusicModelHolder events and pass through
 * updateMusic, which sets the title, loads the covers and refreshes the play and previous/next
 * buttons. A Handler re-posts the clock refresh every 30 seconds, and a failed cover load is
 * retried through a posted Runnable while a shared counter stays positive. The activity finishes
 * when the user slides it away or unlocks a secure keyguard, and onDestroy undoes the EventBus,
 * receiver and handler registrations.
 */
package com.alvalia.kt.ktandroid.music.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.widget.SlidingFinishLayout;
import com.alvalia.kt.util.util.DateUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the navigation views, the 15-second labels and the clock. The play
 * button is also wired here at first, but updatePlayButton swaps in its own listeners, so until
 * then a play click only reaches the tracking call at the end of onClick.
 */
public class LockMusicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in the constructor to the simple class name and used as the tag for every log call.
     */
    private String logTag;

    /** 拖动回退布局 */
    private SlidingFinishLayout slidingLayout;

    private ImageView fullCoverView;
    private TextView monthView;
    private TextView dayWeekView;
    private ImageView centerMusicView;
    private ImageView centerAudiobookView;
    private TextView contentView;

    private ImageView preButton;
    private TextView pre15View;
    private ImageView playButton;
    private TextView next15View;
    private ImageView nextButton;
    private LinearLayout musicLayout;
    private TextView mainTimeView;

    /**
     * Snapshot taken once in loadMusicData and not refreshed by later events; nowPlaying's
     * position in it, found with indexOf, decides the previous/next state.
     */
    private List<MusicModel> musicList;
    private MusicModel nowPlaying;

    private IntentFilter userPresentFilter;

    /**
     * Registered in onCreate through registerUserPresentReceiver and unregistered in onDestroy.
     */
    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleUserPresent(intent);
        }
    };

    /**
     * Finishes only for ACTION_USER_PRESENT while the keyguard is secure; with no secure lock set,
     * the activity stays up after unlock.
     */
    private void handleUserPresent(Intent intent) {
        String action = intent.getAction();
        AppLogger.logInfoAndSave(true, logTag, "action is:" + action);
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            AppLogger.logErrorAndSave(true, logTag, "接收到ACTION_USER_PRESENT");
            // getSystemService can return null, so the check below guards both the manager and the
            // secure test.
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null && km.isKeyguardSecure()) {
                //解锁了直接finish掉
                AppLogger.logInfoAndSave(true, logTag, "this will finish lock activity");
                finish();
            }
        }
    }


    public LockMusicActivity() {
        logTag = LockMusicActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfoAndSave(true, logTag, "oncreate in");
        // Window flags go on before the layout is inflated and the views are bound.
        setFullScreenWindow();
        setContentView(R.layout.activity_lock_music);
        // Must be matched by the unregister in onDestroy; MAIN thread mode makes events posted
        // from other threads wait until onCreate has returned.
        EventBus.getDefault().register(this);
        bindViews();
        // to handle user present broadcast
        registerUserPresentReceiver();
        // Has to run after bindViews: refreshTime returns early when the views are null, and then
        // the clock chain would never start.
        loadMusicData();
    }

    private void registerUserPresentReceiver() {
        userPresentFilter = new IntentFilter();
        userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(userPresentReceiver, userPresentFilter);
    }

    /**
     * Slide-to-finish is set up first. The play button gets this listener only until the first
     * updatePlayButton call replaces it.
     */
    private void bindViews() {
        slidingLayout = (SlidingFinishLayout) findViewById(R.id.slide_layout);
        setupSlidingFinish();

        fullCoverView = (ImageView) findViewById(R.id.iv_music_full);
        monthView = (TextView) findViewById(R.id.tv_month);
        dayWeekView = (TextView) findViewById(R.id.tv_day_week);
        centerMusicView = (ImageView) findViewById(R.id.iv_music_center);
        centerAudiobookView = (ImageView) findViewById(R.id.iv_audiobook_music_center);
        contentView = (TextView) findViewById(R.id.tv_content);
        preButton = (ImageView) findViewById(R.id.iv_music_pre);
        pre15View = (TextView) findViewById(R.id.tv_pre_15);
        playButton = (ImageView) findViewById(R.id.iv_music_play);
        next15View = (TextView) findViewById(R.id.tv_next_15);
        nextButton = (ImageView) findViewById(R.id.iv_music_next);
        musicLayout = (LinearLayout) findViewById(R.id.ll_music);

        preButton.setOnClickListener(this);
        pre15View.setOnClickListener(this);
        playButton.setOnClickListener(this);
        next15View.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        mainTimeView = (TextView) findViewById(R.id.tv_main_time);
        mainTimeView.setOnClickListener(this);
    }

    /**
     * 让DecorView全屏
     */
    @SuppressLint("WrongConstant")
    private void setFullScreenWindow() {
        if (getWindow() != null) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Applies the window setup again each time focus returns, so the flags and status bar colour
     * are set anew.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && getWindow() != null) {
            setFullScreenWindow();
        }
    }

    /**
     * 设置拖动回退
     */
    private void setupSlidingFinish() {
        // A completed slide ends the activity the same way an unlock does, with finish().
        slidingLayout.setOnSlidingFinishListener(new SlidingFinishLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                AppLogger.logInfoAndSave(true, logTag, "onSlidingFinish in, this will finish lock activity");
                finish();
            }
        });
        // Uses the whole decor view as the touch source, so the slide can start anywhere on
        // screen.
        slidingLayout.setTouchView(getWindow().getDecorView());
    }

    /**
     * Runs on the main thread whatever thread posted the event, because updateMusic touches views;
     * a null holder or model is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder musicModelHolder) {
        if (musicModelHolder != null && musicModelHolder.model != null) {
            AppLogger.logErrorAndSave(true, logTag, "onMusicChangeEvent," + musicModelHolder.model.articleTitle);
            updateMusic(musicModelHolder.model);
        }
    }

    /**
     * nowPlaying is set only when PlayerController has a current track, but refreshTime is always
     * called so the clock starts either way.
     */
    private void loadMusicData() {
        musicList = PlayerController.getMusicList();
        MusicModel model = PlayerController.getCurrentMusic();
        if (model != null) {
            nowPlaying = model;
            updateMusic(nowPlaying);
        }
        refreshTime();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so its runnables
     * run on the UI thread.
     */
    private Handler handler = new Handler();

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime();
        }
    };

    /**
     * Both formatters are used only from main-thread code here. Examples: dateFormat gives
     * "03月07日", and timeFormat uses a 24-hour clock, giving "21:05".
     */
    DateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Each call re-posts refreshRunnable 30000 ms later, so loadMusicData's call starts one
     * self-sustaining chain. Any extra caller would start a second chain running in parallel.
     */
    private void refreshTime() {
        // Leaves without re-posting, which ends the refresh chain.
        if (mainTimeView == null || dayWeekView == null || monthView == null || handler == null)
            return;
        String timeStr = formatTime();
        mainTimeView.setText(timeStr);
        monthView.setText(formatDate());

        String dayWeek = DateUtil.getWeekDay(System.currentTimeMillis());
        dayWeekView.setText(dayWeek);

        handler.postDelayed(refreshRunnable, 30000);
    }

    private String formatDate() {
        return dateFormat.format(System.currentTimeMillis());
    }

    private String formatTime() {
        return timeFormat.format(System.currentTimeMillis());
    }

    /**
     * Replaces nowPlaying, then refreshes the title, the covers (only when all three image views
     * are bound), the play state and the navigation icons.
     */
    private void updateMusic(MusicModel model) {
        AppLogger.logError(logTag, "updateMusic");
        if (model == null)
            return;
        nowPlaying = model;
        AppLogger.logError(logTag, "updateMusic nowPlaying = " + nowPlaying);
        if (contentView != null)
            contentView.setText(nowPlaying.articleTitle);
        if (fullCoverView != null
                && centerMusicView != null
                && centerAudiobookView != null) {
            loadCover(nowPlaying);
        }
        updatePlayButton();
        updateNavButtons();
    }

    /**
     * Forces the paused look after pausePlayback, whatever isPlaying reported inside that call.
     */
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            pausePlayback();
            if (playButton != null)
                playButton.setSelected(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            resumePlayback();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * The selected state mirrors isPlaying, and the listener performs the opposite action: while
     * playing, a click pauses; while paused, a click resumes.
     */
    private void updatePlayButton() {
        if (playButton != null) {
            if (!PlayerController.isPlaying()) {
                playButton.setOnClickListener(playClickListener);
                playButton.setSelected(false);
            } else {
                playButton.setOnClickListener(pauseClickListener);
                playButton.setSelected(true);
            }
        }
    }

    /**
     * Example with three tracks: at index 0, previous shows the disabled icon and next the
     * selector; at index 2 it is the reverse; at index 1, or when indexOf returns -1, both show
     * selectors.
     */
    private void updateNavButtons() {
        if (musicList == null || musicList.size() < 1 || nowPlaying == null) {
            AppLogger.logError(logTag, "musiclist is empty");
            return;
        }
        if (musicList.size() == 1) {
            preButton.setImageResource(R.drawable.icon_music_ypbf_bfs_d);
            nextButton.setImageResource(R.drawable.icon_music_ypbf_bfx_d);
        } else {
            if (musicList.indexOf(nowPlaying) == 0) {
                preButton.setImageResource(R.drawable.icon_music_ypbf_bfs_d);
                nextButton.setImageResource(R.drawable.selector_music_detail_next);
            } else if (musicList.indexOf(nowPlaying) == (musicList.size() - 1)) {
                preButton.setImageResource(R.drawable.selector_music_detail_pre);
                nextButton.setImageResource(R.drawable.icon_music_ypbf_bfx_d);
            } else {
                // Only this branch changes clickability. The edge branches swap icons only, and
                // onClick blocks the move there with a toast.
                preButton.setClickable(true);
                preButton.setImageResource(R.drawable.selector_music_detail_pre);
                nextButton.setClickable(true);
                nextButton.setImageResource(R.drawable.selector_music_detail_next);
            }
        }
    }

    /**
     * PlayerController暂停播放
     */
    private void pausePlayback() {
        // updatePlayButton runs right after the call so the button's listener matches the new
        // state.
        AppLogger.logInfoAndSave(true, logTag, "will pause");
        PlayerController.pause();
        updatePlayButton();
    }

    /**
     * PlayerController恢复播放
     */
    private void resumePlayback() {
        PlayerController.play();
        updatePlayButton();
    }

    /**
     * Leaves the views unchanged; they change only when updateMusic runs.
     */
    private void playPrevious() {
        PlayerController.playPrevious();
    }

    private void playNext() {
        PlayerController.playNext();
    }

    //屏蔽返回键和菜单键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows back and menu by returning true; every other key goes to the default handling.
        int eventKeyCode = event.getKeyCode();
        if (eventKeyCode == KeyEvent.KEYCODE_BACK || eventKeyCode == KeyEvent.KEYCODE_MENU)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so the back gesture cannot close the lock screen either.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * URL of the last blurred background, so the blur is reloaded only when the cover changes.
     */
    private String lastCoverUrl;

    @Override
    protected void onDestroy() {
        // Removing the callbacks stops the 30-second chain from touching views after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (userPresentReceiver != null)
            unregisterReceiver(userPresentReceiver);
        if (handler != null)
            handler.removeCallbacks(refreshRunnable);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The two 15-second labels have empty branches; their clicks are only tracked at the end.
        if (view == pre15View) {

        } else if (view == preButton) {
            // When nowPlaying is null the list checks are skipped and playPrevious runs directly.
            if (nowPlaying != null) {
                if (musicList == null || musicList.size() < 1) {
                    // Each early return tracks the click itself because it skips the final call,
                    // so every path reports exactly once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Example: three tracks with the current one at index 0 show the centred toast and
                // return without moving.
                if (musicList.size() == 1 ||
                        (musicList.indexOf(nowPlaying) == 0)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.show("没有上一条了~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            playPrevious();
        } else if (view == next15View) {

        } else if (view == nextButton) {
            if (nowPlaying != null) {
                if (musicList == null || musicList.size() < 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Mirror of the previous case: a single track or the last index blocks the move
                // with a toast.
                if (musicList.size() == 1 ||
                        (musicList.indexOf(nowPlaying) == (musicList.size() - 1))) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.show("没有下一条了~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            playNext();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Two stages: loadBitmapResized fetches the bitmap with 1000 passed through, and success
     * starts the rounded centre image and, for a new URL, the blurred background. Failures feed
     * the retry counter.
     */
    private void loadCover(final MusicModel model) {
        AppLogger.logError(logTag, "loadImage");
        try {
            boolean isAudiobook = false;
            // musicType 112 or 113 shows the audiobook centre view; every other value shows the
            // music centre view.
            if (model.musicType == 112 || model.musicType == 113) {
                centerMusicView.setVisibility(View.GONE);
                centerAudiobookView.setVisibility(View.VISIBLE);
                isAudiobook = true;
            } else {
                centerMusicView.setVisibility(View.VISIBLE);
                centerAudiobookView.setVisibility(View.GONE);
            }
            // Effectively-final copy so the anonymous target can read it.
            final boolean finalIsAudiobook = isAudiobook;
            ImageLoaderUtils.loadBitmapResized(this, model.articleImgUrl, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    AppLogger.logError(logTag, "loadImage onResourceReady");
                    showBitmap(resource, transition);
                }

                public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        AppLogger.logError(logTag, "loadImage onResourceReady resource != null");
                        // Loads the URL again into the chosen centre view with 15 as the rounding
                        // argument; the delivered bitmap only confirms the URL loads.
                        ImageLoaderUtils.loadTransformedRounded(LockMusicActivity.this, model.articleImgUrl, 15,
                                (((finalIsAudiobook) ? centerAudiobookView : centerMusicView)));

                        // Resets the retry counter to 5 only when a successful load brings a new
                        // URL.
                        if (lastCoverUrl == null || !lastCoverUrl.equals(model.articleImgUrl)) {
                            lastCoverUrl = model.articleImgUrl;
                            imageRetryCount = 5;
                            ImageLoaderUtils.loadBlurred(LockMusicActivity.this,
                                    model.articleImgUrl, fullCoverView, 25, 10);
                        }
                        // A success cancels any retry still queued on the background view.
                        if (fullCoverView != null)
                            fullCoverView.removeCallbacks(imageRetryRunnable);
                    }
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    AppLogger.logError(logTag, "loadImage onLoadStarted");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    AppLogger.logError(logTag, "loadImage onLoadFailed");
                    if (fullCoverView != null) {
                        // Pre-decrement: starting at 5, the first four failures post retries
                        // (counter 4, 3, 2, 1) and the fifth stops. The counter is not reset until
                        // a successful load brings a new URL.
                        if (--imageRetryCount > 0) {
                            fullCoverView.post(imageRetryRunnable);
                        } else {
                            fullCoverView.removeCallbacks(imageRetryRunnable);
                            AppLogger.logError(logTag, "图片加载失败，重试失败。");
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // An exception while setting visibility or starting the load is logged and not
            // rethrown.
            AppLogger.logError(logTag, "Exception is:" + e.getMessage());
        }
    }

    /**
     * Shared by all loads, so retries for different tracks draw on the same count.
     */
    private int imageRetryCount = 5;

    /**
     * Reloads only while the background still has no drawable, and uses the current nowPlaying, so
     * a retry after a track change loads the new track's cover.
     */
    private Runnable imageRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (nowPlaying != null && fullCoverView != null && fullCoverView.getDrawable() == null) {
                AppLogger.logError(logTag, "loadImage loadFailedRunnable");
                loadCover(nowPlaying);
            }
        }
    };
}
