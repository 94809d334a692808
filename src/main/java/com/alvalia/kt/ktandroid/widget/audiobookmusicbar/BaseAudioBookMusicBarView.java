/*
 * A bottom playback control bar that mirrors and drives the shared MusicPlayerManager, with a
 * floating AudioBookFloatView that takes its place when the bar is collapsed. Subclasses supply
 * the layout through getContentView and extra setup through initChildren, both run from init after
 * the base views are looked up. Track data enters through setData or setDefaultData, then player
 * callbacks and EventBus events feed updateMusic and updatePlayBtn, which refresh the seek bar,
 * time labels, play button and previous/next dimming. User actions such as dragging, 15-second
 * skips, previous/next and play/pause go to MusicPlayerManager, or to an OutSidePlayListener when
 * the host has set one. EventBus registration follows attach and detach, and detach also removes
 * the player listeners.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavan.loadingview.library.LoadingView;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDayBookNavigator;
import com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.MusicDetailLauncher;
import com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;
import com.alvalia.kt.ktandroid.music.event.MusicShowBarEvent;
import com.alvalia.kt.ktandroid.music.utils.DurationFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.BufferingListener;
import com.alvalia.kt.ktandroid.music.player.PlayStateListener;
import com.alvalia.kt.ktandroid.music.player.TimesUpListener;
import com.alvalia.kt.ktandroid.widget.audiobookmusicbar.model.MusicBookSpeedItem;
import com.alvalia.kt.util.util.FileUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课堂详情底部音乐控制基类
 */

public abstract class BaseAudioBookMusicBarView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = BaseAudioBookMusicBarView.class.getSimpleName();

    /**
     * Player callbacks that update the loading indicator, seek bar, time labels and 15-second skip
     * buttons; onDestory passes this object to removePlayStateListener.
     */
    protected PlayStateListener onPlayStateListener = new PlayStateListener() {
        @Override
        public void onInitMusic(MusicModel model) {
            showLoadMusic();
        }

        @Override
        public void onUpdatePlayProgress(int progress) {
            Logger.info(TAG, "onUpdatePlayProgress = " + progress + "，isDraggingProgressForSeek = " + isDraggingProgressForSeek);
            //拖动后收到的进度为0的回调不处理，保持在拖动的位置
            if (progress == 0 && isDraggingProgressForSeek) {
                return;
            }
            // The first non-zero report ends the post-seek window, so from then on a zero progress
            // is applied normally.
            isDraggingProgressForSeek = false;
            // While the user holds the thumb, reported progress is not written to the bar so the
            // thumb does not jump under the finger, but the model still records it.
            if (skbarMusic != null && !isDraggingProgress) {
                skbarMusic.setProgress(progress);
            }
            if (mMusicModel != null) {
                mMusicModel.currentProgress = progress;
            }
        }

        @Override
        public void onUpdatePlayPosition(long position) {
            setNowTime(position);
            // Positions are in milliseconds. For example, with wholeDuration 300000, position
            // 290000 exceeds 285000 and disables fast forward, while position 10000 is below 15000
            // and disables rewind. With no model, both buttons are enabled.
            if (mMusicModel != null && position > mMusicModel.wholeDuration - 15000L) {
                disableFast15();
            } else {
                enableFast15();
            }
            if (mMusicModel != null && position < 15000L) {
                disablePre15();
            } else {
                enablePre15();
            }
        }

        @Override
        public void onUpdateAudioDuration(long duration) {
            if (mMusicModel == null || tvMusicWhole == null) {
                return;
            }
            // Non-positive durations are ignored and the previous wholeDuration is kept. The label
            // is only rewritten when the formatted text changes, which avoids a setText on every
            // tick.
            if (duration > 0) {
                mMusicModel.wholeDuration = duration;
                String durationText = DurationFormatter.format(duration);
                if (!durationText.equals(tvMusicWhole.getText().toString())) {
                    tvMusicWhole.setText(durationText);
                }
            }
        }

        @Override
        public void onUpdateBufferProgress(int bufferProgress) {
            if (skbarMusic != null) {
                // A local file counts as fully buffered, so the secondary bar is filled regardless
                // of the reported value.
                if (isDownloaded) {
                    skbarMusic.setSecondaryProgress(100);
                    return;
                }
                // Anything above 95 is shown as fully buffered. For example, 96 becomes 100, while
                // 95 stays 95.
                int secondaryProgress = bufferProgress > 95 ? 100 : bufferProgress;
                skbarMusic.setSecondaryProgress(secondaryProgress);
            }
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStart() {

        }
    };

    private LoadingView pbMusicLoading;
    public FrameLayout flMusicControlView;
    /**
     * True while the control bar is collapsed and the floating view stands in for it. hide,
     * hideImmediately, show and hideForFeedImm keep it in step.
     */
    public boolean isHide = false;


    public RelativeLayout flMusicContainer;

    private TextView tvMusicNow;
    private SeekBar skbarMusic;
    private boolean isDownloaded = false; //是否已下载
    private boolean isDraggingProgressForSeek = false;//手动拖动后，不接受进度为0的回调，保持在拖动的位置

    private boolean isDraggingProgress = false;//是否正在拖拽进度条；拖拽过程中不接受播放进度的回调

    private TextView tvMusicWhole;
    public ImageView ivMusicPre;
    private ImageView ivMusicPlay;
    public ImageView ivMusicNext;
    private TextView tvPre15;
    private TextView tvNext15;





    public AudioBookFloatView audioFloatView;
    private AudioBookMusicBarDefaultView defaultTitleView;
    private AudioBookMusicBarSpeedView speedTitleView;
    private AudioBookMusicBarTimerView timerTitleView;

    private OnStatusChangeListener onStatusChangeListener;
    /**
     * The track this bar currently represents. It is compared by articleId with the player queue
     * in play and with change events in onMusicChangeEvent.
     */
    private MusicModel mMusicModel;
    private List<MusicModel> musicList;
    /**
     * Index passed to setData, corrected to 0 when out of range. play uses it as the start index
     * when it rebuilds the player queue from musicList.
     */
    private int currentIndex;

    /**
     * Set by setDefaultData and cleared by setData. While true, a tap on the floating view opens
     * the detail page instead of expanding the bar.
     */
    private boolean isDefaultData = false;
    /**
     * When true, pressing next on the last track asks the listener for a purchase and shows a buy
     * prompt.
     */
    private boolean isUnPayed = false;
    private boolean isTenDayBook = false;//是否是10日通课程
    private boolean isFeedMusic = false;//是否是信息流音频

    public BaseAudioBookMusicBarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseAudioBookMusicBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAudioBookMusicBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The subclass layout is inflated before any findViewById, so every id looked up in
        // initView must exist in that layout. initChildren runs last so subclasses see the base
        // fields already set.
        LayoutInflater.from(context).inflate(getContentView(), this);
        initView();
        initChildren();

    }

    /**
     * The speed and timer title views must be found here before initSpeedViewTitle and
     * initTimerViewTitle run, because those methods call them without a null check.
     */
    private void initView() {
        defaultTitleView = findViewById(R.id.default_title_view);
        speedTitleView = findViewById(R.id.speed_title_view);
        timerTitleView = findViewById(R.id.timer_title_view);

        pbMusicLoading = findViewById(R.id.pb_music_deatils_loading);
        flMusicControlView = findViewById(R.id.fl_music_view);
        flMusicControlView.setOnClickListener(this);
        // The bar starts expanded, and isHide is set to match so the first hide call is not
        // skipped.
        flMusicControlView.setVisibility(VISIBLE);
        isHide = false;

        flMusicContainer = findViewById(R.id.fl_music_container);


        initMusicView();
        initSpeedViewTitle();
        initTimerViewTitle();

        initAudioFloatView();
    }

    private void initMusicView() {
        tvMusicNow = findViewById(R.id.tv_music_now);
        tvMusicNow.setOnClickListener(this);

        skbarMusic = findViewById(R.id.skbar_music);
        skbarMusic.setOnClickListener(this);


        tvMusicWhole = findViewById(R.id.tv_music_whole);
        tvMusicWhole.setOnClickListener(this);

        ivMusicPre = findViewById(R.id.iv_music_pre);
        ivMusicPre.setOnClickListener(this);

        ivMusicPlay = findViewById(R.id.iv_music_play);
        ivMusicPlay.setOnClickListener(this);

        ivMusicNext = findViewById(R.id.iv_music_next);
        ivMusicNext.setOnClickListener(this);

        tvPre15 = findViewById(R.id.tv_pre_15);
        tvPre15.setOnClickListener(this);

        tvNext15 = findViewById(R.id.tv_next_15);
        tvNext15.setOnClickListener(this);







        // Progress is treated as a percentage of wholeDuration. Dragging only moves the time
        // label, and the actual seek happens on release.
        skbarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == null) {
                    return;
                }
                // At 100 the current-time label copies the total label, so the end of the track
                // shows equal times instead of a value computed from the percentage.
                if (progress == 100 && tvMusicNow != null && tvMusicWhole != null) {
                    tvMusicNow.setText(tvMusicWhole.getText().toString());
                    return;
                }
                if (fromUser) {
                    if (mMusicModel == null || mMusicModel.wholeDuration <= 0) {
                        return;
                    }
                    // Multiplying before dividing in long arithmetic keeps precision. For example,
                    // wholeDuration 200000 ms at progress 25 gives 5000000 / 100 = 50000 ms, shown
                    // as the current time.
                    long current = mMusicModel.wholeDuration * seekBar.getProgress() / 100;
                    Logger.debug(TAG, "mMusicModel.wholeDura=" + mMusicModel.wholeDuration + ",onProgressChanged current = " + current);
                    //拖动更新时间
                    setNowTime(current);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The flag is set before the null check so that the player's zero-progress report
                // after the coming seek is ignored.
                isDraggingProgressForSeek = true;
                if (seekBar == null) {
                    return;
                }
                Logger.info(TAG, "onStartTrackingTouch seekBar.getProgress = " + seekBar.getProgress());
                isDraggingProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraggingProgressForSeek = true;
                if (seekBar == null) {
                    return;
                }
                // Clearing isDraggingProgress lets player progress updates reach the bar again
                // once the seek has been requested.
                isDraggingProgress = false;
                Logger.info(TAG, "onStopTrackingTouch seekBar.getProgress = " + seekBar.getProgress());
                //滚动到指定进度，相当于拖拽完成
                MusicPlayerManager.seekToProgress(seekBar.getProgress());
                MusicPlayerManager.seekToProgress(seekBar.getProgress(), true);
            }
        });
        // Buffering, finish and timer-expiry listeners are attached to the shared manager once, at
        // construction. onDestory removes them.
        MusicPlayerManager.getInstance().setOnMusicStatusListener(onMusicStatusListener);

        MusicPlayerManager.getInstance().setOnFinishThisListener(onFinishThisListener);

        MusicPlayerManager.getInstance().setOnTimesUpListener(onTimesUpListener);

    }

    private void setNowTime(long current) {
        if (tvMusicNow != null) {
            tvMusicNow.setText(DurationFormatter.format(current));
        }
    }

    private void showLoadMusic() {
        if (pbMusicLoading != null) {
            pbMusicLoading.setVisibility(VISIBLE);
        }
    }

    private void hideLoadMusic() {
        if (pbMusicLoading != null) {
            pbMusicLoading.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fast forward is disabled and shown pressed, while rewind below is disabled and dimmed to 0.6
     * alpha. Both become non-clickable.
     */
    private void disableFast15() {
        if (tvNext15 != null) {
            tvNext15.setPressed(true);
            tvNext15.setEnabled(false);
            tvNext15.setClickable(false);
        }
    }

    private void enableFast15() {
        if (tvNext15 != null) {
            tvNext15.setPressed(false);
            tvNext15.setEnabled(true);
            tvNext15.setClickable(true);
        }
    }

    private void disablePre15() {
        if (tvPre15 != null) {
            tvPre15.setEnabled(false);
            tvPre15.setClickable(false);
            tvPre15.setAlpha(0.6f);
        }
    }

    private void enablePre15() {
        if (tvPre15 != null) {
            tvPre15.setEnabled(true);
            tvPre15.setClickable(true);
            tvPre15.setAlpha(1f);
        }
    }

    /**
     * Only alpha changes here; taps on the dimmed buttons still reach onClick, which handles the
     * list ends itself. For example, with 3 items, index 0 dims previous, index 2 dims next and
     * index 1 dims neither. A model not found in the list gives -1, so both stay bright.
     */
    private void updatePreNextStatus() {
        if (mMusicModel == null) {
            return;
        }
        if (musicList == null || musicList.size() < 1) {
            return;
        }
        if (musicList.size() == 1) { //全部禁用
            disablePre();
            disableNext();
        } else {
            if (musicList.indexOf(mMusicModel) == 0) {
                disablePre();
                enableNext();
            } else if (musicList.indexOf(mMusicModel) == musicList.size() - 1) {
                enablePre();
                disableNext();
            } else {
                enablePre();
                enableNext();
            }
        }

    }


    private void disablePre() {
        if (ivMusicPre != null) {
            ivMusicPre.setAlpha(0.6f);
        }
    }

    private void enablePre() {
        if (ivMusicPre != null) {
            ivMusicPre.setAlpha(1f);
        }
    }

    private void disableNext() {
        if (ivMusicNext != null) {
            ivMusicNext.setAlpha(0.6f);
        }
    }

    private void enableNext() {
        if (ivMusicNext != null) {
            ivMusicNext.setAlpha(1f);
        }
    }


    /**
     * When the sleep timer expires, the timer title view is reset to its initial state.
     */
    private TimesUpListener onTimesUpListener = new TimesUpListener() {
        @Override
        public void onTimesUp() {
            Logger.debug(TAG, "onTimesUp reSetTimerData");
            if (timerTitleView != null) {
                timerTitleView.reSetTimerData();
            }
        }
    };

    /**
     * Layout resource inflated into this FrameLayout. It must contain every id that initView and
     * initMusicView look up.
     */
    public abstract int getContentView();

    /**
     * Subclass hook called at the end of init, after all base views and listeners are set up.
     */
    public abstract void initChildren();


    /**
     * A null or empty list is ignored and the previous state is kept. An out-of-range index falls
     * back to 0; for example, index 5 with 3 items selects the first. Only the title, buttons and
     * float image are refreshed here, while times and progress come later through updateMusic.
     */
    public void setData(List<MusicModel> musics, int index) {
        if (musics == null || musics.size() == 0) {
            return;
        }
        musicList = musics;
        currentIndex = index;
        if (index >= musics.size() || index < 0) {

            index = 0; //防止越界崩溃
            currentIndex = 0;
        }
        mMusicModel = musics.get(index);

        initDefaultViewTitle();
        updatePlayBtn();

        if (audioFloatView != null) {
            audioFloatView.setData(mMusicModel.articleImgUrl);
        }
        isDefaultData = false;

    }


    /**
     * Wraps whatever the player is currently playing in a one-item list, so previous and next both
     * dim. It then marks the data as default and collapses the bar to the floating view without
     * animation. If nothing is playing, it does nothing.
     */
    public void setDefaultData() {
        MusicModel musicModel = MusicPlayerManager.getCurrentMusic();
        if (musicModel != null) {
            List<MusicModel> models = new ArrayList<>();
            models.add(musicModel);
            setData(models, 0);

            isDefaultData = true;
            hideImmediately();
        }
    }

    /**
     * 用当前播放的音频刷新控制栏
     */
    public void updataMusicForAudio() {
        updateMusic(MusicPlayerManager.getCurrentMusic());
    }

    public void setIsUnPayed(boolean isUnPayed) {
        this.isUnPayed = isUnPayed;
    }

    public void setIsTenDayBook(boolean isTenDayBook) {
        this.isTenDayBook = isTenDayBook;
    }

    public void setIsFeedMusic(boolean isFeedMusic) {
        this.isFeedMusic = isFeedMusic;
    }


    /**
     * Shows the loading indicator while the player buffers and hides it when buffering ends.
     */
    private BufferingListener onMusicStatusListener = new BufferingListener() {
        @Override
        public void onBuffering() {
            showLoadMusic();
        }

        @Override
        public void bufferingIsOver() {
            hideLoadMusic();
        }
    };

    /**
     * Copies the track's saved position, progress, buffer and duration into the bar. isDownloaded
     * is reset and then recomputed, so a previous track's download state never carries over.
     */
    private void updateMusic(MusicModel musicModel) {

        Logger.debug(TAG, "updateMusic");
        if (musicModel == null) {
            return;
        }

        mMusicModel = musicModel;
        isDownloaded = false;
        // An existing local file hides the loader at once and makes later buffer callbacks fill
        // the secondary bar to 100.
        if (mMusicModel.localPath != null && mMusicModel.localPath.length() > 0 && FileUtils.isFileExist(mMusicModel.localPath)) {
            isDownloaded = true;
            hideLoadMusic();
            //当前音频文件存在，直接隐藏loading

        }
        Logger.debug(TAG, "updateMusic nowPlaying = " + musicModel);
        setNowTime(musicModel.currentDuration);

        // Progress and buffer are only restored when the saved progress is positive, so a track at
        // 0 leaves the bar's current values in place.
        if (skbarMusic != null && musicModel.currentProgress > 0) {
            skbarMusic.setProgress(musicModel.currentProgress);
            skbarMusic.setSecondaryProgress(musicModel.bufferProgress);
        }

        if (defaultTitleView != null) {
            defaultTitleView.setData(musicModel);
        }
        if (tvMusicWhole != null) {
            String duration = DurationFormatter.format(musicModel.wholeDuration);
            tvMusicWhole.setText(duration);
        }
        updatePlayBtn();
    }

    private MusicPlayerManager.FinishThisListener onFinishThisListener = new MusicPlayerManager.FinishThisListener() {
        @Override
        public void onFinishThis() {
            if (timerTitleView != null) {
                timerTitleView.reSetTimerData();
            }

        }
    };

    /**
     * Dims previous/next for the current list position, then sets the play button from the
     * manager's global playing state, not from this bar's track.
     */
    private void updatePlayBtn() {
        updatePreNextStatus();
        setPlaying(MusicPlayerManager.isPlaying());
    }

    public void setPlaying(boolean isPlaying) {
        if (!isPlaying) {
            unPlaying();
        } else {
            playing();
        }
    }

    /**
     * The play button toggles by swapping its click listener rather than checking state on click.
     * While playing, a tap pauses; while paused, a tap plays. The selected flag mirrors the state.
     */
    private void playing() {
        if (ivMusicPlay != null) {
            ivMusicPlay.setOnClickListener(onPauseListener);
            ivMusicPlay.setSelected(true);
        }
        if (audioFloatView != null) {
            audioFloatView.showPlaying();
        }
    }

    private void unPlaying() {
        if (ivMusicPlay != null) {
            ivMusicPlay.setOnClickListener(onPlayListener);
            ivMusicPlay.setSelected(false);
        }
        if (audioFloatView != null) {
            audioFloatView.showPaused();
        }
    }


    /**
     * Clears the selected state immediately, even when an outside listener handles the pause and
     * updatePlayBtn is therefore not called.
     */
    private OnClickListener onPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pause();
            if (ivMusicPlay != null) {
                ivMusicPlay.setSelected(false);
            }
        }
    };

    private OnClickListener onPlayListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            play();
        }
    };

    /**
     * The seek flag suppresses the zero-progress report that follows the seek. For example,
     * position 40000 ms seeks to 25000, while 9000 clamps to 0. A paused player is then started,
     * through the outside listener when one is set.
     */
    private void back15s() {
        isDraggingProgressForSeek = true;
        showLoadMusic();
        long current = MusicPlayerManager.getPosition();
        if (current > 15 * 1000) { //大于15秒 回退15秒；
            MusicPlayerManager.seekTo(current - 15 * 1000);
        } else {
            MusicPlayerManager.seekTo(0);
        }
        if (!MusicPlayerManager.isPlaying()) { //判断是否播放中，若是非播放状态，则进行播放；
            if (outSidePlayListener != null) {
                outSidePlayListener.needOutSidePlay();
            } else {
                MusicPlayerManager.play();
            }
        }

    }

    /**
     * For example, with duration 300000 ms, position 200000 seeks to 215000, while 290000 would
     * pass the end and so seeks to 299000, one second before the end. Playback then starts if
     * paused, as in back15s.
     */
    private void fast15s() {
        isDraggingProgressForSeek = true;
        showLoadMusic();
        long current = MusicPlayerManager.getPosition();
        long duration = MusicPlayerManager.getDuration();
        if (current + 15 * 1000 < duration) {
            //快进15s
            MusicPlayerManager.seekTo(current + 15 * 1000);
        } else {
            MusicPlayerManager.seekTo(duration - 1000);
        }
        if (!MusicPlayerManager.isPlaying()) {
            if (outSidePlayListener != null) {
                outSidePlayListener.needOutSidePlay();
            } else {
                MusicPlayerManager.play();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The container check is separate from the chain below, so a tap on the container only
        // collapses an expanded bar.
        if (v.getId() == R.id.fl_music_container) {
            if (!isHide) {
                hide();
            }
        }
        // At the start of the list (a single item or index 0), a ten-day course opens the previous
        // course through the navigator, and other modes show a centered toast; playback is not
        // changed. With no current model, these checks are skipped and playPre runs directly.
        if (v == ivMusicPre) {
            if (mMusicModel != null) {
                if (musicList == null || musicList.size() < 1) {
                    return;
                }
                if (musicList.size() == 1) {
                    if (isTenDayBook) {
                        TenDayBookNavigator.openPrevious(getContext());
                    } else if (isFeedMusic) {
                        ToastUtil.showAtLocation(Gravity.CENTER, 0, 0);
                        ToastUtil.show("当前已是第一个");
                    } else {
                        ToastUtil.showAtLocation(Gravity.CENTER, 0, 0);
                        ToastUtil.show("没有上一条了~");
                    }
                    return;
                }
                if (musicList.indexOf(mMusicModel) == 0) {
                    if (isTenDayBook) {
                        TenDayBookNavigator.openPrevious(getContext());
                    } else if (isFeedMusic) {
                        ToastUtil.showAtLocation(Gravity.CENTER, 0, 0);
                        ToastUtil.show("当前已是第一个");
                    } else {
                        ToastUtil.showAtLocation(Gravity.CENTER, 0, 0);
                        ToastUtil.show("没有上一条了~");
                    }
                    return;
                }
            }
            // Clearing the seek flag lets the new track's initial zero progress reset the bar.
            isDraggingProgressForSeek = false;
            playPre();
        } else if (v == ivMusicNext) {
            if (mMusicModel != null) {
                if (musicList == null || musicList.size() < 1) {
                    return;
                }
                // With a single item, ten-day courses navigate to the next course, unpaid content
                // shows a buy prompt, and other modes show an end-of-list toast. The toast
                // position is set first for every branch.
                if (musicList.size() == 1) {
                    ToastUtil.showAtLocation(Gravity.CENTER, 0, 0);
                    if (isTenDayBook) {
                        TenDayBookNavigator.openNext(getContext());
                    } else if (isUnPayed) {
                        ToastUtil.show("请先购买");
                    } else if (isFeedMusic) {
                        ToastUtil.show("当前已是最后一个");
                    } else {
                        ToastUtil.show("没有下一条了~");
                    }
                    return;
                }

                // On the last item, a ten-day course at index 9, the tenth entry, opens the
                // completion page, and earlier indices open the next course. Unpaid content
                // notifies the listener through needPurchase before showing the buy prompt.
                if (musicList.indexOf(mMusicModel) == musicList.size() - 1) {
                    ToastUtil.showAtLocation(Gravity.CENTER, 0, 0);
                    if (isTenDayBook) {
                        if (musicList.indexOf(mMusicModel) == 9) {
                            //最后一天课程直接进入课程播放完成页面
                            TenDayBookNavigator.openFinish(getContext());
                        } else {
                            TenDayBookNavigator.openNext(getContext());
                        }
                    } else if (isUnPayed) {
                        if (onStatusChangeListener != null) {
                            onStatusChangeListener.needPurchase();
                        }
                        ToastUtil.show("请先购买");
                    } else if (isFeedMusic) {
                        ToastUtil.show("当前已是最后一个");
                    } else {
                        ToastUtil.show("没有下一条了~");
                    }
                    return;

                }
            }
            isDraggingProgressForSeek = false;
            playNext();
        } else if (v == tvPre15) {
            back15s();
        } else if (v == tvNext15) {
            fast15s();
        }
    }

    /**
     * When an outside listener is set, it takes over entirely and the button refresh and
     * MusicShowBarEvent post are skipped. The host is then expected to update the bar, for example
     * through setPlaying.
     */
    public void pause() {
        if (outSidePlayListener != null) {
            outSidePlayListener.needOutSidePause();
        } else {
            MusicPlayerManager.pause();
            updatePlayBtn();
            EventBus.getDefault().post(new MusicShowBarEvent(true));
        }
    }

    /**
     * Before playing, the manager's queue is searched by articleId for the current track. For
     * example, with queue [A, B] and current C, reaching i = 1 without a match replaces the queue
     * with this bar's musicList at currentIndex. A null queue entry or a missing current articleId
     * returns without playing. An empty or null queue skips the check and plays whatever the
     * manager holds.
     */
    public void play() {
        if (outSidePlayListener != null) {
            outSidePlayListener.needOutSidePlay();
        } else {
            List<MusicModel> musicModelList = MusicPlayerManager.getPlayList();
            if (musicModelList != null && musicModelList.size() > 0) {
                for (int i = 0; i < musicModelList.size(); i++) {
                    MusicModel model = musicModelList.get(i);
                    if (model == null || model.articleId == null) {
                        return;
                    }
                    if (mMusicModel == null || mMusicModel.articleId == null) {
                        return;
                    }
                    if (model.articleId.equals(mMusicModel.articleId)) { //播放队列 中存在
                        break;
                    } else if (i == musicModelList.size() - 1) { //不存在且是最后一个
                        //清空，重置队列
                        MusicPlayerManager.clearPlayList();
                        MusicPlayerManager.setPlayList(musicList);
                        MusicPlayerManager.setPlayIndex(currentIndex);
                    }
                }
            }
            MusicPlayerManager.play();
            updatePlayBtn();
            EventBus.getDefault().post(new MusicShowBarEvent(true));
        }
    }

    /**
     * Shows the loader until buffering callbacks or a local-file check in updateMusic hide it.
     */
    private void playPre() {
        showLoadMusic();
        MusicPlayerManager.playPre();
        EventBus.getDefault().post(new MusicShowBarEvent(true));
    }

    private void playNext() {
        showLoadMusic();
        MusicPlayerManager.playNext();
    }


    /**
     * Tapping the floating view opens the detail page when default data is shown; in feed mode it
     * restores the bar at once; otherwise it animates the bar back. The floating view starts
     * invisible because the bar starts expanded.
     */
    private void initAudioFloatView() {
        setAudioFloatView((AudioBookFloatView) findViewById(R.id.audio_drag_view));
        if (audioFloatView == null) {
            return;
        }
        audioFloatView.setOnStatusListener(new AudioBookFloatView.OnStatusListener() {
            @Override
            public void onClick() {
                if (isDefaultData && mMusicModel != null) { //若是default_view 直接跳转详情页面；
                    MusicDetailLauncher.launch(getContext(), mMusicModel, null);
                } else if (isFeedMusic) {
                    hideForFeedImm();
                } else {
                    show();
                }
            }
        });
        audioFloatView.setVisibility(INVISIBLE);
    }

    /**
     * Restores the control bar instantly and hides the floating view, without animation, keeping
     * both views' isHide flags consistent.
     */
    private void hideForFeedImm() {
        if (flMusicControlView != null) {
            flMusicControlView.setVisibility(VISIBLE);
        }

        if (audioFloatView != null) {
            audioFloatView.setVisibility(INVISIBLE);
            audioFloatView.isHide = true;
        }
        isHide = false;
    }


    public void setAudioFloatView(AudioBookFloatView audioFloatView) {
        this.audioFloatView = audioFloatView;
    }



    /**
     * Called on every setData, so the click listener is re-registered each time. Speed and timer
     * taps swap the default title row for the matching panel, and an avatar tap collapses the bar.
     */
    private void initDefaultViewTitle() {
        if (defaultTitleView == null) {
            return;
        }
        defaultTitleView.setData(mMusicModel);
        defaultTitleView.setOnListener(new AudioBookMusicBarDefaultView.OnDefaultClickListener() {
            @Override
            public void onSpeedClick() {
                defaultTitleView.hide();
                speedTitleView.show();


            }

            @Override
            public void onTimerClick() {
                defaultTitleView.hide();
                timerTitleView.show();


            }

            @Override
            public void onAvatarClick() {
                hide();


            }

            @Override
            public void onTitleClick() {
                //无点击事件
            }
        });
    }

    /**
     * Picking a speed returns the title area to the default row.
     */
    private void initSpeedViewTitle() {
        speedTitleView.setOnSpeedChangeListener(new AudioBookMusicBarSpeedView.OnSpeedChangeListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onSpeedChange(MusicBookSpeedItem item) {
                showDefault();
            }

        });
    }

    /**
     * Setting a timer returns the title area to the default row.
     */
    private void initTimerViewTitle() {
        timerTitleView.setOnTimerListener(new AudioBookMusicBarTimerView.OnTimerChangeListener() {

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onTimerChange(long timer) {
                showDefault();
            }
        });
    }

    /**
     * Leaves only the default title row visible; it is shown only if it is currently hidden.
     */
    private void showDefault() {
        if (defaultTitleView != null) {
            if (defaultTitleView.isHide) {
                defaultTitleView.show();
            }
        }
        if (speedTitleView != null) {
            speedTitleView.hide();
        }
        if (timerTitleView != null) {
            timerTitleView.hide();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Duration in milliseconds shared by the hide and show fades.
     */
    private final int ANIM_DURATION = 500;

    private AnimatorSet hideBarAnim;

    /**
     * Taps are ignored while the bar is already hidden or while either fade is running. The bar
     * fades from alpha 1 to 0 and becomes INVISIBLE when the fade ends, so it keeps its layout
     * space. Side panels are closed first, and the floating view appears at once.
     */
    public void hide() {
        if (isHide) {
            return;
        }
        if (hideBarAnim != null && hideBarAnim.isRunning()) {
            return;
        }
        if (showBarAnim != null && showBarAnim.isRunning()) {
            return;
        }
        showDefault();
        isHide = true;
        ObjectAnimator flMusicContainerViewAnim = ObjectAnimator.ofFloat(flMusicControlView, View.ALPHA, 1, 0);
        hideBarAnim = new AnimatorSet();
        hideBarAnim.playTogether(flMusicContainerViewAnim);
        hideBarAnim.setDuration(ANIM_DURATION);

        hideBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flMusicControlView.setVisibility(INVISIBLE);
            }
        });
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        if (!hideBarAnim.isRunning()) {
            hideBarAnim.start();
        }
        if (audioFloatView != null) {
            audioFloatView.show();
        }
    }

    /**
     * Collapses without animation or the running-animation guards, leaving alpha untouched; show
     * later animates alpha from 0 anyway.
     */
    public void hideImmediately() {
        isHide = true;
        flMusicControlView.setVisibility(INVISIBLE);

        if (audioFloatView != null) {
            audioFloatView.show();
        }
    }


    private AnimatorSet showBarAnim;

    /**
     * Mirrors hide: visibility is set at the start of the fade so the 0-to-1 alpha change is seen,
     * and the floating view is hidden at once.
     */
    public void show() {
        if (!isHide) {
            return;
        }
        if (showBarAnim != null && showBarAnim.isRunning()) {
            return;
        }
        if (hideBarAnim != null && hideBarAnim.isRunning()) {
            return;
        }
        isHide = false;


        ObjectAnimator flMusicContainerViewAnim = ObjectAnimator.ofFloat(flMusicControlView, View.ALPHA, 0, 1);
        showBarAnim = new AnimatorSet();
        showBarAnim.playTogether(flMusicContainerViewAnim);
        showBarAnim.setDuration(ANIM_DURATION);

        showBarAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                flMusicControlView.setVisibility(VISIBLE);
            }
        });
        if (showBarAnim != null) {
            showBarAnim.cancel();
        }
        if (!showBarAnim.isRunning()) {
            showBarAnim.start();
        }
        if (audioFloatView != null) {
            audioFloatView.hide();
        }
    }




    /**
     * The host must forward its lifecycle calls here for the floating view to receive them.
     */
    public void onPause() {
        if (audioFloatView != null) {
            audioFloatView.onPause();
        }
    }

    public void onResume() {
        if (audioFloatView != null) {
            audioFloatView.onResume();
        }
    }

    /**
     * Replaces the manager's queue with this bar's list and starts the given index. Unlike play,
     * it skips the queue check and leaves currentIndex unchanged.
     */
    public void playMusicIndex(int index) {

        MusicPlayerManager.clearPlayList();
        MusicPlayerManager.setPlayList(musicList);
        MusicPlayerManager.setPlayIndex(index);
        MusicPlayerManager.play();

        updatePlayBtn();
        EventBus.getDefault().post(new MusicShowBarEvent(true));
    }


    public AudioBookMusicBarDefaultView getDefaultTitleView() {
        return defaultTitleView;
    }

    /**
     * When set, play, pause and the auto-resume after 15-second skips are delegated to the host
     * instead of calling MusicPlayerManager.
     */
    private OutSidePlayListener outSidePlayListener;


    /**
     * The seek flag is cleared before any early return. The listener is told only when the
     * articleId differs from the current track, so repeated events for the same track do not
     * re-notify, but the UI is refreshed every time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicChangeEvent musicChangeEvent) {
        isDraggingProgressForSeek = false;
        if (musicChangeEvent == null || musicChangeEvent.music == null) {
            return;
        }
        Logger.debug(TAG, " onMusicChangeEvent ");
        if (mMusicModel == null || mMusicModel.articleId == null || !mMusicModel.articleId.equals(musicChangeEvent.music.articleId)) {
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onMusicChange(musicChangeEvent.music);
            }
        }
        updateMusic(musicChangeEvent.music);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(MusicStatusEvent musicStatusEvent) {
        if (musicStatusEvent == null) {
            return;
        }
        Logger.debug(TAG, " onMusicStatusEvent ");
        updatePlayBtn();

    }

    /**
     * EventBus delivers each posted String to both String subscribers in this class; this one only
     * logs non-empty strings.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetWorkEvent(String string) {
        if (string == null || string.length() <= 0) {
            return;
        }
        Logger.debug(TAG, " onNetWorkEvent ");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicNextEvent(String string) {
        if (string == null || string.length() <= 0) {
            return;
        }
        // Only this exact string is acted on; it is forwarded to the listener's onNextMusic, and
        // playback is not changed here.
        if (string.equals("NEXT_MMUSIC")) {
            Logger.debug(TAG, " 音频下一首 ");
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onNextMusic();
            }
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if a subscriber is registered twice, so the check keeps a re-attach from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters from EventBus and then releases the player listeners, so a detached bar gets
        // no more callbacks.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        onDestory();
    }

    /**
     * The buffering and finish listener fields are nulled after removal, so a second call skips
     * them. clearFinishThisListener is called on the manager without passing this bar's listener.
     */
    public void onDestory() {
        if (onPlayStateListener != null) {
            MusicPlayerManager.removePlayStateListener(onPlayStateListener);
        }
        if (onTimesUpListener != null) {
            MusicPlayerManager.getInstance().removeOnTimesUpListener(onTimesUpListener);
        }

        if (onMusicStatusListener != null) {
            MusicPlayerManager.getInstance().removeOnMusicStatusListener(onMusicStatusListener);
            onMusicStatusListener = null;
        }

        if (onFinishThisListener != null) {
            MusicPlayerManager.getInstance().clearFinishThisListener();
            onFinishThisListener = null;
        }
    }


    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    /**
     * Host callbacks: onMusicChange fires when a change event brings a different articleId,
     * needPurchase when next is pressed at the end of unpaid content, and onNextMusic on the
     * next-track string event.
     */
    public interface OnStatusChangeListener {
        public void onMusicChange(MusicModel musicModel);

        public void needPurchase();

        public void onPreMusic();

        public void onNextMusic();
    }

    public void setOutSidePlayListener(OutSidePlayListener outSidePlayListener) {
        this.outSidePlayListener = outSidePlayListener;
    }

    /**
     * Lets the host own playback; see the outSidePlayListener field for the calls it receives.
     */
    public interface OutSidePlayListener {
        public void needOutSidePlay();

        public void needOutSidePause();

    }


}
