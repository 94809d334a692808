/*
 * Runs the full-screen audio player screen. It reads the current track and play list from
 * PlayerController, binds cover, title, progress, download, comment and navigation state to its
 * views, and turns taps into PlayerController calls or dialogs. onCreate must call bindViews
 * before anything touches the view fields. It then registers four listeners with PlayerController,
 * and onDestroy removes them again. Player callbacks and main-thread EventBus events keep
 * currentMusic, playList and the views in step. needReload, set by purchase events, makes the next
 * track change re-read the controller state instead of using the event's model.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortavan.loadingview.library.LoadingView;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.SlidingLayout;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioModelUtils;
import com.alvalia.kt.ktandroid.aui.audioplayer.PlayerShareHelper;
import com.alvalia.kt.ktandroid.aui.audioplayer.dialog.ArticleListDialog;
import com.alvalia.kt.ktandroid.aui.audioplayer.view.SeekBarView;
import com.alvalia.kt.ktandroid.aui.audioplayer.view.TitleBarView;
import com.alvalia.kt.ktandroid.aui.comment.CommentActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.Dialog.ListeningDialog;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.model.MusicSpeedItem;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.MusicListChangedEvent;
import com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.model.course.LessonPunchModel;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.c.PlaybackControlCallback;
import com.alvalia.kt.ktandroid.music.c.PlaybackStateCallback;
import com.alvalia.kt.ktandroid.music.c.ModelSelectListener;
import com.alvalia.kt.ktandroid.music.c.PlayStateListener;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.music.player.PlayerCodes;
import com.alvalia.kt.ktandroid.music.widget.ViewAudioBlock;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonPunchResult;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonPunchTask;
import com.alvalia.kt.ktandroid.task.player.ArticleBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicMoreDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicSpeedDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicTimerDialogFragment;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放页面
 */
public class AudioPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * refreshUi casts this view's params to LinearLayout.LayoutParams and resizes them for each
     * track type, so its parent in the layout has to be a LinearLayout.
     */
    private RelativeLayout coverLayout;
    private RelativeLayout speedLayout;
    private ImageView fullCoverImage;              //全屏封面
    private LinearLayout catalogLayout;           //目录按钮
    private RelativeLayout commentLayout;
    private ImageView coursePunchIcon;          //打卡图标
    private LinearLayout articleLayout;               //文稿
    private TitleBarView titleBar;
    private LinearLayout timingLayout;         //定时
    private LinearLayout moreLayout;           //更多
    private LinearLayout downloadLayout;       //下载
    private ImageView coverImage;              //封面
    private TextView speedText;                //倍数
    private ImageView downloadIcon;            //下载图标
    private TextView articleText;              //文稿
    private ImageView articleIcon;                 //文稿
    private BookLabelView labelView;           //听书标签
    private ImageView commentIcon;
    private TextView commentCountText;
    private TextView downloadText;             //下载文字
    private LinearLayout linePlayLayout;
    private ImageView playPauseIcon;           //播放或暂停
    private ImageView preIcon;
    private ImageView nextIcon;
    private SeekBarView seekBar;                    //拖动条
    /**
     * In this class the block only has its vertical margins scaled by applyScale, and it is
     * unregistered in onDestroy.
     */
    private ViewAudioBlock audioBlock;
    /**
     * Set to true by each of the four purchase events; onMusicChangeEvent then re-reads track and
     * list from PlayerController instead of taking the event's model. Nothing in this class sets
     * it back to false.
     */
    private boolean needReload = false;            //是否需要重新刷新数据
    /**
     * True between the start and the stop of a user drag on the seek bar; while true, player
     * progress updates leave the bar position and current-time label alone so they do not fight
     * the finger.
     */
    private boolean isSeeking = false;
    private TextView titleView;                   //标题
    private LoadingView loadingView;
    private ArticleListDialog articleListDialog;
    /**
     * Starts as null, so the first non-null cover URL always triggers an image load.
     */
    private String lastCoverUrl;                    //保存前一次列表显示的封面地址，防止频繁更换
    /**
     * Built once by initSpeedData, and the same list is handed to each new speed dialog instance.
     */
    private ArrayList<MusicSpeedItem> speedItems;
    /**
     * Created lazily by the first timer dialog; resetTimerSelection selects its first entry when
     * the player's finish callbacks fire.
     */
    private ArrayList<MusicTimerItem> timerItems;
    private ListeningDialog listeningDialog;

    //数据
    private MusicModel currentMusic;
    /**
     * Replaced only by loadCurrentMusic from the controller, and read inside synchronized blocks
     * by the navigation and catalog code.
     */
    private List<MusicModel> playList;
    /**
     * Filled from the LessonPunchTask response; its size decides whether the punch icon shows and
     * which screen a tap on it opens, and its first entry supplies the punch id passed to
     * comments.
     */
    private List<LessonPunchModel> punchList;

    /**
     * Bound to the main looper so that resetProgressDelayed touches the seek bar on the UI thread,
     * whatever thread reported the stop.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /*
  播放器控制相关回调
   */

    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPlayStart() {
            AppLogger.logInfoAndSave(true, "AudioPlayActivity", "start playing");
        }

        @Override
        public void onPlayPause() {
            AppLogger.logInfoAndSave(true, "AudioPlayActivity", "pause playing");

        }

        @Override
        public void onPlayStoped(int newState) {
            AppLogger.logInfoAndSave(true, "AudioPlayActivity", "on play stoped, reason:" + newState);
            // A stop clears the bar one second later through resetProgressDelayed, and the icon is
            // then re-read from the controller rather than assumed.
            resetProgressDelayed();
            updatePlayingIcon(PlayerController.isPlaying());
        }

        @Override
        public void onInitMusic(MusicModel model) {
            if (model == null) {
                return;
            } else {
                AppLogger.logInfoAndSave(true, "AudioPlayActivity", "on music inited," + model.articleId + "," + model.articleTitle + "," + model.lessonTitle);
            }
            // The new track replaces currentMusic before the catalog dialog is re-marked and the
            // spinner shown; only the status callback's secondary state hides the spinner again.
            currentMusic = model;
            if (articleListDialog != null) {
                articleListDialog.updatePlayingState(model);
            }
            loadingView.setVisibility(View.VISIBLE);
            bindMusicInfo(model);
        }

        @Override
        public void onUpdateProgress(int percent, long current, long total, int bufferPercent) {
            updateProgress(percent, current, total, bufferPercent);
        }
    };

    /**
     * Called when the player declines a model. The activity only logs it and re-syncs the icon,
     * because togglePlayPause may already have switched to the playing icon before play was
     * refused.
     */
    private ModelSelectListener playRightListener = new ModelSelectListener() {
        @Override
        public void onModelSelected(MusicModel model, int position) {
            AppLogger.logError("AudioPlayActivity", "this music book noright play:" + model);
            updatePlayingIcon(PlayerController.isPlaying());
        }
    };

    /**
     * Primary state shows the loading spinner; secondary hides it with INVISIBLE, so its layout
     * space is kept.
     */
    private PlaybackStateCallback musicStatusListener = new PlaybackStateCallback() {
        @Override
        public void onStatePrimary() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStateSecondary() {
            loadingView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Both finish callbacks do the same thing: they move the timer selection back to the first
     * entry, so the next timer dialog shows that entry checked.
     */
    PlaybackControlCallback finishListener = new PlaybackControlCallback() {
        @Override
        public void onPrimaryAction() {
            resetTimerSelection();
        }

        @Override
        public void onSecondaryAction() {
            resetTimerSelection();
        }
    };


    @Override
    protected PvUvProductInfo getPvUvInfo() {
        // Returns null until a track is known, so no page-view info is built before that.
        if (currentMusic != null) {
            return new PvUvProductInfo(currentMusic.articleId, "5");
        } else {
            return null;
        }
    }

    /**
     * Skipped while the user drags, so the thumb follows the finger instead of jumping back to the
     * playback position.
     */
    private void setSeekBarProgress(int progress) {
        if (!isSeeking) {
            seekBar.setProgress(progress);
        }
    }

    private void setTotalDuration(long duration) {
        // Non-positive totals are ignored, so an unknown duration of 0 never overwrites a known
        // one. The value is also cached on the model, where the drag handler reads it to turn a
        // percent into a time.
        if (currentMusic != null && duration > 0) {
            currentMusic.wholeDuration = duration;
            seekBar.setWholeDura(TimeFormatter.formatDuration(duration));
        }
    }

    @Override
    protected boolean enableSliding() {
        // A vertical SlidingLayout is bound to this activity here, and false is returned to the
        // base class.
        SlidingLayout mSlidingLayout = new SlidingLayout(this);
        mSlidingLayout.setOrientation(SlidingLayout.Orientation.VERTICAL);
        mSlidingLayout.bindActivity(this);
        return false;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_audio_palyer;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_activity_in, 0);
        super.onCreate(savedInstanceState);
        AudioModelUtils.setTransparentStatusBar(this);
        // bindViews has to come first, because initSpeedData writes speedText and refreshUi
        // touches nearly every view field. loadCurrentMusic has to come before refreshUi, which
        // returns early while currentMusic is null.
        bindViews();
        initSpeedData();
        setClickListeners();
        registerListeners();
        loadCurrentMusic();
        refreshUi();
    }

    /**
     * Uses the article image and falls back to the lesson image when the article URL is null or
     * empty. The rounded cover and the blurred backdrop load only when that URL differs from
     * lastCoverUrl, so repeated refreshes of the same track do not reload images. The offline flag
     * picks both the article icon and its label.
     */
    private void bindMusicInfo(MusicModel model) {
        if (model != null) {
            String url;
            if (!TextUtils.isEmpty(model.articleImgUrl)) {
                url = model.articleImgUrl;
            } else {
                url = model.lessonImgUrl;
            }

            if (!TextUtils.equals(lastCoverUrl, url)) {
                ImageLoaderUtils.loadTransformed(getActivity(), url, R.drawable.default_pic_180_240, DensityUtil.dp2px(5.0F), coverImage);
                ImageLoaderUtils.loadBlurred(this, url, fullCoverImage, 25, 10);
                lastCoverUrl = url;
            }
            articleIcon.setImageDrawable(getResources().getDrawable(model.offline ? R.drawable.ic_lb_play_has_article : R.drawable.ic_lb_play_no_article));
            articleText.setText(model.offline ? "文稿" : "暂无文稿");
            titleView.setText(model.articleTitle);
        } else {
            AppLogger.logErrorAndSave(true, "AudioPlayActivity", "get catalog is null:" + model.articleWhaleId);
        }
    }

    /**
     * The checks run in a fixed order. Teen mode is blocked with a toast, and a signed-out user is
     * sent to login; only after those is a missing track rejected with a log entry.
     */
    private void openComment() {
        MusicModel music = currentMusic;

        if (UserInfoUtil.isYoungMode()) {
            ToastUtils.show(R.string.teen_mode_ban_toast);
            return;
        }
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }

        if (music == null) {
            AppLogger.logError("AudioPlayActivity", "cur play item is null");
            return;
        }

        // The punch id is the first entry's id once punch data has loaded; otherwise an empty
        // string is passed.
        String punchId = "";
        if (punchList != null && punchList.size() > 0) {
            punchId = punchList.get(0).getPunchId();
        }

        String articleId = music.articleId;
        String targetId = articleId;
        // Type codes 112 and 113 comment on the lesson id; every other type comments on the
        // article id.
        if ((music.musicType == 112) || (music.musicType == 113)) {
            targetId = music.lessonId;
        }
        int facade_type = AudioModelUtils.getCatalogCode(music.musicType);

        CommentActivity.launch(this, facade_type, targetId, punchId, null, music.canComment);
    }

    /**
     * Each registration here has a matching removal in onDestroy, which also nulls the listener
     * fields.
     */
    private void registerListeners() {
        PlayerController.addPlayStateListener(playStateListener);
        PlayerController.addOnMusicStatusListener(musicStatusListener);
        PlayerController.addOnFinishThisListener(finishListener);
        PlayerController.addPlayRightListener(playRightListener);
    }

    /**
     * Takes a snapshot of the controller's current track and list but does not touch the views.
     * onMusicChangeEvent follows it with refreshUi; onMusicListChanged does not, so there only the
     * playList-based checks see the new list until the next refresh.
     */
    private void loadCurrentMusic() {
        currentMusic = PlayerController.getCurrentMusic();
        synchronized (this) {
            playList = PlayerController.getMusicList();
        }
        if (currentMusic != null) {
            AppLogger.logInfoAndSave(true, "AudioPlayActivity", "get music info," + currentMusic.articleId + "," + currentMusic.articleTitle + "," + currentMusic.lessonTitle);
        }
    }

    /**
     * Redraws everything tied to currentMusic: cover size, progress, play icon, cover and title,
     * punch request, download state, title bar, book label, comment badge and the alpha of the
     * previous and next buttons. Does nothing while currentMusic is null.
     */
    private void refreshUi() {
        MusicModel music = currentMusic;
        if (music == null) {
            AppLogger.logErrorAndSave(true, "AudioPlayActivity", "music model is null");
            return;
        }

        /**
         * 根据当前的书籍类型，来调整封面尺寸
         */
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        // Type codes 110, 210 and 111 get a wide 213x159 dp cover; every other type gets a tall
        // 140x209 dp cover.
        if (music.musicType != 110 && music.musicType != 210 && music.musicType != 111) {
            params.width = DensityUtil2.dp2px(140f);
            params.height = DensityUtil2.dp2px(209f);
        } else {
            params.width = DensityUtil2.dp2px(213f);
            params.height = DensityUtil2.dp2px(159f);
        }
        coverLayout.setLayoutParams(params);

        // Restores the progress saved on the model, so a reopened player shows the last known
        // position before the next player update arrives.
        updateProgress(music.currentProgress, music.currentDuration, music.wholeDuration, music.bufferProgress);
        updatePlayingIcon(PlayerController.isPlaying());
        bindMusicInfo(music);
        loadPunchInfo(music);

        // Passing null makes refreshDownloadState look the status up in DownloadManager by the
        // model's download URL.
        refreshDownloadState((PackageDownloadStatus) null);
        titleBar.setParams(music);

        /*
        听书标签
         */
        if (music.bookType == null) {
            // A null bookType hides the label; otherwise setData receives the type.
            labelView.setVisibility(View.GONE);

        } else {
            labelView.setData(music.bookType);
        }

        // The comment count is read from the model's priority field. For example, 1234 shows
        // "999+", 42 shows "42", and 0 hides the count and switches to the empty icon.
        int commentCount = music.priority;
        if (commentCount > 0) {
            commentIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lb_play_comment_has));
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(commentCount > 999 ? "999+" : ("" + commentCount));
        } else {
            commentIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lb_play_comment_no));
            commentCountText.setVisibility(View.GONE);
        }
        updateNavButtons();
    }

    /**
     * For trial tracks, percent and buffer are scaled by the trial fraction, and the total becomes
     * endTime converted to milliseconds. Example: with fraction 0.25, player percent 80 and buffer
     * 60 become bar 20 and buffer 15. Buffer values above 95 are then raised to 100, so a nearly
     * full buffer fills the bar.
     */
    public void updateProgress(int percent, long current, long total, int bufferPercent) {
        if (AudioModelUtils.isTrialAvailable(currentMusic)) {
            float per = AudioModelUtils.getTrialProgress(currentMusic);
            percent = (int)((float)percent * per);
            bufferPercent = (int) ((float) bufferPercent * per);
            total = (long) currentMusic.endTime * 1000;
        }

        setSeekBarProgress(percent);

        // While the user drags, onProgressChanged writes the time at the thumb instead.
        if (!isSeeking) {
            setCurrentTime(current);
        }

        setTotalDuration(total);

        if (bufferPercent > 95) {
            bufferPercent = 100;
        }
        seekBar.setSecondaryProgress(bufferPercent);
    }

    /**
     * ClickFilter drops rapid repeat taps. The icon switches at once without waiting for the
     * player; onPlayStoped, onMusicStatusEvent and the play-right callback later re-read isPlaying
     * and correct it.
     */
    private void togglePlayPause() {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        if (PlayerController.isPlaying()) {
            AppLogger.logInfoAndSave(true, "AudioPlayActivity", "will pause 2");
            PlayerController.pause();
            updatePlayingIcon(false);
            traceButton("暂停");
        } else {
            PlayerController.play();
            updatePlayingIcon(true);
            traceButton("播放");
        }
    }

    /**
     * Shows the first-item toast instead of calling the controller when the current track is at
     * index 0 or the list has one entry. A null or empty list does nothing. If currentMusic is not
     * in the list, indexOf gives -1 and the controller is still asked to go back.
     */
    private void playPrevious() {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        synchronized (this) {
            if (playList != null && playList.size() > 0) {
                if ((currentMusic != null && playList.indexOf(currentMusic) == 0) || playList.size() == 1) {
                    ToastUtils.show("这是第一条");
                } else {
                    PlayerController.playPrevious();
                }
            }
        }
    }

    /**
     * Mirrors playPrevious at the other end. At the last index, for example index 4 of a 5-item
     * list, or with a single entry, it toasts instead of advancing.
     */
    private void playNext() {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        synchronized (this) {
            if (playList != null && playList.size() > 0) {
                if ((currentMusic != null && playList.indexOf(currentMusic) == playList.size() - 1) || playList.size() == 1) {
                    ToastUtils.show("已经是最后一条");
                } else {
                    PlayerController.playNext();
                }
            }
        }
    }

    /**
     * Sends a relative jump in the chosen direction to the controller, with a separate play-trace
     * action code for each direction.
     */
    private void fastSeek(boolean isForward) {
        tracePlay(isForward ? "21" : "22");
        PlayerController.seekRelative(isForward);
        traceButton(isForward ? "快退" : "快进");
    }

    private void setCurrentTime(long time) {
        seekBar.setNowDura(TimeFormatter.formatDuration(time));
    }

    /**
     * Only swaps the drawable; the caller supplies the playing state.
     */
    private void updatePlayingIcon(boolean isPlaying) {
        AppLogger.logInfo("AudioPlayActivity", "updata playing btn:" + isPlaying);
        playPauseIcon.setImageResource(isPlaying ? R.drawable.ic_lb_play_playing : R.drawable.ic_lb_play_no_playing);
    }

    /**
     * Looks up and casts each view from the activity_audio_palyer layout, so a missing id or a
     * wrong view type fails here at startup. The punch icon starts hidden, and only loadPunchInfo
     * shows it.
     */
    private void bindViews() {
        titleBar = (TitleBarView) findViewById(R.id.view_title_bar);
        fullCoverImage = (ImageView) findViewById(R.id.iv_music_full);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_cover);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        labelView = (BookLabelView) findViewById(R.id.view_lable);

        timingLayout = (LinearLayout) findViewById(R.id.ll_timing);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        speedLayout = (RelativeLayout) findViewById(R.id.ll_speed);
        speedText = (TextView) findViewById(R.id.tv_speed);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        downloadIcon = (ImageView) findViewById(R.id.iv_download_icon);
        downloadText = (TextView) findViewById(R.id.tv_download_text);

        catalogLayout = (LinearLayout) findViewById(R.id.ll_catalog);
        articleLayout = (LinearLayout) findViewById(R.id.ll_article_btn);
        articleIcon = (ImageView) findViewById(R.id.iv_article);
        articleText = (TextView) findViewById(R.id.tv_article);

        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        commentCountText = (TextView) findViewById(R.id.tv_comment_cnt);
        playPauseIcon = (ImageView) findViewById(R.id.iv_play_pause);
        preIcon = (ImageView) findViewById(R.id.iv_pre_one);
        nextIcon = (ImageView) findViewById(R.id.iv_next_one);

        seekBar = (SeekBarView) findViewById(R.id.view_seekbar);
        loadingView = (LoadingView) findViewById(R.id.view_loading);
        audioBlock = (ViewAudioBlock) findViewById(R.id.view_audio_block);
        titleView = (TextView) findViewById(R.id.tv_content);

        linePlayLayout = (LinearLayout) findViewById(R.id.rl_line_play);
        // Posted so that it runs after layout. A screen width of exactly 1920 scales the vertical
        // margins by 0.5, narrower widths scale them by 0.2, and wider screens keep the layout
        // values.
        linePlayLayout.post(new Runnable() {
            @Override
            public void run() {
                int screen_width = ScreenUtil.getScreenWidth();
                if (screen_width <= 1920) {
                    applyScale(screen_width == 1920 ? 0.5f : 0.2f);
                }
            }
        });

        coursePunchIcon = (ImageView) findViewById(R.id.iv_course_music_punch);
        coursePunchIcon.setOnClickListener(this);
        coursePunchIcon.setVisibility(View.GONE);
    }

    /**
     * All plain tap targets route to onClick, which switches on the view id; the seek bar and
     * title bar get their own listeners below.
     */
    private void setClickListeners() {
        timingLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        preIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);

        seekBar.setBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reaching 100 copies the total time into the current-time label. Below that, a
                // user drag shows the time at the thumb: for example, a wholeDuration of 300000 ms
                // at progress 40 shows 120000 ms formatted.
                if (progress == 100) {
                    AudioPlayActivity.this.seekBar.setNowDura(AudioPlayActivity.this.seekBar.getWholeDura());
                } else if (fromUser) {
                    if (currentMusic != null && currentMusic.wholeDuration > 0) {
                        setCurrentTime(currentMusic.wholeDuration * seekBar.getProgress() / 100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Raised so that updateProgress stops moving the bar and the label until the
                // finger lifts.
                isSeeking = true;
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                int real = seekBar.getProgress();
                // For a trial track, a drop at or past the trial limit does not seek. Instead the
                // bar resets after a second and playModel runs with MODE_FOUR on the current
                // model. Below the limit, the bar value is divided by the trial fraction to get
                // the real percent: for example, fraction 0.25 and bar 20 seek to 80.
                if (AudioModelUtils.isTrialAvailable(currentMusic)) {
                    float trial = AudioModelUtils.getTrialProgress(currentMusic);
                    AppLogger.logInfo("AudioPlayActivity", String.format("this is try:%d,%f", real, trial));
                    if (real >= 100f * trial) {
                        resetProgressDelayed();
                        PlayUtils.playModel(BaseApplication.mAppContext, PlayerCodes.MODE_FOUR, true, currentMusic);
                        // Also called before this early return, so the instrumented click is
                        // recorded on both paths.
                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                        return;
                    }
                    real = (int) ((float)real / trial);
                }
                tracePlay("9");
                PlayerController.seekToProgress(real);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        seekBar.setClickedListener(new SeekBarView.OnSeekBarActionListener() {
            @Override
            public void onSkip(boolean isForward) {
                fastSeek(isForward);
            }
        });
        titleBar.setBarListener(new TitleBarView.OnTitleBarActionListener() {
            @Override
            public void onShare() {
                tracePlay("13");
                PlayerShareHelper.shareAudio(AudioPlayActivity.this, currentMusic, null);
            }

            @Override
            public void onBack() {
                // Closes through the base class's onSafeBack and then records the collapse tap.
                onSafeBack();
                traceButton("收起播放器");
            }
        });
    }

    /**
     * Only type codes 110 and 210 request punch data from the server. Other types hide the icon
     * and keep any earlier punchList. A failed request changes nothing, because onFailed is empty.
     */
    private void loadPunchInfo(MusicModel model) {
        if (model.musicType != 110 && model.musicType != 210) {
            AppLogger.logErrorAndSave(true, "AudioPlayActivity", "this not lesson, not req punch info");
            coursePunchIcon.setVisibility(View.GONE);
            return;
        }
        new LessonPunchTask(this, new SimpleTaskListener() {
            @Override
            public void onSucceed(HttpResult result) {
                // A null or unsuccessful result hides the icon without touching punchList. A
                // successful one replaces punchList even when the new list is empty, and shows the
                // icon only when it has at least one entry.
                LessonPunchResult lessonPunchResult = (LessonPunchResult) result;
                if (lessonPunchResult != null && lessonPunchResult.isSuccess()) {
                    punchList = lessonPunchResult.transResult2Info().punchList;
                    if (punchList != null && punchList.size() > 0) {
                        coursePunchIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                coursePunchIcon.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String message) {
            }
        }, LessonPunchResult.class, model.lessonId).execute();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id. Every tap, matched or not, ends with the instrumented click
        // record after the switch.
        switch (v.getId()) {
            case R.id.ll_catalog:
                showCatalog();
                tracePlay("24");
                traceMusicInfo("点击目录");
                traceButton("目录点击");
                break;
            case R.id.iv_play_pause:
                togglePlayPause();
                break;
            case R.id.ll_article_btn:
                tracePlay("23");
                openArticle();
                traceButton("文稿点击");
                break;

            case R.id.iv_pre_one:
                tracePlay("11");
                playPrevious();
                traceButton("上一集");
                break;
            case R.id.iv_next_one:
                tracePlay("4");
                playNext();
                traceButton("下一集");
                break;
            case R.id.ll_download:
                downloadCurrent();
                traceMusicInfo("下载");
                tracePlay("17");
                traceButton("下载");
                break;
            case R.id.ll_timing:
                showTimerDialog();
                tracePlay("15");
                traceMusicInfo("定时");
                break;
            case R.id.ll_more:
                showMoreDialog();
                tracePlay("18");
                traceButton("更多");
                break;
            case R.id.ll_speed:
                showSpeedDialog();
                tracePlay("14");
                traceMusicInfo("倍速");
                break;
            case R.id.rl_comment:
                openComment();
                tracePlay("16");
                traceButton("评论");
                break;
            case R.id.iv_course_music_punch:
                // With more than one punch, the check-in list opens. With exactly one, a joined
                // punch with status 1 opens its theme page, and any other opens the detail page.
                // Nothing opens for a single entry without an id. The click event is saved
                // whenever the list has entries.
                if (punchList != null && punchList.size() > 0) {
                    if (punchList.size() > 1) {
                        MemberCheckInEventActivity.launch(getActivity());
                    } else {
                        LessonPunchModel ind = punchList.get(0);
                        if (ind != null && ind.getPunchId() != null) {
                            if (ind.isHasJoin() && ind.getStatus() == 1) {
                                ThemePunchActivity.launch(getActivity(), ind.getPunchId(), null);
                            } else {
                                MemberPunchDetailActivity.launch(getActivity(), ind.getPunchId());
                            }
                        }
                    }
                    EventReporter.getInstance(this).saveCommonClickEvent("AudioPlayActivity", "classplay_signin_click", "1", "");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Skipped when there is no track or no analytics info on it; otherwise reports the item with a
     * fixed page name and type label.
     */
    private void traceMusicInfo(String event) {
        MusicModel music = currentMusic;
        if (music == null || music.scInfo == null) {
            return;
        }
        ShenceDataInfo info = music.scInfo;
        SensorsEventTracker.trackItemOperate(event, "听书播放页", info.whaleId, music.articleTitle, "有声书", info.secondTagNames, null, null, info.isFreeTry, info.vipTypeNamesOfFree);
    }

    /**
     * Passes the model's total duration as a string; nothing is sent before a track is known.
     */
    private void tracePlay(String action) {
        if (currentMusic != null) {
            PlayUtils.traceAvPlayCount(this, currentMusic, "" + currentMusic.wholeDuration, action);
        }
    }

    /**
     * Shorthand for traceEvent with an empty type and an empty value.
     */
    private void traceButton(String button) {
        traceEvent(button, "", "");
    }

    /**
     * Keyed by the article whale id; silent until a track is loaded.
     */
    private void traceEvent(String name, String type, String customValue) {
        if (currentMusic != null) {
            SensorsEventTracker.trackAudioPlayer(currentMusic.articleWhaleId, name, type, customValue);
        }
    }

    /**
     * The timer list is built only once. If the controller reports its auto-play flag at that
     * moment, the selection is reset to the first entry. Each opening creates a new fragment but
     * passes it the same timerItems list.
     */
    private void showTimerDialog() {
        if (timerItems == null) {
            timerItems = MusicTimerDialogFragment.initDefTimerData();
            if (PlayerController.isAutoPlayFlag()) {
                resetTimerSelection();
            }
        }
        MusicTimerDialogFragment fragment = new MusicTimerDialogFragment();
        fragment.setTimerItems(timerItems);
        fragment.setOnTimerChangeListener(new MusicTimerDialogFragment.OnTimerChangeListener() {
            @Override
            public void onTimerChange(long time) {
                // The chosen time goes straight to the controller's auto-pause; the trace value
                // comes from the dialog's static getter.
                PlayerController.setAutoPause(time);
                traceEvent("定时", "", MusicTimerDialogFragment.getTraceCloseTm());
            }
        });
        showDialog(fragment, "delay_close_dialog");
    }

    /**
     * Picking a speed applies it to the controller, rewrites speedText and toasts the value; a
     * speed of 1.5, for example, is shown inside the toast text as 1.5.
     */
    private void showSpeedDialog() {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        MusicSpeedDialogFragment fragment = new MusicSpeedDialogFragment();
        fragment.setSpeedItems(speedItems);
        fragment.setOnSpeedChangeListener(new MusicSpeedDialogFragment.OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(MusicSpeedItem speedItem) {
                PlayerController.setSpeed(speedItem.speed);
                AudioBookUtils.setSpeedText(speedItem.speed, speedText);
                ToastUtils.show("已设为" + speedItem.speed + "倍速播放");
                traceEvent("倍速", MusicSpeedDialogFragment.getTraceSpeed(), "");

            }
        });
        showDialog(fragment, "speed_dialog");
    }

    /**
     * The first entry offers the other mode. When getDefaultCount returns 10 it offers the
     * single-loop entry, otherwise the list-play entry. Teen mode drops the add-to-list entry.
     * Choosing loop sets play mode 11, and choosing list play sets mode 10, the value compared
     * here.
     */
    private void showMoreDialog() {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        String order;
        if (PlayerController.getDefaultCount() == 10) {
            order = "切换为单曲循环";
        } else {
            order = "切换为列表播放";
        }

        ArrayList<String> list = new ArrayList<>();
        list.add(order);
        if (!YoungModeUtils.isYoungMode()) {
            list.add("添加到听单");
        }
        MusicMoreDialogFragment fragment = new MusicMoreDialogFragment();
        fragment.setMoreItems(list);

        fragment.setOnMoreChangeListener(new MusicMoreDialogFragment.OnMoreChangeListener() {
            @Override
            public void onMoreChange(String text) {
                // Adding to a listening list needs login. Type 210 is refused, and a track that
                // cannot play is refused with an unlock wording for type 113 or a buy wording for
                // other types. Each refusal returns early.
                if (text.equals("添加到听单")) {
                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(AudioPlayActivity.this, false);
                        return;
                    }
                    tracePlay("20");
                    MusicModel music = currentMusic;
                    if (music != null) {
                        if (music.musicType == 210) {
                            ToastUtils.show("该音频暂不支持加入听单");
                            return;
                        } else if (!music.canPlay) {
                            ToastUtils.show(String.format("%s可加入听单", music.musicType == 113 ? "解锁后" : "购买后"));
                            return;
                        }
                        listeningDialog = new ListeningDialog();
                        // The dialog receives the uid as a string, the base class's vHelper, the
                        // article id and a type tag derived from the music type.
                        listeningDialog.setup(AudioPlayActivity.this, UserInfoUtil.getUid() + "", vHelper, music.articleId, AudioModelUtils.getTypeTag(music.musicType));
                        listeningDialog.show(getSupportFragmentManager(), "listen_list_dialog");
                        traceButton("添加到书单");
                    }
                } else if ((text.equals("切换为单曲循环"))) {
                    ToastUtils.show("单曲循环");
                    PlayerController.setPlayMode(11);
                    tracePlay("19");
                    traceButton("循环播放");
                } else if (text.equals("切换为列表播放")) {
                    ToastUtils.show("列表播放");
                    PlayerController.setPlayMode(10);
                }
                // Reached after every choice except the early returns above; it closes the dialog
                // without state-loss checks.
                fragment.dismissAllowingStateLoss();
            }
        });
        showDialog(fragment, "more_dialog");
    }

    /**
     * Runs once per activity: the default speed list is built and speedText shows the controller's
     * current speed.
     */
    private void initSpeedData() {
        if (speedItems == null) {
            speedItems = MusicSpeedDialogFragment.initDefaultSpeedData(null);
            AudioBookUtils.setSpeedText(PlayerController.getSpeed(), speedText);
        }
    }

    /**
     * The guards run in order: rapid tap, login, network, then AudioModelUtils.canDownload, and
     * any failure returns before anything is queued. After the mobile-data check the model is
     * converted and queued, and progress then reaches the views through onDownloadEvent.
     */
    private void downloadCurrent() {
        MusicModel music = currentMusic;
        if (ClickFilter.isRapidClick()) {
            return;
        }
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(this, false);
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtils.show("请检查您的网络");
            return;
        }
        if (!AudioModelUtils.canDownload(music)) {
            AppLogger.logError("AudioPlayActivity", "cannot download:" + (music == null ? "" : music.toDebugString()));
            return;
        }

        NetworkHelper.checkMobileDataWarning(this);
        DownloadModel model = DownloadModel.musciConverToDownloadModel(music);
        DownloadManager.getInstance().download(model);
        ToastUtils.show("已加入下载列表");

        // The download trace is sent only when analytics info is attached to the model.
        ShenceDataInfo info = music.scInfo;
        if (info != null) {
            SensorsEventTracker.trackItemOperate("下载", "课程播放页", info.whaleId, music.lessonTitle, PlayUtils.getTypeName(music.musicType), info.secondTagNames, null, null, info.isFreeTry, info != null ? info.vipTypeNamesOfFree : null);
        }
    }

    /**
     * With a null status, the current state is looked up by urlDownload. COMPLETE stores the file
     * path on the model and shows the downloaded label and icon. ERROR, UN_DOWNLOAD and CLEAR show
     * the plain label, dimmed to 0.6 alpha when isDownloadable says no. Other states leave the
     * views as they are, and any exception is printed and swallowed.
     */
    private void refreshDownloadState(PackageDownloadStatus status) {
        try {
            final MusicModel music = currentMusic;
            if (music == null) {
                return;
            }
            if (status == null) {
                status = DownloadManager.getInstance().getTaskInfo(music.urlDownload);
            }
            AppLogger.logError("AudioPlayActivity", "download status:" + status + "," + music.urlDownload + "," + music.articleId + "," + music.articleTitle + "," + music.urlOnline);
            if (status.state == PackageDownloadStatus.DownloadState.COMPLETE) {
                music.localPath = status.path;
                downloadText.setText("已下载");
                downloadIcon.setImageResource(R.drawable.ic_lb_play_downloaed);
            } else if (status.state == PackageDownloadStatus.DownloadState.DOWNLOADING) {
                // progress is used as a fraction, and the int cast truncates: 0.426 shows "42%".
                downloadText.setText(((int) (status.progress * 100)) + "%");
                downloadIcon.setImageResource(R.drawable.ic_lb_play_downloa_not);
            } else if (status.state == PackageDownloadStatus.DownloadState.ERROR || status.state == PackageDownloadStatus.DownloadState.UN_DOWNLOAD
                    || status.state == PackageDownloadStatus.DownloadState.CLEAR) {
                boolean enable = AudioModelUtils.isDownloadable(music, true);
                downloadText.setAlpha(enable ? 1.0f : 0.6f);
                downloadIcon.setAlpha(enable ? 1.0f : 0.6f);
                downloadText.setText("下载");
                downloadIcon.setImageResource(R.drawable.ic_lb_play_downloa_not);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events for other tracks are ignored. A match on either the download URL or the online URL
     * refreshes the views with the event's own status, so no second lookup is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(PackageDownloadStatus status) {
        MusicModel music = currentMusic;
        if (music != null && (TextUtils.equals(status.url, music.urlDownload) || TextUtils.equals(status.url, music.urlOnline))) {
            refreshDownloadState(status);
        }
    }

    /**
     * Adds the fragment without a container and commits allowing state loss, so opening a dialog
     * after onSaveInstanceState does not throw.
     */
    private void showDialog(Fragment fragment, String tag) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Any open catalog is dismissed first, so articleListDialog refers to only one dialog at a
     * time. Items are built from the playList snapshot, and the entry whose whaleId equals the
     * controller's current article whale id is flagged as playing.
     */
    private void showCatalog() {
        if (playList == null || ClickFilter.isRapidClick()) {
            AppLogger.logErrorAndSave(true, "AudioPlayActivity", "cate list is null, or click too fast");
            return;
        }
        dismissCatalog();

        List<ArticleBean> list;
        synchronized (this) {
            list = AudioModelUtils.toArticleBeans(playList);
        }
        MusicModel in = PlayerController.getCurrentMusic();
        if (in != null) {
            for (ArticleBean catalogBean : list) {
                catalogBean.isPlaying = TextUtils.equals(in.articleWhaleId, catalogBean.whaleId);
            }
        }
        articleListDialog = ArticleListDialog.newInstance(list);
        articleListDialog.setArticleSelectedListener(articleSelectedListener);
        showDialog(articleListDialog, "catalog_dialog");
    }

    /**
     * The dialog closes on every pick. Picking the article that is already playing does nothing
     * more. Otherwise the first list entry with the same whaleId is played by stop, setPlayIndex
     * and play, in that order; if no entry matches, nothing plays.
     */
    private ArticleListDialog.OnArticleSelectedListener articleSelectedListener = new ArticleListDialog.OnArticleSelectedListener() {
        @Override
        public void onArticleSelected(ArticleBean cateBean) {
            dismissCatalog();
            if (cateBean == null) {
                return;
            } else if (currentMusic != null && TextUtils.equals(cateBean.whaleId, currentMusic.articleWhaleId)) {
                return;
            }
            synchronized (this) {
                for (int i = 0; playList != null && i < playList.size(); i++) {
                    MusicModel music = playList.get(i);
                    if (!TextUtils.equals(cateBean.whaleId, music.articleWhaleId)) {
                        continue;
                    }
                    PlayerController.stop();
                    PlayerController.setPlayIndex(playList.indexOf(music));
                    PlayerController.play();
                    traceButton("目录更多章节点击");
                    break;
                }
            }
        }
    };

    /**
     * Nothing opens unless the track has an article, meaning offline is true. Type 113 and types
     * 111 and 116 open their own screens and close this one. For other tracks that cannot play,
     * cannotPlayType 2 gets one toast, 1, 3 and 4 another, and any other value none. Playable
     * tracks open ArticleWebActivity.
     */
    private void openArticle() {
        MusicModel music = currentMusic;
        if (music == null || !music.offline) {
            AppLogger.logError("AudioPlayActivity", "there has no article");
            return;
        }
        if (music != null && (music.musicType == 113)) {
            TenDaysBookActivity.launchProcess(this, music.lessonId, music.articleId, 0);
            finish();
        } else if ((music.musicType == 111) || (music.musicType == 116)) {
            PinterestNavigator.openMusicDetail(this, music.articleId, (music.musicType == 116));
            finish();
        } else if (!music.canPlay) {
            int type = music.cannotPlayType;
            if (type == 2) {
                ToastUtils.show("成为听书会员可查看文稿");
            } else if (type == 1 || type == 3 || type == 4) {
                ToastUtils.show(String.format("购买%s后可查看文稿", (music.musicType == 112) ? "本书" : "课程"));
            }
        } else {
            ArticleWebActivity.launch(this, music);
        }
    }

    /**
     * Clears the field so that onInitMusic no longer updates a closed dialog.
     */
    private void dismissCatalog() {
        if (articleListDialog != null) {
            articleListDialog.dismissAllowingStateLoss();
            articleListDialog = null;
        }
    }

    /**
     * With needReload set, the track and list are re-read from the controller instead of taking
     * the event's model. The read event is saved whenever currentMusic is set, even if this event
     * carried no model. The play-view trace also needs lastPageInfo and scInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder holder) {
        if (holder != null && holder.model != null) {
            AppLogger.logInfoAndSave(true, "AudioPlayActivity", "on music changed," + holder.model.articleId + "," + holder.model.articleTitle + "," + holder.model.lessonTitle);
            if (needReload) {
                loadCurrentMusic();
            } else {
                currentMusic = holder.model;
            }
            refreshUi();
        }
        if (currentMusic != null) {
            EventReporter.getInstance(this).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "article", currentMusic.articleId, "");
            if (lastPageInfo != null) {
                if (currentMusic.scInfo != null) {
                    ShenceDataInfo info = currentMusic.scInfo;
                    SensorsEventTracker.trackItemPlayView(info.whaleId, currentMusic.articleTitle, "有声书", info.secondTagNames, lastPageInfo.totalPageId, info.isFreeTry, info.vipTypeNamesOfFree);
                }
            }
        }
        updateNavButtons();
    }

    /**
     * Both arrows start fully opaque. The first position then dims previous, the last dims next,
     * and a one-item list dims both. Example: index 0 of 3 gives previous 0.6 and next 1.0. Taps
     * are not blocked; playPrevious and playNext enforce the limits with toasts.
     */
    private void updateNavButtons() {
        setNavAlpha(false, true);
        setNavAlpha(true, true);

        MusicModel music = currentMusic;
        synchronized (this) {
            if (playList != null && playList.size() > 0 && music != null) {
                if (playList.indexOf(music) == 0) {
                    setNavAlpha(false, false);
                }
                if (playList.indexOf(music) == playList.size() - 1) {
                    setNavAlpha(true, false);
                }
            }
        }
    }

    /**
     * 0.6 alpha gives the disabled look, and 1.0 restores the normal one.
     */
    private void setNavAlpha(boolean isNext, boolean enable) {
        float alpha = enable ? 1f : 0.6f;
        if (isNext) {
            nextIcon.setAlpha(alpha);
        } else {
            preIcon.setAlpha(alpha);
        }
    }

    /**
     * Checks the first timer entry and unchecks the rest; a list that is null or empty is left
     * alone.
     */
    private void resetTimerSelection() {
        if (timerItems != null && timerItems.size() >= 1) {
            timerItems.get(0).checked = true;
            for (int i = 1; i < timerItems.size(); i++) {
                timerItems.get(i).checked = false;
            }
        }
    }

    /**
     * The icon follows the controller's isPlaying, not the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(MusicStatusEvent in) {
        if (in == null) return;
        boolean isPlaying = PlayerController.isPlaying();
        AppLogger.logErrorAndSave(true, "AudioPlayActivity", "onMusic StatusEvent:" + isPlaying);
        updatePlayingIcon(isPlaying);
    }

    /**
     * Shelf state is updated only when the event's lesson id matches the current track's lesson
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookShelfEvent(BookShelfEvent in) {
        MusicModel music = currentMusic;
        if (music != null && TextUtils.equals(in.lessonId, music.lessonId)) {
            AudioModelUtils.updateCurrentBookrackState(in.lessonId, in.isAdded);
        }
    }

    /**
     * Refreshes the snapshot only; the views keep their state until the next refreshUi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicListChanged(MusicListChangedEvent in) {
        loadCurrentMusic();
    }

    /**
     * Each of these four purchase handlers only sets needReload; the reload itself waits for the
     * next track-change event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyAudioBookSuccess(BuyAudioBookSuccessEvent in) {
        needReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourseSuccess(BuyCourseSuccessEvent in) {
        needReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyBigVipSuccess(BuyMemberSuccessEvent in) {
        needReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyListenVipSuccess(BuyListenBookMemberSuccessEvent in) {
        needReload = true;
    }

    /**
     * Removes the four controller listeners and nulls each field, so the checks skip them on a
     * repeated call. It then unregisters the audio block and sends the closing play trace before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        AppLogger.logInfoAndSave(true, "AudioPlayActivity", "new audio book paly activity destroyed");
        if (playStateListener != null) {
            PlayerController.removePlayStateListener(playStateListener);
            playStateListener = null;
        }
        if (musicStatusListener != null) {
            PlayerController.removeOnMusicStatusListener(musicStatusListener);
            musicStatusListener = null;
        }
        if (finishListener != null) {
            PlayerController.removeOnFinishThisListener(finishListener);
            finishListener = null;
        }
        if (playRightListener != null) {
            PlayerController.removePlayRightListener(playRightListener);
            playRightListener = null;
        }
        if (audioBlock != null) {
            audioBlock.unregister();
        }
        tracePlay("10");

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share delegate so that share flows started from this screen
        // get their callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        // 分享回调
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 定时延迟重置播放进度
     */
    private void resetProgressDelayed() {
        // Resets the time label, bar and buffer to zero one second after the call.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentTime(0L);
                AudioPlayActivity.this.seekBar.setProgress(0);
                AudioPlayActivity.this.seekBar.setSecondaryProgress(0);
            }
        }, 1000);
    }

    /**
     * Scales only the top and bottom margins of the seek bar, play row, title and audio block,
     * truncating to int; for example, scale 0.2 turns a 50 px top margin into 10. Left and right
     * margins stay as they are. Any exception, such as params of another type, is swallowed, and
     * the views after it stay unscaled.
     */
    private void applyScale(float scale) {
        try {
            LinearLayout.LayoutParams seekLP = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
            seekLP.setMargins(seekLP.leftMargin, (int) (seekLP.topMargin * scale), seekLP.rightMargin, (int) (seekLP.bottomMargin * scale));
            seekBar.setLayoutParams(seekLP);
            seekBar.scaleLineMargins(scale);

            LinearLayout.LayoutParams linePlayLP = (LinearLayout.LayoutParams) linePlayLayout.getLayoutParams();
            linePlayLP.setMargins(linePlayLP.leftMargin, (int) (linePlayLP.topMargin * scale), linePlayLP.rightMargin, (int) (linePlayLP.bottomMargin * scale));
            linePlayLayout.setLayoutParams(linePlayLP);

            LinearLayout.LayoutParams textLP = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            textLP.setMargins(textLP.leftMargin, (int) (textLP.topMargin * scale), textLP.rightMargin, (int) (textLP.bottomMargin * scale));
            titleView.setLayoutParams(textLP);

            LinearLayout.LayoutParams blockLP = (LinearLayout.LayoutParams) audioBlock.getLayoutParams();
            blockLP.setMargins(blockLP.leftMargin, (int) (blockLP.topMargin * scale), blockLP.rightMargin, (int) (blockLP.bottomMargin * scale));
            audioBlock.setLayoutParams(blockLP);
        } catch (Exception e) {

        }
    }

    /**
     * A null context is logged and ignored. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to start the screen.
     */
    public static void launch(final Context context) {
        if (context == null) {
            AppLogger.logErrorAndSave(true, "AudioPlayActivity", "context is null");
            return;
        }
        final Intent intent = new Intent(context, AudioPlayActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Applies the exit animation on every close, including the finish calls in openArticle.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_out);
    }
}
