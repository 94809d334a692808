/*
 * Runs a lesson-video screen that combines a video player with the article's HTML detail, elite
 * and newest comment lists, and the punch, share, download and VIP-score widgets. Playback can
 * move between this video view and the shared audio player. playVideo or switchVideo installs a
 * VideoModel and schedules a download-state check; loadArticleDetail then fetches the article, and
 * onArticleDetailLoaded fills the comments, shopping guide, score, title and saved position. The
 * static videoMode flag and the PlayerController and PlayerManager singletons hold the audio/video
 * choice and the current item between calls. EventBus events for purchases, downloads, music
 * changes and deleted comments feed back into this same state, and a main-thread Handler merges
 * repeated delayed work by message code.
 */
package com.alvalia.kt.ktandroid.aui.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener2;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.view.ViewLessonGuideFlow;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.aui.video.widget.VideoPlayVoiceLayout;
import com.alvalia.kt.ktandroid.aui.vip.vipscore.VipAssessScoreDialog;
import com.alvalia.kt.ktandroid.aui.vip.vipscore.VipScoreView;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.history.ArticleHistoryModel;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.CommentDelEvent;
import com.alvalia.kt.ktandroid.eventbean.JoinPunchEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.rom.NotchUtils;
import com.alvalia.kt.ktandroid.model.course.LessonPunchInfo;
import com.alvalia.kt.ktandroid.model.course.LessonPunchModel;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.ActivityMusicFunction;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayList;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.comment.AuthInfoBean;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.CommentUtils;
import com.alvalia.kt.ktandroid.task.comment.GetCommentTask;
import com.alvalia.kt.ktandroid.task.comment.GetVideoArticleDetailTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.task.comment.ProgressInfoBean;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonPunchResult;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonPunchTask;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.task.vip.ScoreInfoBean;
import com.alvalia.kt.ktandroid.task.vip.VipScoreResult;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentEliteAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.musicdialog.VideoPlayListDialogFragment;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.util.util.FileUtils;
import com.alvalia.kt.util.util.ToastUtils;
import com.evviro.player.model.VideoModel;
import com.evviro.player.playerview.IjkBasePlayerView;
import com.evviro.player.playerview.IjkPlayerView;
import com.evviro.player.tools.PlayerManager;
import com.evviro.player.tools.ScreenOrientationUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Subclasses fill in the empty hooks. The base calls onLayoutReady at the end of initViews,
 * onVideoReady after each playVideo, switchVideo or detected music change, onLessonChanged after
 * each detail load, and onProgressChanged from the player's progress callback.
 */
public class VideoBaseActivity extends BaseActivity implements View.OnClickListener {

    public static final String SCROO_2_COMMENT = "scroll_to_comment";
    public static final String START_FROM_FLAG = "start_from_flag";
    /**
     * Values for fromType. START_FROM_NTF and START_FROM_FV make playVideo join an audio item of
     * type 210 that is already playing, in audio mode. START_FROM_DLP lets onArticleDetailLoaded
     * skip the access check.
     */
    public static final int START_FROM_NTF = 1;
    public static final int START_FROM_FV = 2;
    public static final int START_FROM_DLP = 3;
    public static final int START_FROM_VIDEO_NTF = 4;

    protected IjkPlayerView playerView;

    private CommentExpandableListView niceListView;
    private CommentExpandableListView newestListView;
    private CommentLoadMoreView loadMoreView;
    private TextView titleView;
    private TextView playlistView;
    protected TextView downloadButton;
    private LocalWebView webView;
    private MyCommentFramelayout myCommentView;
    private TextView niceCommentView;
    private FrameLayout niceContainer;
    private TextView newestCommentView;
    protected FrameLayout newestContainer;
    private ObservableScrollView mainScrollView;
    private TextView commentView;
    private RelativeLayout commentBottomLayout;
    private TextView shareView;
    private TextView punchView;
    private ViewLessonGuideFlow lessonGuideFlow;
    private VideoPlayVoiceLayout voiceLayout;
    private VipScoreView vipScoreView;

    /**
     * Paging state for the newest-comment list. commentPage is the last page requested,
     * loadingComments blocks a second request while one is running, and noMoreComments stops
     * paging once a page comes back short. resetCommentViews zeroes the page and the end flag
     * before each detail reload.
     */
    private boolean noMoreComments = false;
    private int commentPage = 0;
    private final int pageSize = 10;
    private boolean loadingComments = false;
    protected String articleId;
    protected String articleId2;
    protected String extraId;
    protected ArticleDetailResult.DataBean.InformationBean articleInfo;
    protected VideoModel video;
    protected int fromType = 0;
    protected int commentCount;
    private final List<OldCommentItem> eliteComments = new ArrayList<>();
    private final List<OldCommentItem> newestComments = new ArrayList<>();
    private CommentEliteAdapter eliteAdapter;
    private CommentNewestAdapter newestAdapter;
    /**
     * lastMusicArticleId is the article of the audio item that was playing when playVideo moved
     * the audio player to this video's track. onMusicChangeEvent ignores one change event for that
     * article and then clears it. playUrl is the URL last handed to the player, and onError reads
     * it.
     */
    private String lastMusicArticleId, playUrl;
    private LessonPunchInfo punchInfo;
    /**
     * lastProgress is the baseline that uploadProgress measures steps from, and it is reset on
     * each load and seek. lastScrollY serves scrollToView's user-scroll detection. The
     * lastReported pair stops the same article and percentage from being uploaded twice in a row.
     */
    private int lastScrollY, lastProgress, lastReportedProgress;
    private String lastReportedArticleId;
    private MusicModel lastMusicModel;
    /**
     * These two limit how often onError fetches fresh play URLs for one failing stream.
     */
    private long lastErrorTime;
    private int retryCount;
    /**
     * Copied from each detail load. It stays false until a detail arrives, so openCommentDialog
     * refuses comments before then.
     */
    private boolean canComment;
    private String lessonName;
    /**
     * Taken from the article detail. In onClick, 1 refuses the download, 2 adds a per-lesson
     * authorization check, and any other value goes straight to startDownload.
     */
    protected int allowedDownload = 0;
    private int lessonRightType = 0; //  购买权

    /**
     * This is static, so the value is shared by every instance of this class and its subclasses
     * and survives the activity being recreated. true means the video view plays; false means the
     * shared audio player plays and the voice overlay covers the video.
     */
    protected static boolean videoMode = true;

    protected boolean isVideoSwitched = true;

    @Override
    protected boolean isCheckPermissions() {
        return true;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean isScreenPortrait() {
        return false;
    }

    /**
     * Non-null only after showDownloadComplete. resetDownloadButton and showDownloadProgress clear
     * it, and onClick uses it to refuse a second download of a finished file.
     */
    protected PackageDownloadStatus downloadInfo;

    /**
     * -1 means not started. The first duration callback stamps playStartTime with the wall clock,
     * reportPlayEnd overwrites it with the elapsed milliseconds, and player info 334 puts both
     * values back to -1.
     */
    protected long totalDuration = -1, playStartTime = -1;
    /**
     * Set when back is pressed and cleared when the player consumes the back press; onPause reads
     * it.
     */
    protected boolean backPressed = false;

    @Override
    public boolean needMusicBar() {
        return true;
    }

    protected void onProgressChanged(int progress, boolean fromUser) {
    }

    protected void onLessonChanged(String lessonId, String lessonTitle) {
    }

    @Override
    protected CharSequence getTitleText() {
        return "视频播放展示页面";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    protected void onLayoutReady() {
    }

    protected void onVideoReady() {
    }

    protected void onVideoStop() {
    }

    protected String getShareText() {
        return "";
    }

    @Override
    protected PvUvProductInfo getPvUvInfo() {
        // Returns null until a video has been installed by playVideo or switchVideo.
        return video != null ? new PvUvProductInfo(video.articleId, "5") : null;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which for an
     * activity field is the main thread. Code 1 cancels the player notification, 3 fetches the VIP
     * score again, and 4 refreshes the download button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PlayerController.cancelNotification();
                    break;
                case 3:
                    if (video != null) {
                        VideoUtils.recallVipScore(VideoBaseActivity.this, video.articleId, vipScoreCallback);
                    }
                    break;
                case 4:
                    if (video == null) {
                        return;
                    }
                    DownloadManager mInstance = DownloadManager.getInstance();
                    // First looks up the task by the full video URL. When that task is neither
                    // complete nor in progress, checkDownloadStatus(DownloadManager) looks it up
                    // again by the compressed URL.
                    final PackageDownloadStatus taskInfo = mInstance.getTaskInfo(video.url);
                    if (taskInfo.state == PackageDownloadStatus.DownloadState.COMPLETE) {
                        showDownloadComplete(taskInfo);
                    } else if (taskInfo.state != PackageDownloadStatus.DownloadState.DOWNLOADING
                            && taskInfo.state != PackageDownloadStatus.DownloadState.PENDING
                            && taskInfo.state != PackageDownloadStatus.DownloadState.PAUSED) {
                        checkDownloadStatus(mInstance);
                    }
                    break;
            }
        }
    };

    /**
     * Removing any pending message with the same code first merges bursts into one run. For
     * example, two score commits 200 ms apart produce a single score refresh, 500 ms after the
     * second commit.
     */
    protected void sendDelayedMessage(int what, long delayMillis) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuySuccessEvent event) {
        // A purchase can change whether punch activities exist for this lesson, so the punch
        // button is queried again.
        if (video == null || video.lessonId == null) {
            return;
        }
        showPunchView(video.lessonId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JoinPunchEvent event) {
        // Joining a punch changes its joined state, which onClick uses to choose the target
        // screen, so the punch info is fetched again.
        if (video == null || video.lessonId == null) {
            return;
        }
        showPunchView(video.lessonId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // transparent status bar with layout under it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotchUtils.hasNotch(this, getWindow())) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(0);
        }
        initViews();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when the object is not already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void loadArticleDetail(String articleId, boolean checkPurchased) {
        // An empty id stops here with a toast, before the comment lists are reset, so the screen
        // keeps whatever it showed before.
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.show("数据异常，请稍后再试");
            return;
        }

        // Hides both comment sections and empties the lists before the detail reload fills them
        // again.
        resetCommentViews();
        new GetVideoArticleDetailTask(this, new TaskListener<ArticleDetailResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                // The loading state shown here is hidden at the end of onArticleDetailLoaded,
                // which runs even when the result is null.
                vHelper.showLoading();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTaskComplete(TaskListener<ArticleDetailResult> listener, ArticleDetailResult result, Exception e) {
                onArticleDetailLoaded(result, checkPurchased);
            }

        }, ArticleDetailResult.class, articleId).execute();
    }

    private void resetCommentViews() {
        niceContainer.setVisibility(View.GONE);
        newestContainer.setVisibility(View.GONE);
        niceListView.setVisibility(View.GONE);
        newestListView.setVisibility(View.GONE);
        niceListView.setNestedScrollingEnabled(false);
        newestListView.setNestedScrollingEnabled(false);
        eliteComments.clear();
        newestComments.clear();
        commentPage = 0;
        noMoreComments = false;
    }

    /**
     * Returns null until a detail with reportedData has loaded, and every tracking caller skips
     * its event in that case. whaleId is turned into a String by concatenation.
     */
    protected ShenceDataInfo buildShenceData() {
        if (articleInfo == null || articleInfo.reportedData == null) {
            return null;
        }
        return new ShenceDataInfo(articleInfo.reportedData.whaleId + "",
                articleInfo.reportedData.secondTagNames,
                false,
                articleInfo.isTrial,
                articleInfo.reportedData.vipTypeNamesOfFree,
                articleInfo.playType);
    }

    protected void onArticleDetailLoaded(ArticleDetailResult articleDetailResult, boolean checkPurchased) {
        // A null result or missing information skips all binding but still reaches hideLoading and
        // showContent at the end.
        if (articleDetailResult != null) {
            AppLogger.info("article detail result:" + articleDetailResult.toString());
            ArticleDetailResult.DataBean data = articleDetailResult.getData();
            if (data != null && data.getInformation() != null) {
                ArticleDetailResult.DataBean.InformationBean information = data.getInformation();
                articleInfo = information;
                lessonName = information.getLessonName();
                // Later read by onClick for the download gate and by startDownload, which copies
                // lessonRightType into the queued DownloadModel.
                allowedDownload = information.allowedDownload;
                lessonRightType = information.lessonRightType;

                AuthInfoBean authInfo = information.authInfo;
                // When the server denies access, the screen shows a toast, opens the course page
                // if the lesson id is neither empty nor "0", pauses shared audio playing this same
                // article, and closes. Screens opened with START_FROM_DLP skip this check.
                if (fromType != START_FROM_DLP && authInfo != null && !authInfo.canAccess) {
                    String lessonId = information.getLessonId() + "";
                    ToastUtils.show(getString(R.string.course_cannot_access));
                    if (!TextUtils.isEmpty(lessonId) && !TextUtils.equals(lessonId, "0")) {
                        CourseDetailActivity.launch(getApplicationContext(), lessonId);
                    }

                    final MusicModel currentMusic = PlayerController.getCurrentMusic();
                    if (currentMusic != null && TextUtils.equals(currentMusic.articleId, articleId)) {
                        AppLogger.logErrorAndSave(true, "VideoBaseActivity", "this will stop audio, this play is video 2 audio");
                        PlayerController.pause();
                    }

                    finish();
                    return;
                }

                // The score is fetched only when the detail allows it; otherwise the score view
                // keeps its current state.
                if (information.canShowScore) {
                    VideoUtils.recallVipScore(this, "" + information.getArticleId(), vipScoreCallback);
                }

                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "shopping guide type:" + information.shoppingGuideType + ",cancomm:" + information.canComment);
                canComment = information.canComment;
                setShoppingGuide(information.shoppingGuideType, "" + information.getLessonId(), "" + information.getArticleId(), information.reportedData != null ? information.reportedData.whaleId : "");
                vHelper.setTitle(information.getArticleName());

                String detailUrl = information.detailUrl;
                // The detail HTML is downloaded by getContentHtml and shown in the web view; an
                // empty URL hides the web view instead.
                if (webView != null) {
                    if (!TextUtils.isEmpty(detailUrl)) {
                        getContentHtml(detailUrl);
                    } else {
                        webView.setVisibility(View.GONE);
                    }
                } else {
                    AppLogger.logError("VideoBaseActivity", "webview is null");
                }

                if (information.getEliteCommentList() != null && information.getEliteCommentList().size() > 0) {
                    List<ArticleDetailResult.DataBean.InformationBean.EliteCommentListBean> eliteList = information.getEliteCommentList();
                    // The elite list is capped at ten entries. For example, 14 elite comments from
                    // the server show only the first 10.
                    if (eliteList.size() > 10) {
                        eliteComments.addAll(CommentUtils.commentNiceListSwitch(eliteList.subList(0, 10)));
                    } else {
                        eliteComments.addAll(CommentUtils.commentNiceListSwitch(eliteList));
                    }
                    bindEliteComments();
                }
                if (information.getViewArticleCommentList() != null && information.getViewArticleCommentList().size() > 0) {
                    // The newest-comment header count is updated only when the detail carries at
                    // least one newest comment.
                    newestComments.addAll(CommentUtils.commentListSwitch(information.getViewArticleCommentList()));
                    bindNewestComments();
                    updateCommentCount(information.getTotalCommentCount());
                }

                // Visibility is decided after both lists are bound: an empty list hides both its
                // container and its list view, while one item or more shows them.
                niceContainer.setVisibility((eliteComments != null && eliteComments.size() >= 1) ? View.VISIBLE : View.GONE);
                niceListView.setVisibility((eliteComments != null && eliteComments.size() >= 1) ? View.VISIBLE : View.GONE);
                newestContainer.setVisibility((newestComments != null && newestComments.size() >= 1) ? View.VISIBLE : View.GONE);
                newestListView.setVisibility((newestComments != null && newestComments.size() >= 1) ? View.VISIBLE : View.GONE);

                AppLogger.error("lessonId = " + information.getLessonId());
                // The lesson id is passed as a String by concatenation, for both the hook and the
                // punch query.
                onLessonChanged(information.getLessonId() + "", information.getLessonName());
                showPunchView(information.getLessonId() + "");
                // Restores the saved position only on a normal load, not on the reloads that
                // follow a purchase (checkPurchased true). It also needs a positive position,
                // progress under 99, and the saved article matching the installed video.
                if (information.progressInfo != null && !checkPurchased) {
                    ProgressInfoBean progressInfo = information.progressInfo;
                    AppLogger.logInfoAndSave(true, "VideoBaseActivity", "last learn pos:" + progressInfo.lastLearnTime + "," + progressInfo.learnProgress);
                    if (progressInfo.lastLearnTime > 0 && progressInfo.learnProgress < 99 && video != null && TextUtils.equals(video.articleId, progressInfo.articleId + "")) {
                        if (!videoMode) {
                            // lastLearnTime is in seconds. For example, 75 becomes 75000 ms. In
                            // audio mode the shared audio player seeks; in video mode the view
                            // seeks only if it is already playing.
                            PlayerController.seekToMillis((long) (progressInfo.lastLearnTime * 1000));
                        } else if (playerView != null && playerView.isPlaying()) {
                            //if current is play video, seek it
                            playerView.seekTo((long) (progressInfo.lastLearnTime * 1000));
                        }
                    }
                }
            }
        }
        vHelper.hideLoading();
        vHelper.showContent();
    }

    /**
     * Shared by the detail load and the delayed refresh on code 3. Any failure only logs, and the
     * score view keeps its current state.
     */
    private VideoUtils.VipScoreCallback vipScoreCallback = new VideoUtils.VipScoreCallback() {
        @Override
        public void onScoreResult(VipScoreResult vipScoreResult, Exception e) {
            if (vipScoreResult != null && vipScoreResult.isSuccess() && vipScoreResult.data != null && vipScoreResult.data.information != null) {
                showVipScore(vipScoreResult.data.information.scoreInfo, vipScoreResult.data.information.lessonVipInfo);
            } else {
                AppLogger.logInfo("VideoBaseActivity", "commit data failed:" + (e != null ? e.getMessage() : "no exception"));
            }
        }
    };

    /**
     * Used when onError fetches fresh URLs. It replaces PlayerManager's list and restarts the
     * current item with autoplay, without reloading comments.
     */
    private VideoUtils.VideoListCallback videoListCallback = new VideoUtils.VideoListCallback() {
        @Override
        public void onVideoListLoaded(ArrayList<VideoModel> list) {
            PlayerManager.getInstance().setVideoList(list);
            switchVideo(PlayerManager.getInstance().getCurrentVideo(), false, true);
        }
    };

    protected void showVipScore(final ScoreInfoBean score, LessonVipInfoBean vipInfo) {
        // A logged-out user or a missing score hides the score view, if it exists, and stops.
        if (!UserInfoUtil.isLoggedIn() || score == null) {
            AppLogger.logErrorAndSave(true, "VideoBaseActivity", "vip score info or vipview is null:" + score + ",vip info:" + vipInfo + ",or no vip");
            if (vipScoreView != null) {
                vipScoreView.setVisibility(View.GONE);
            }
            return;
        }

        // The score view is inflated from its ViewStub on first use; later calls reuse it. If the
        // stub is missing, the method returns without binding.
        if (vipScoreView == null) {
            AppLogger.logInfoAndSave(true, "VideoBaseActivity", "will show vip score view");
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_vipscore_container);
            if (viewStub == null) {
                AppLogger.logErrorAndSave(true, "VideoBaseActivity", "vipscore container is null");
                return;
            }
            viewStub.inflate();
            vipScoreView = (VipScoreView) findViewById(R.id.vipscoreview);
            vipScoreView.setVisibility(View.VISIBLE);
            vipScoreView.setmShowWhere(2);
            vipScoreView.resetScores();

            vipScoreView.setCb(new VipScoreView.ScoreClickListener() {
                @Override
                public void onScoreClick() {
                    // The tag lookup keeps repeated taps from stacking several score dialogs.
                    // After a successful commit, message 3 refreshes the score 500 ms later.
                    if (getSupportFragmentManager().findFragmentByTag("VipAssessScoreDialog") == null) {
                        VipAssessScoreDialog assessScoreDialog = VipAssessScoreDialog.newInstance();
                        assessScoreDialog.setScoreTarget(video.lessonId, video.articleId, new VipAssessScoreDialog.ScoreCommitListener() {
                            @Override
                            public void onScoreCommitted(boolean success, int score) {
                                if (!success || video == null) {
                                    return;
                                }
                                sendDelayedMessage(3, 500);
                            }
                        });
                        getSupportFragmentManager().beginTransaction().add(assessScoreDialog, "VipAssessScoreDialog").commitAllowingStateLoss();
                    }
                }
            });
        }

        List<VipScoreView.ScoreItem> items = new ArrayList<>();
        List<Integer> originalArr = score.prorateStarList;
        // Uses at most the first five star-share values, each divided by ten. For example, a list
        // of 45, 30, 15, 5, 5, 2 yields 4.5, 3.0, 1.5, 0.5 and 0.5, and the sixth value is
        // dropped.
        for (int i = 0; originalArr != null && i < originalArr.size(); i++) {
            if (i >= 5) {
                break;
            }
            float value = originalArr.get(i);
            items.add(vipScoreView.new ScoreItem(i, value / 10.f));
        }

        // Scores come in tenths. For example, myScore 38 with totalScore 50 displays 3.8 out of
        // 5.0.
        float curValue = score.myScore / 10.f;
        float maxValue = score.totalScore / 10.f;

        vipScoreView.setVisibility(View.VISIBLE);
        vipScoreView.bindScores(curValue, maxValue, items, score.totalEvaluateCount);
    }

    protected void setShoppingGuide(int removeTag, String lessonId, String articleId, String whaleId) {
        // The guide is shown only for a nonzero shopping-guide type.
        lessonGuideFlow.setTypes(removeTag, 2);
        lessonGuideFlow.setIds(lessonId, articleId, whaleId);
        lessonGuideFlow.showGuide(removeTag != 0);
    }

    private void bindEliteComments() {
        // The adapter is built once around the eliteComments list itself, so later calls only
        // notify it after the list has been refilled.
        if (eliteAdapter == null) {
            niceListView.setGroupIndicator(null);
            eliteAdapter = new CommentEliteAdapter(this, eliteComments);
            niceListView.setAdapter(eliteAdapter);
        } else {
            eliteAdapter.notifyDataSetChanged();
        }

        // Every group is expanded so replies show under each comment.
        for (int i = 0; i < eliteComments.size(); i++) {
            niceListView.expandGroup(i);
        }

        niceListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Tapping an elite comment opens a reply dialog that passes the item as
                // eliteComment. Returning true stops the group from collapsing.
                AppLogger.logInfo("VideoBaseActivity", "onGroupClick: 当前的评论id:" + eliteComments.get(groupPosition).getArticleCommentId());
                final OldCommentItem item = eliteComments.get(groupPosition);
                openCommentDialog(item.getArticleCommentId() + "", item.getUserName(), null, item);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });

        niceListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the list's default child-click handling in place.
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return false;
            }
        });
    }

    private void bindNewestComments() {
        if (newestAdapter == null) {
            newestListView.setGroupIndicator(null);
            // The newest list is the only one with load-more enabled; further pages come from the
            // scroll listener below.
            newestListView.setEnableLoadMore(true);
            newestAdapter = new CommentNewestAdapter(this, newestComments);
            newestListView.setAdapter(newestAdapter);
        } else {
            newestAdapter.notifyDataSetChanged();
        }

        for (int i = 0; newestComments != null && i < newestComments.size(); i++) {
            newestListView.expandGroup(i);
        }

        newestListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group index outside the list is logged and consumed without opening a dialog.
                if (newestComments == null || groupPosition >= newestComments.size() || groupPosition < 0) {
                    AppLogger.logError("VideoBaseActivity", "out of bounds error");
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    return true;
                }

                final OldCommentItem item = newestComments.get(groupPosition);
                AppLogger.logError("VideoBaseActivity", "onGroupClick: 当前的评论id:" + item.getArticleCommentId());
                openCommentDialog(item.getArticleCommentId() + "", item.getUserName(), item, null);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });

        newestListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return false;
            }
        });

        // The bottom-reached listener is installed only here, so paging starts only after a detail
        // load has bound at least one newest comment.
        mainScrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {

            @Override
            public void onTopReached() {

            }

            @Override
            public void onBottomReached() {
                //加载次页
                if (noMoreComments) {
                    endCommentLoad();
                    return;
                }
                if (loadingComments || video == null) {
                    return;
                }

                if (loadMoreView != null) {
                    loadMoreView.loading();
                }
                loadingComments = true;
                // Pre-increment: the first scroll to the bottom after a detail load asks for page
                // 1. A failed request steps commentPage back, so the next scroll asks for the same
                // page again.
                loadComments(video.articleId, ++commentPage);
            }
        });

        if (newestComments == null || newestComments.size() < 1) {
            newestContainer.setVisibility(View.GONE);
        }
    }

    private void endCommentLoad() {
        if (loadMoreView != null) {
            loadMoreView.loadEnd();
        }
    }

    /**
     * Sends the page number and the page size of 10 as strings. The result arrives through one of
     * the two handleResult overloads below.
     */
    private void loadComments(String articleId, int page) {
        //加载评论
        new GetCommentTask(this, new TaskListener2<CommentOtherResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskComplete(TaskListener<CommentOtherResult> listener, CommentOtherResult result, Exception e) {
                handleResult(listener, result, e);
            }

            @Override
            public void onIntercept(InterceptResult result, CommentOtherResult commentOtherResult, Exception e) {
                handleResult(result, commentOtherResult, e);
            }

            public void handleResult(TaskListener<CommentOtherResult> listener, CommentOtherResult result, Exception e) {

                List<OldCommentItem> comList = null;
                if (result != null) {
                    comList = result.getCommentList();
                }

                // Any result clears loadingComments. Only a non-null list extends the list; without
                // one the page is asked for again on the next scroll. New groups are expanded so
                // their replies are visible.
                loadingComments = false;
                if (comList == null) {
                    commentPage--;
                } else {
                    newestComments.addAll(comList);
                    // A page shorter than ten ends paging. For example, 7 items set
                    // noMoreComments, while exactly 10 lets the next scroll ask for another page.
                    noMoreComments = comList.size() < 10;
                    if (loadMoreView != null) {
                        loadMoreView.loadComplete();
                    }
                    if (noMoreComments) {
                        endCommentLoad();
                    }
                    for (int i = 0; i < newestComments.size(); i++) {
                        if (!newestListView.isGroupExpanded(i)) {
                            newestListView.expandGroup(i);
                        }
                    }
                    newestAdapter.notifyDataSetChanged();
                }
            }

            // Intercepted responses resolve to this overload. They leave the list untouched, clear
            // the loading flag and step the page back.
            public void handleResult(InterceptResult listener, CommentOtherResult result, Exception e) {
                loadingComments = false;
                commentPage--;
            }

        }, CommentOtherResult.class, articleId, page + "", pageSize + "").execute();
    }

    private void initViews() {
        // vHelper must be initialized before the loading and content states are used by
        // loadArticleDetail.
        vHelper.init();

        playerView = (IjkPlayerView) findViewById(R.id.player_view);
        niceListView = (CommentExpandableListView) findViewById(R.id.list_nice);
        newestListView = (CommentExpandableListView) findViewById(R.id.list_newest);
        loadMoreView = (CommentLoadMoreView) findViewById(R.id.comment_load_more);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        // Many views register this activity as their click listener, but onClick acts only on the
        // download, playlist, comment, share and punch views.
        titleView.setOnClickListener(this);
        playlistView = (TextView) findViewById(R.id.tv_video_list);
        playlistView.setOnClickListener(this);
        downloadButton = (TextView) findViewById(R.id.tv_video_download);
        downloadButton.setOnClickListener(this);
        webView = (LocalWebView) findViewById(R.id.audio_webview);
        webView.setOnClickListener(this);
        myCommentView = (MyCommentFramelayout) findViewById(R.id.my_comment_view);
        myCommentView.setOnClickListener(this);
        niceCommentView = (TextView) findViewById(R.id.tv_nice_comment);
        niceCommentView.setOnClickListener(this);
        niceContainer = (FrameLayout) findViewById(R.id.fl_nice);
        niceContainer.setOnClickListener(this);
        newestCommentView = (TextView) findViewById(R.id.tv_newest_comment);
        newestCommentView.setOnClickListener(this);
        newestContainer = (FrameLayout) findViewById(R.id.fl_newest);
        newestContainer.setOnClickListener(this);
        mainScrollView = (ObservableScrollView) findViewById(R.id.main_scroll_view);
        mainScrollView.setOnClickListener(this);
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        commentBottomLayout = (RelativeLayout) findViewById(R.id.fl_comment_bottom);
        commentBottomLayout.setOnClickListener(this);
        shareView = (TextView) findViewById(R.id.tv_video_share);
        shareView.setOnClickListener(this);
        punchView = (TextView) findViewById(R.id.tv_video_punch);
        punchView.setOnClickListener(this);
        lessonGuideFlow = (ViewLessonGuideFlow) findViewById(R.id.lesson_guide_flow);
        lessonGuideFlow.setVisibility(View.GONE);
        voiceLayout = (VideoPlayVoiceLayout) findViewById(R.id.play_voice_view);

        // The voice overlay stays hidden until audio mode starts through onAudioPlay,
        // switchToAudioMode or playVideo.
        voiceLayout.setVisibility(View.GONE);
        findViewById(R.id.fl_float_container).setBackgroundResource(R.drawable.bg_circle_music_deep_bar);
        voiceLayout.setCallback(new VideoPlayVoiceLayout.Callback() {
            @Override
            public void onBackClick() {
                AppLogger.logInfo("VideoBaseActivity", "back clicked");
                // In landscape, back first returns the screen to portrait; in portrait it closes
                // the activity.
                if (ScreenOrientationUtils.getOrientation(VideoBaseActivity.this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }

            @Override
            public void onFullScreenClick() {
                // Toggles orientation: landscape becomes portrait, and any other orientation
                // becomes landscape.
                int oppo = ScreenOrientationUtils.getOrientation(VideoBaseActivity.this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(oppo);
            }

            @Override
            public void onNextClick() {
                PlayerController.playNext();
            }

            @Override
            public void onOnlyVideoClick() {
                // switch 2 video mode
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "switch 2 video");
                // Without a network, switching to video is allowed only when the current audio has
                // an existing local file. If there is no current music, the switch goes ahead.
                if (!NetworkHelper.isNetworkAvailable()) {
                    AppLogger.logInfoAndSave(true, "VideoBaseActivity", "network is not availabel");
                    PlayerController.getInstance();
                    MusicModel currentMusic = PlayerController.getCurrentMusic();
                    if (currentMusic != null && (TextUtils.isEmpty(currentMusic.localPath) || !FileUtils.isFileExists(currentMusic.localPath))) {
                        ToastUtil.show(VideoBaseActivity.this, "网络不可用，无法切换到视频播放");
                        return;
                    }
                }
                videoMode = true;
                getMusicManager().updateFloatVisibility(false);
                voiceLayout.setVisibility(View.GONE);

                VideoAudioConverter.syncPlayingVideo();
                // Message 1 cancels the audio notification 500 ms after the switch back to video.
                handler.sendEmptyMessageDelayed(1, 500);
                if (playerView != null) {
                    playerView.setTouchEnable(true);
                    float speed = PlayerController.getSpeed();
                    // Carries the audio speed into the video player. A value of 0.1 or below is
                    // treated as unset and becomes 1.0.
                    playerView.setSpeedUpdataUi(speed > 0.1f ? speed : 1.0f);
                }
                // Restarts the current video with autoplay but does not reload the article detail
                // or comments.
                switchVideo(PlayerManager.getInstance().getCurrentVideo(), false, true);
            }
        });

        onLayoutReady();
        //消除上次数据
        NewCommentDialogFragment.cleanLastComment();
    }

    /**
     * Asks VideoUtils whether the current video may be played. A denial arrives in a callback, and
     * runOnUiThread makes the stop, toast, course-page launch and finish run on the main thread.
     */
    private void handleVideoUnavailable() {
        VideoUtils.checkPlayRight(this, video, new VideoUtils.NoRightCallback() {
            @Override
            public void onNoRight(final int errCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerView.stopPlayback();
                        playerView.setLoadingVisible(false);
                        String msg = PlayUtils.getNoRightMessage(errCode);
                        ToastUtil.show(BaseApplication.mAppContext, msg);
                        if (video != null) {
                            CourseDetailActivity.launch(getApplicationContext(), video.lessonId);
                        }
                        finish();
                    }
                });
            }
        });
    }

    protected void playVideo(final VideoModel videoModel) {
        // A null model shows a toast and leaves the previous video in place; a destroyed player
        // view is only logged.
        if (videoModel == null) {
            ToastUtils.show("视频数据异常，请稍后再试");
            return;
        }
        if (playerView == null) {
            AppLogger.logErrorAndSave(true, "VideoBaseActivity", "play view already destroyed may be");
            return;
        }
        final List<MusicModel> musicList;
        MusicModel currentMusic;
        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "init video in," + videoModel.articleId + "," + videoModel.lessonName);
        // video is set before checkDownloadStatus because the message handler for code 4 reads it.
        video = videoModel;
        checkDownloadStatus();
        titleView.setText(videoModel.title);
        ImageLoaderUtils.loadIfValid(this, videoModel.thumbUrl, playerView.thumbnailView);
        playerView.thumbnailView.setVisibility(View.VISIBLE);
        setLastProgress(video.progress);
        // Hands the player the stored position together with the percentage, and records that
        // percentage as the baseline for uploadProgress.
        playerView.setSourceWithProgress(VideoUtils.getCurrentPosition(video), video.progress);
        playUrl = VideoUtils.getRealUrl(videoModel);
        playerView.setSource(videoModel.title).setPlayUrl(playUrl);
        playerView.setNowifiSize(videoModel.wholeSize);
        playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "player onPrepared");
            }

        });
        playerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (playerView == null) {
                    AppLogger.logErrorAndSave(true, "VideoBaseActivity", "player view is null");
                    return;
                }

                // Reports the finished play with complete set to true, then rewinds to 1 ms before
                // deciding what comes next.
                reportPlayEnd(mp.getCurrentPosition(), true);
                playerView.seekTo(1);
                // If resetOrientationTimer returns true, playback pauses and stays on this video.
                // Play mode 11 replays the same video. Otherwise the next video in PlayerManager
                // starts, and at the end of the list switchVideo shows a toast.
                if (playerView.resetOrientationTimer()) {
                    playerView.pause();
                    return;
                } else if (playerView.getPlayMode() == 11) {
                    playerView.startPlayFromUi();
                    return;
                }
                playerView.pause();
                onVideoStop();
                switchVideo(PlayerManager.getInstance().getNextVideo(), true, true);
            }
        });
        playerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                AppLogger.logErrorAndSave(true, "VideoBaseActivity", "play video failed:" + what + "," + extra);
                // For this what/extra pair, playback stops with a toast when playUrl is non-empty
                // and not .m3u8, when the last refetch was under 60 s ago, or on the fifth such
                // error; otherwise fresh URLs are fetched. retryCount counts only when the first
                // two checks pass. Since lastErrorTime starts at 0, an m3u8 failure can refetch
                // four times, each more than a minute apart.
                if (what == -10000 && extra == -1094995529) {
                    AppLogger.logErrorAndSave(true, "VideoBaseActivity", "there cannot found input:" + VideoBaseActivity.this.lastErrorTime);
                    if ((!TextUtils.isEmpty(playUrl) && (TextUtils.isEmpty(playUrl) || !playUrl.endsWith(".m3u8")))
                            || System.currentTimeMillis() - lastErrorTime <= 60000 || ++retryCount >= 5) {
                        ToastUtil.show(VideoBaseActivity.this, "播放异常，请稍后再试");
                        return false;
                    }
                    lastErrorTime = System.currentTimeMillis();
                    //重试新链接
                    VideoUtils.fetchPlayUrls(VideoBaseActivity.this, articleId2, videoListCallback);
                } else if (what == -10000 && (extra == -5 || (extra <= -100 && extra >= -113))) {
                    //网络异常
                    ToastUtil.show(VideoBaseActivity.this, "网络异常，请稍后再试");
                }
                return false;
            }
        });
        playerView.setOnNextListener(new IjkBasePlayerView.OnNextListener() {
            @Override
            public void onNext() {
                switchVideo(PlayerManager.getInstance().getNextVideo(), true, true);
            }
        });
        playerView.setOnVideoPlay(new IjkPlayerView.PlayCallback() {
            @Override
            public void onPlayStart() {
                AppLogger.logErrorAndSave(true, "VideoBaseActivity", "player onPlayed");
                // Shared audio is paused when video starts, so the two do not play at once. The
                // notification is cancelled 500 ms later with message 1.
                if (PlayerController.isPlaying()) {
                    AppLogger.logInfoAndSave(true, "VideoBaseActivity", "will pause");
                    PlayerController.pause();
                }
                handler.sendEmptyMessageDelayed(1, 500);
                // Each start records history and checks play rights again, so a video that has
                // lost access is stopped when it starts.
                ArticleHistoryModel.saveVideoHistory(video);
                handleVideoUnavailable();
            }

            @Override
            public void onPlayTimeReport(long playTime) {
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "on first frame showed, tm:" + playTime);
                // Runs when the first frame appears. It records a read event and a play-count
                // event with the reported play time, then a play-view event when page info and
                // detail data are both present.
                EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "article", video.articleId, "");
                EventReporter.getInstance(VideoBaseActivity.this).saveAudioPlayCountEvent("1", "3", "1", "2", video.articleId, video.lessonId, String.valueOf(playTime));
                //同时埋视频播放事件
                if (lastPageInfo != null && buildShenceData() != null && videoModel != null) {
                    ShenceDataInfo sd = buildShenceData();
                    SensorsEventTracker.trackItemPlayView(sd.whaleId, videoModel.title, "课程", sd.secondTagNames,
                            lastPageInfo.totalPageId, sd.isFreeTry, sd.vipTypeNamesOfFree);
                }
            }

            @Override
            public void onDelayClose(long delay) {
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "on video delay close:" + delay);
                ShenceDataInfo sd = buildShenceData();
                if (sd == null || video == null) return;
                SensorsEventTracker.trackItemOperate("定时", "课程播放页", sd.whaleId, video.lessonName, "课程",
                        sd.secondTagNames, null, null, sd.isFreeTry, sd.vipTypeNamesOfFree);
            }

            @Override
            public void onSpeedChanged(float speed) {
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "on speed changed:" + speed);
                ShenceDataInfo sd = buildShenceData();
                if (sd == null || video == null) return;
                SensorsEventTracker.trackItemOperate("倍速", "课程播放页", sd.whaleId, video.lessonName, "课程",
                        sd.secondTagNames, null, null, sd.isFreeTry, sd.vipTypeNamesOfFree);
            }

            @Override
            public void onSpeedPanelToggle(int type) {
                int action = IjkPlayerView.SPEED_PANEL_ACTION;
            }
        });
        // articleId is used later by the comment dialog and by the audio-pause check in
        // onArticleDetailLoaded.
        articleId = videoModel.articleId;
        playerView.setOnVideoProgress(new IjkBasePlayerView.OnProgressListener() {
            @Override
            public void onVideoProgress(int progress, boolean fromUser) {
                VideoBaseActivity.this.onProgressChanged(progress, fromUser);
            }
        });
        playerView.setOnSeekedCb(new IjkBasePlayerView.OnSeekedListener() {
            @Override
            public void onSeeked(int oldProgress, long curDuration) {
                // After a seek, the baseline for uploadProgress becomes the progress from before
                // the seek.
                setLastProgress(oldProgress);
            }
        });
        playerView.setOnVideoCurrDurationChangeListener(new IjkBasePlayerView.OnDurationChangeListener() {
            @Override
            public void onCurrDuration(long currDuration, int wholeDurationPercent, long wholeDuration) {
                // Each duration tick updates the model and saves its position locally. The first
                // tick after a -1 reset stamps the play start time used by reportPlayEnd.
                if (video != null) {
                    video.currentDurationLocal = currDuration;
                    video.progress = wholeDurationPercent;
                    video.wholeDuration = wholeDuration;
                    ArticleProgressModel.saveProgress(video.articleId, currDuration, wholeDurationPercent, video.wholeDuration);

                    totalDuration = wholeDuration;
                    if (playStartTime == -1) {
                        playStartTime = System.currentTimeMillis();
                        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "total len:" + totalDuration + ",cur tm is:" + playStartTime);
                    }
                }
            }
        });
        playerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "player status is:" + what + ",ext:" + extra);
                switch (what) {
                    case 334:
                        // Info 334 clears both play-timing values, and info 335 reports a play end
                        // that is not complete. Other codes are only logged.
                        totalDuration = -1;
                        playStartTime = -1;
                        break;
                    case 335:
                        reportPlayEnd(mp.getCurrentPosition(), false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        playerView.setOnAudioPlay(new IjkPlayerView.OnAudioPlayListener() {
            @Override
            public boolean onAudioPlay() {
                AppLogger.logInfoAndSave(true, "VideoBaseActivity", "on switch 2 audio");
                VideoModel cv = PlayerManager.getInstance().getCurrentVideo();
                // Switching to audio needs a network and at least one audio URL on the current
                // video. Either failure returns false, and the video keeps playing.
                if (!NetworkHelper.isNetworkAvailable()) {
                    AppLogger.logInfoAndSave(true, "VideoBaseActivity", "network is not availabel");
                    ToastUtil.show(VideoBaseActivity.this, "网络不可用，无法切换到音频播放");
                    return false;
                }
                if (cv == null || (cv != null && TextUtils.isEmpty(cv.audioUrl) && TextUtils.isEmpty(cv.audioM3u8Url))) {
                    ToastUtil.show(VideoBaseActivity.this, "当前视频暂不支持音频模式");
                    return false;
                }
                videoMode = false;
                getMusicManager().updateFloatVisibility(true);
                ToastUtil.show(VideoBaseActivity.this, "锁屏和切到后台时也能播音频");
                float speed = playerView != null ? playerView.getSpeed() : 1f;
                // The audio starts at the video's last reported position, and the video's speed is
                // copied to the audio player (1.0 if the view is gone).
                AudioPlayerController.getInstance().playArticle(VideoBaseActivity.this, cv.videoId, null, 0, cv.currentDurationLocal, false);
                PlayerController.setSpeed(speed);
                if (voiceLayout != null) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    boolean fullScreen = ScreenOrientationUtils.getOrientation(VideoBaseActivity.this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    voiceLayout.setFullScreen(fullScreen);
                    MusicModel mm = VideoAudioConverter.convertToMusicModel(cv);
                    voiceLayout.setMusic(mm);
                }
                if (playerView != null) {
                    // The video view is paused and its touch input disabled while the voice
                    // overlay covers it.
                    playerView.onActivityPause(false);
                    playerView.setTouchEnable(false);
                }
                return true;
            }
        });
        // Reconciles the new video with whatever the shared audio player is doing.
        currentMusic = PlayerController.getCurrentMusic();
        AppLogger.logInfo("VideoBaseActivity", "cur play music model is:" + currentMusic);
        // An audio item of type 210 that is playing is joined in audio mode when the screen was
        // opened with START_FROM_NTF or START_FROM_FV or shows the same article. Otherwise the
        // audio player moves to this video's track if it is in the music list.
        if (currentMusic != null && currentMusic.musicType == 210 && PlayerController.isPlaying()) {
            if (fromType == START_FROM_NTF || fromType == START_FROM_FV
                    || TextUtils.equals(videoModel.articleId, currentMusic.articleId)) {
                switchToAudioMode(currentMusic);
            } else if (!TextUtils.equals(videoModel.articleId, currentMusic.articleId)) {
                musicList = PlayerController.getMusicList();
                if (musicList != null) {
                    for (int i = 0; i < musicList.size(); i++) {
                        MusicModel musicModel = musicList.get(i);
                        //find music, set pos and play
                        if (TextUtils.equals(videoModel.articleId, musicModel.articleId)) {
                            // Records the old article so onMusicChangeEvent skips one change event
                            // for it.
                            lastMusicArticleId = currentMusic.articleId;
                            PlayerController.stop();
                            PlayerController.setPlayIndex(i);
                            PlayerController.play();
                            break;
                        }
                    }
                }
                // The overlay is bound to the model captured before the audio player moved to the
                // new track.
                switchToAudioMode(currentMusic);
            }
        } else if (currentMusic != null && currentMusic.musicType != 210 && PlayerController.isPlaying()) {
            // Any other kind of audio that is playing is stopped before the video starts.
            PlayerController.stop();
        }

        onVideoReady();
    }

    protected void reportPlayEnd(long currentPosition, boolean complete) {
        // Turns the start stamp into elapsed play time. For example, a start at T and an end at
        // T+90000 reports 90 seconds; with totalDuration 600000 the length sent is 600 s.
        playStartTime = System.currentTimeMillis() - playStartTime;
        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "total len:" + totalDuration + ",this exp:" + playStartTime + ", iscomp:" + complete);
        ShenceDataInfo sd = buildShenceData();
        long totalLen = totalDuration / 1000;
        // Nothing is tracked without detail data, without a video, or while the total length is
        // under one second.
        if (sd != null && video != null && totalLen > 0) {
            String lessonTitle = video.lessonTitle;
            // Falls back to the lesson name from the detail when the video has no lesson title.
            if (TextUtils.isEmpty(lessonTitle)) {
                lessonTitle = lessonName;
            }
            // Play index plus one gives a 1-based position; the current position is sent formatted
            // by TimeFormatter.
            SensorsEventTracker.trackPlayItem(sd.whaleId, lessonTitle, "课程", sd.secondTagNames,
                    totalLen, PlayList.getInstance().getPlayIndex() + 1, playStartTime / 1000, complete,
                    sd.playType, sd.vipTypeNamesOfFree, PlayerManager.getInstance().getCurrentIndex(), video.title,
                    TimeFormatter.formatTime(currentPosition));
        }
    }

    private ActivityMusicFunction getMusicManager() {
        return (ActivityMusicFunction) functionManager.getFunction(ActivityMusicFunction.class);
    }

    /**
     * videoMode is turned off only when the voice overlay exists, but the video view is paused and
     * locked whenever it exists.
     */
    private void switchToAudioMode(final MusicModel currentMusic) {
        if (voiceLayout != null) {
            videoMode = false;
            voiceLayout.setVisibility(View.VISIBLE);
            boolean fullScreen = ScreenOrientationUtils.getOrientation(VideoBaseActivity.this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            voiceLayout.setFullScreen(fullScreen);
            voiceLayout.setMusic(currentMusic);
        }
        if (playerView != null) {
            playerView.onActivityPause(false);
            playerView.setTouchEnable(false);
        }
    }

    /**
     * A null model means there is no next video: a toast is shown and nothing changes. Otherwise
     * the new video is installed much as in playVideo, with optional autoplay and speed
     * normalization.
     */
    protected void switchVideo(VideoModel model, boolean refreshComment, boolean autoPlay) {
        if (model == null) {
            ToastUtils.show("已播放到最后一个视频");
            return;
        }
        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "switch video in," + model.articleId + "," + model.lessonId + "," + model.title + "," + autoPlay);
        isVideoSwitched = true;
        video = model;
        ArticleHistoryModel.saveVideoHistory(video);
        checkDownloadStatus();
        titleView.setText(model.title);
        if (playerView != null) {
            ImageLoaderUtils.loadIfValid(this, model.thumbUrl, playerView.thumbnailView);
            setLastProgress(video.progress);
            playerView.setSourceWithProgress(VideoUtils.getCurrentPosition(video), video.progress);
            // playUrl is assigned here and in playVideo, and the error handler reads it for its
            // m3u8 check.
            playUrl = VideoUtils.getRealUrl(model);
            playerView.setPlayUrl(playUrl).setSource(model.title);
            if (autoPlay) {
                playerView.startPlayFromUi();
            }
            VideoUtils.normalizeSpeed(playerView);
        }
        articleId = model.articleId;
        // Only playlist picks and completion-driven advances reload the detail and comments; URL
        // refetches and mode switches keep them.
        if (refreshComment) {
            loadArticleDetail(model.articleId, false);
        }
        onVideoReady();
        // Play rights are checked again for each switched-to video.
        handleVideoUnavailable();
    }

    /**
     * Fetches the lesson's punch activities and shows the punch button only when the list has at
     * least one entry. punchInfo is kept for onClick.
     */
    public void showPunchView(String lessonId) {
        new LessonPunchTask(this, new SimpleTaskListener<LessonPunchResult>() {
            @Override
            public void onSucceed(LessonPunchResult result) {
                handleResult(result);
            }

            // A failed request leaves the button's visibility as it was.
            @Override
            public void onFailed(String errorMsg) {
            }

            public void handleResult(LessonPunchResult result) {
                if (result != null && result.isSuccess()) {
                    punchInfo = result.transResult2Info();
                    if (punchInfo != null && punchInfo.punchList != null && punchInfo.punchList.size() > 0) {
                        punchView.setVisibility(View.VISIBLE);
                    } else {
                        punchView.setVisibility(View.GONE);
                    }
                } else {
                    punchView.setVisibility(View.GONE);
                }
            }
        }, LessonPunchResult.class, lessonId).execute();
    }

    /**
     * Posting code 4 with zero delay runs the check on a later pass of the main loop, and a repeat
     * call made before that replaces the pending message.
     */
    private void checkDownloadStatus() {
        sendDelayedMessage(4, 0);
    }

    /**
     * In-progress states leave the button alone, because download events keep it up to date. Only
     * a missing, failed or otherwise idle task resets it to the start state.
     */
    protected void checkDownloadStatus(DownloadManager mInstance) {
        final PackageDownloadStatus taskInfo = mInstance.getTaskInfo(video.compressedUrl);
        if (taskInfo.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            showDownloadComplete(taskInfo);
        } else if (taskInfo.state != PackageDownloadStatus.DownloadState.DOWNLOADING
                && taskInfo.state != PackageDownloadStatus.DownloadState.PENDING
                && taskInfo.state != PackageDownloadStatus.DownloadState.PAUSED) {
            resetDownloadButton();
        }
    }

    protected void resetDownloadButton() {
        if (downloadButton != null) {
            downloadInfo = null;
            downloadButton.setText("下载");
            downloadButton.setEnabled(true);
            downloadButton.setClickable(true);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_ic_video_xz), null, null);
        }
    }

    /**
     * Besides showing the finished state, this points the current video at the downloaded file
     * through localPath.
     */
    protected void showDownloadComplete(PackageDownloadStatus taskInfo) {
        if (downloadButton != null) {
            downloadInfo = taskInfo;
            downloadButton.setText("下载完成");
            downloadButton.setEnabled(true);
            downloadButton.setClickable(true);
            video.localPath = taskInfo.path;
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_video_download_bsbf_jy_xzwc), null, null);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            // The download chain stops for m3u8 URLs, for a finished download, and for
            // allowedDownload 1. Each early return calls trackViewOnClick itself, because the call
            // at the end of onClick is skipped.
            if (video.url.contains("m3u8")) {
                ToastUtils.show("m3u8文件下载无效");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (downloadInfo != null && downloadInfo.state == PackageDownloadStatus.DownloadState.COMPLETE) {
                ToastUtils.show("你已下载本章节");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (allowedDownload == 1) {
                ToastUtils.show(getString(R.string.course_unable_download_no_buy));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (allowedDownload == 2) {
                // For allowedDownload 2, DownloadAuthManager must allow this lesson. When it does,
                // a toast is shown and the download still starts.
                if (!DownloadAuthManager.getInstance().canDownloadLesson(video.lessonId, DownloadLessonInfo.LessonType.COURSE)) {
                    DownloadAuthManager.getInstance().showDownloadBlockedToast(DownloadLessonInfo.LessonType.COURSE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ToastUtil.show(this, "请在会员有效期内观看哦");
            }
            startDownload();
        } else if (v == playlistView) {
            showPlaylistDialog();
        } else if (v == commentView) {
            openCommentDialog("0", null, null, null);
        } else if (v == shareView) {
            VideoUtils.showShareDialog(this, video, getShareText(), buildShenceData());
        } else if (v == punchView && punchInfo != null && punchInfo.punchList.size() > 0) {
            if (playerView != null) {
                playerView.pause();
            }
            //多个打卡走列表
            if (punchInfo.punchList.size() > 1) {
                MemberCheckInEventActivity.launch(getActivity());
            } else if (getPunchModel() != null && getPunchModel().getPunchId() != null) {
                // A single punch the user has joined with status 1 opens the theme screen; any
                // other single punch opens its detail screen.
                if (getPunchModel().isHasJoin() && getPunchModel().getStatus() == 1) {
                    ThemePunchActivity.launch(getActivity(), getPunchModel().getPunchId(), null);
                } else {
                    MemberPunchDetailActivity.launch(getActivity(), getPunchModel().getPunchId());
                }
            }
            EventReporter.getInstance(this).saveCommonClickEvent("VideoDetailActivity", "classplay_signin_click", "1", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private LessonPunchModel getPunchModel() {
        if (punchInfo == null || punchInfo.punchList == null || punchInfo.punchList.isEmpty()) {
            return null;
        }
        return punchInfo.punchList.get(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus status) {
        if (video == null) {
            return;
        }
        // A status counts for this video when its URL matches either the full or the compressed
        // video URL.
        if (TextUtils.equals(status.url, video.url) || TextUtils.equals(status.url, video.compressedUrl)) {
            switch (status.state) {
                case DOWNLOADING:
                    AppLogger.logErrorAndSave(true, "VideoBaseActivity", "downloading progress:" + status.progress);
                    // Progress is a fraction; multiplying by 100 and truncating turns 0.375 into
                    // 37%.
                    showDownloadProgress((int) (status.progress * 100));
                    break;
                case COMPLETE:
                    showDownloadComplete(status);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The button is disabled while a download runs, and downloadInfo is cleared so onClick does
     * not treat the file as finished.
     */
    private void showDownloadProgress(int progress) {
        if (downloadButton != null) {
            downloadInfo = null;
            downloadButton.setText(progress + "%");
            downloadButton.setEnabled(false);
            downloadButton.setClickable(false);
        }
    }

    protected void startDownload() {
        if (video != null) {
            // A mobile-data warning comes first; a model without a link URL then stops with a
            // toast.
            NetworkHelper.checkMobileDataWarning(this);
            DownloadModel downloadModel = DownloadModel.videoConverToDownloadModel(video);
            if (downloadModel == null || TextUtils.isEmpty(downloadModel.getLinkUrl())) {
                ToastUtil.show(BaseApplication.mAppContext, "下载url地址为空");
                return;
            } else {
                downloadModel.lessonRightType = lessonRightType;  // 设置购买权
            }

            DownloadManager.getInstance().download(downloadModel);
            ToastUtils.show("已加入下载队列");
            // The button shows 0% and stays disabled until download events move it on.
            showDownloadProgress(0);
            ShenceDataInfo sd = buildShenceData();
            // The download is already queued here; missing detail data skips only the tracking
            // event.
            if (sd == null) return;
            SensorsEventTracker.trackItemOperate("下载", "课程播放页", sd.whaleId, video.lessonName, "课程", sd.secondTagNames, null,
                    null, sd.isFreeTry, (sd != null ? sd.vipTypeNamesOfFree : null));
        }
    }

    /**
     * id "0" posts a top-level comment. Newest comments are passed as newestComment and elite
     * comments as eliteComment. The user must be logged in, allowed to comment and have a bound
     * phone.
     */
    private void openCommentDialog(String id, String userName, OldCommentItem newestComment, OldCommentItem eliteComment) {
        // A logged-out user is sent to login instead; a user who is not allowed to comment or
        // lacks a bound phone is stopped.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
        } else {
            if (!canComment) {
                ToastUtil.show(VideoBaseActivity.this, "体验会员不能评论哦~");
                return;
            }

            if (!BindPhoneChecker.checkBindPhone(this)) return;

            // The bottom comment bar is hidden while the dialog is open and shown again after it
            // is dismissed.
            if (commentBottomLayout != null) {
                commentBottomLayout.setVisibility(View.GONE);
            }

            NewCommentDialogFragment newCommentDialogFragment = new NewCommentDialogFragment();
            newCommentDialogFragment.setCommentType("1");
            newCommentDialogFragment.setArticleId(articleId);
            newCommentDialogFragment.setParCommentId(id);
            newCommentDialogFragment.setUserName(userName);
            newCommentDialogFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
                @Override
                public void onComment(String parCommentId, String content) {
                    // A posted comment is shown locally in myCommentView, and the page scrolls to
                    // it without reloading the lists.
                    if (myCommentView != null) {
                        myCommentView.bindComment(parCommentId, content, newestComment, eliteComment);
                        myCommentView.setVisibility(View.VISIBLE);
                        scrollToView(myCommentView);
                        ShenceDataInfo sd = buildShenceData();
                        if (sd == null) return;
                        SensorsEventTracker.trackItemOperate("评论", "课程播放页", sd.whaleId, video.lessonName, "课程", sd.secondTagNames,
                                parCommentId, null, sd.isFreeTry, (sd != null ? sd.vipTypeNamesOfFree : null));
                    }
                }
            });
            newCommentDialogFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
                @Override
                public void onDiss() {
                    // Posting to the decor view delays the keyboard hiding and the bar restore
                    // until after the dismiss has been handled.
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                            }
                            if (commentBottomLayout != null) {
                                commentBottomLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });

            newCommentDialogFragment.setOnCommentStartLisenter(new NewCommentDialogFragment.OnCommentStartLisenter() {
                @Override
                public void onCommentStart() {
                    if (vHelper != null) {
                        vHelper.showLoading();
                    }
                }
            });
            newCommentDialogFragment.setOnCommentEndLisenter(new NewCommentDialogFragment.OnCommentEndLisenter() {
                @Override
                public void onCommentEnd() {
                    if (vHelper != null) {
                        vHelper.hideLoading();
                    }
                }
            });

            // commitAllowingStateLoss lets the dialog be added even after state has been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(newCommentDialogFragment, "videoCommentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shared by scrollToView and its listeners: scrolling is true while the animation runs, and
     * userScrolled asks the animation to stop.
     */
    private boolean scrolling;
    private boolean userScrolled;

    /**
     * Waits one second, then animates the main scroll view to the target's top and flashes the
     * target. A manual scroll during the animation cancels it.
     */
    protected void scrollToView(final View targetView) {
        if (mainScrollView == null || targetView == null) {
            return;
        }
        mainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scroll change whose position differs from the last animated value counts as a
                // manual scroll.
                if (scrolling && scrollY != lastScrollY) {
                    AppLogger.logError("VideoBaseActivity", "onScrollChange 用户滑动了。请求停止。");
                    userScrolled = true;
                }
            }
        });
        mainScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainScrollView == null) {
                    return;
                }
                int scrollY = mainScrollView.getScrollY();
                int top = targetView.getTop();
                AppLogger.logInfo("VideoBaseActivity", "mainScrollView scrollY," + scrollY + ",top:" + top);
                // Speed is one pixel per 1/5 ms, capped at two seconds. For example, scrolling
                // from 300 to 2300 takes 400 ms, and a distance of 12000 px takes 2000 ms.
                int duration = Math.min(Math.abs(scrollY - top) / 5, 2000);
                final ValueAnimator animator = ValueAnimator.ofInt(scrollY, top);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrolling = true;
                        int value = (Integer) animation.getAnimatedValue();
                        lastScrollY = value;
                        // On a manual scroll the flags and lastScrollY are reset and the animator
                        // is cancelled, so the next frame does not pull the page back.
                        if (userScrolled) {
                            scrolling = false;
                            userScrolled = false;
                            lastScrollY = 0;
                            animator.cancel();
                            return;
                        }
                        AppLogger.logInfo("VideoBaseActivity", "scrollY = " + value);
                        mainScrollView.scrollTo(0, value);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        scrolling = false;
                        // Ordinary views fade out and back three times over 1.5 s; scroll views
                        // and list views are not flashed.
                        if (!(targetView instanceof NestedScrollView) && !(targetView instanceof ListView)) {
                            ObjectAnimator anim = ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
                            anim.setDuration(1500);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.start();
                        }
                    }
                });
                animator.setDuration(duration);
                animator.start();
            }
        }, 1000);
    }

    /**
     * Shows the video playlist. A pick updates the PlayerManager index, moves the audio player to
     * the same item, and switches the video with a detail reload.
     */
    private void showPlaylistDialog() {
        FragmentManager fm = getSupportFragmentManager();
        VideoPlayListDialogFragment musicPlayListDialog = new VideoPlayListDialogFragment();
        musicPlayListDialog.setVideoChangeListener(new VideoPlayListDialogFragment.OnVideoChangeListener() {
            @Override
            public void onVideoChange(int newIndex) {
                PlayerManager.getInstance().setCurrentIndex(newIndex);
                syncMusicPlaylistIndex();
                if (!videoMode) {
                    VideoModel model = PlayerManager.getInstance().getCurrentVideo();
                    // In audio mode, a picked video with no local path and no audio URL forces a
                    // return to video mode. Otherwise the audio player restarts at the index set
                    // by syncMusicPlaylistIndex.
                    if (model != null && (TextUtils.isEmpty(model.localPath) && TextUtils.isEmpty(model.audioUrl) && TextUtils.isEmpty(model.audioM3u8Url))) {
                        ToastUtil.show(VideoBaseActivity.this, "当前视频暂不支持音频模式");
                        //switch video mode and play video
                        videoMode = true;
                        getMusicManager().updateFloatVisibility(false);
                        voiceLayout.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(1, 500);
                        if (playerView != null) {
                            playerView.setTouchEnable(true);
                            float speed = PlayerController.getSpeed();
                            playerView.setSpeedUpdataUi(speed > 0.1f ? speed : 1.0f);
                        }
                    } else {
                        PlayerController.stop();
                        PlayerController.play();
                    }
                }
                // Autoplay follows videoMode, so in audio mode the video view loads the new item
                // but does not start it.
                switchVideo(PlayerManager.getInstance().getCurrentVideo(), true, videoMode);
            }
        });
        musicPlayListDialog.show(fm, "fragment_music_dialog");
        ShenceDataInfo sd = buildShenceData();
        if (sd == null || video == null) return;
        SensorsEventTracker.trackItemOperate("点击目录", "课程播放页", sd.whaleId, video.lessonName, "课程", sd.secondTagNames,
                null, null, sd.isFreeTry, (sd != null ? sd.vipTypeNamesOfFree : null));
    }

    /**
     * Matches a music entry to the current video by comparing articleWhaleId with videoId; the
     * first match becomes the audio play index.
     */
    private void syncMusicPlaylistIndex() {
        final List<MusicModel> musicList = PlayerController.getMusicList();
        VideoModel cv = PlayerManager.getInstance().getCurrentVideo();
        for (int i = 0; cv != null && musicList != null && i < musicList.size(); i++) {
            MusicModel musicModel = musicList.get(i);
            //find music, set pos
            if (TextUtils.equals(musicModel.articleWhaleId, cv.videoId)) {
                PlayerController.setPlayIndex(i);
                break;
            }
        }
    }

    public void setLastProgress(int lastProgress) {
        AppLogger.logErrorAndSave(true, "VideoBaseActivity", "set last seek progress:" + lastProgress);
        this.lastProgress = lastProgress;
    }

    /**
     * Skips the upload when there is no model, when a zero progress is not forced, when the user
     * is logged out, or when this article and percentage were the last ones sent.
     */
    protected void uploadProgress(VideoModel model, int newProgress, boolean notSeek) {
        if (model == null || (newProgress == 0 && !notSeek) || !UserInfoUtil.isLoggedIn() || (TextUtils.equals(model.articleId, lastReportedArticleId) && newProgress == lastReportedProgress)) {
            return;
        }
        int realProgress = newProgress - lastProgress;
        // A forced upload always goes out. Otherwise the gain since lastProgress must be a
        // positive multiple of 5, and the last such request must be more than 10 s ago. For
        // example, baseline 20 sends at 35 (gain 15) but not at 33.
        if (notSeek || (realProgress > 0 && realProgress % 5 == 0)) {
            if (!notSeek && ClickThrottle.isFastRequestWithin(10000)) {
                return;
            }
            AppLogger.logInfoAndSave(true, "VideoBaseActivity", "up progress real:" + newProgress + "," + notSeek + "," + model.articleId + "," + model.lessonName);
            lastReportedProgress = newProgress;
            lastReportedArticleId = model.articleId;
            VideoUtils.updateArticleProgress(this, model.lessonId, model.articleId, newProgress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "activity on resume");
        // In audio mode the video view is not resumed, so it stays paused under the voice overlay.
        if (videoMode && playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "activity on pause");
        if (playerView != null) {
            // The player is told the activity is leaving without a back press. The flag becomes
            // true once back is pressed and is cleared when the player consumes the back press.
            playerView.onActivityPause(!backPressed);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player view, the web view, PlayerManager's shared state, the share
        // delegate, the EventBus subscription and the voice overlay.
        if (playerView != null) {
            playerView.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }

        PlayerManager.getInstance().release();
        ShareManager.getDelegate().release(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (voiceLayout != null) {
            voiceLayout.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder musicModel) {
        // Only audio items of type 210 are handled.
        if (musicModel == null || musicModel.model == null || musicModel.model.musicType != 210) {
            return;
        }
        AppLogger.logError("VideoBaseActivity", "on Music Change Event:" + musicModel.model + ",play status:" + PlayerController.isPlaying());
        // Skips the one event for the article recorded by playVideo, then clears the marker so
        // later events for it are handled.
        if (TextUtils.equals(lastMusicArticleId, musicModel.model.articleId)) {
            AppLogger.logErrorAndSave(true, "VideoBaseActivity", "this is last artic, not proc it");
            lastMusicArticleId = "";
            return;
        }

        if (voiceLayout != null) {
            voiceLayout.showMusicInfo(musicModel.model);
        }

        // When VideoUtils reports a different item from the last one seen, the title, articleId,
        // download state and article detail follow the audio track.
        if (VideoUtils.isMusicChanged(lastMusicModel, musicModel.model)) {
            checkDownloadStatus();
            titleView.setText(musicModel.model.articleTitle);
            articleId = musicModel.model.articleId;
            loadArticleDetail(musicModel.model.articleId, false);
            onVideoReady();
        }
        lastMusicModel = musicModel.model;

        List<VideoModel> videoList = PlayerManager.getInstance().getVideoList();
        for (int i = 0; videoList != null && i < videoList.size(); i++) {
            VideoModel vm = videoList.get(i);
            if (TextUtils.equals(musicModel.model.articleId, vm.articleId)) {

                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyCourseSuccessEvent event) {
        if (video == null || event == null) {
            return;
        }
        String lessonId = event.getLessonId();
        // Only a purchase of this video's lesson reloads the detail, with checkPurchased set so
        // the saved position is not applied again.
        if (TextUtils.equals(lessonId, video.lessonId)) {
            loadArticleDetail(video.articleId, true);
        }
    }

    /**
     * Without a thread mode, EventBus delivers on the thread that posted the event, unlike the
     * MAIN handlers in this class.
     */
    @Subscribe
    public void onBuyMemberSuccess(BuyMemberSuccessEvent event) {
        if (video != null) {
            // 刷新评论，拿到最新数据
            loadArticleDetail(video.articleId, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.logInfoAndSave(true, "VideoBaseActivity", "onConfigurationChanged in");
        // The bottom comment bar shows only in portrait, and a visible voice overlay goes full
        // screen in landscape.
        if (commentBottomLayout != null) {
            commentBottomLayout.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        }
        if (playerView != null) {
            playerView.handleConfigurationChanged(newConfig);
        }
        if (voiceLayout != null && voiceLayout.getVisibility() == View.VISIBLE) {
            voiceLayout.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // The back key sets the flag before the player sees it. Keys the player handles as volume
        // keys are consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return !playerView.handleVolumeKey(keyCode) ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    protected void onSafeBack() {
        AppLogger.logErrorAndSave(true, "VideoBaseActivity", "onSafeBack in");
        // If the player consumes back, the flag is cleared and the activity stays open; otherwise
        // the base back handling runs.
        backPressed = true;
        if (playerView == null || !playerView.handleBackPressed()) {
            super.onSafeBack();
        } else {
            backPressed = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share delegate so share flows can finish.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Downloads the detail HTML with OkHttp. Both callbacks run off the main thread, so changes to
     * the web view go through runOnUiThread and are skipped once webView is null.
     */
    public void getContentHtml(final String detailUrl) {
        Request request = new Request.Builder().url(detailUrl).build();
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        webView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and routed to onFailure, which hides the web view.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read on the network thread, and only the resulting String is passed
                // to the main thread.
                final String html = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        webView.setVisibility(View.VISIBLE);
                        webView.showHtml(html);
                    }
                });
            }
        });
    }

    /**
     * Sets the newest-comment header text and stores the count that onCommentDel decrements.
     */
    protected void updateCommentCount(int commentCount) {
        if (newestCommentView != null) {
            newestCommentView.setText("最新评论 [" + commentCount + "]");
        }
        this.commentCount = commentCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDel(CommentDelEvent commentDelEvent) {
        // Each deletion lowers the count by one but never below zero; a count of 0 stays 0.
        updateCommentCount(Math.max(commentCount - 1, 0));
    }
}
