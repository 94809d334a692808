/*
 * Hosts the video player screen on top of VideoBaseActivity and reads the videos that the static
 * launchers store in PlayerManager. launchFromMsg fetches an article's detail, then its lesson's
 * chapter list, converts them to VideoModels and passes them to startPlayer. startPlayer fills
 * PlayerManager, stops unrelated audio and starts the activity with flags. The activity then plays
 * the current video and loads its article detail. It also uploads progress, drives a young-mode
 * timer through EventBus events and may prompt logged-in users to bind a phone.
 */
package com.alvalia.kt.ktandroid.aui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity;
import com.alvalia.kt.ktandroid.eventbean.AppBackgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.YmOverTimeEvent;
import com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.ActivityMusicFunction;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.service.youngmode.YoungModeTimer;
import com.alvalia.kt.ktandroid.task.articlelist.ArticleListResult;
import com.alvalia.kt.ktandroid.task.articlelist.ChapterListTask;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.comment.GetVideoArticleDetailTask;
import com.alvalia.kt.ktandroid.task.common.BindPopupsResult;
import com.alvalia.kt.ktandroid.task.common.BindPopupsTask;
import com.evviro.player.model.VideoModel;
import com.evviro.player.toolbarview.ViewVideoBlock;
import com.evviro.player.tools.PlayerManager;
import com.evviro.player.tools.VideoPlayerService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放主界面
 */
public class VideoDetailActivity extends VideoBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key; when true, onLayoutReady shows the description block instead of the
     * article list.
     */
    public static final String IS_PUBLIC = "is_public";
    private boolean isPublic;//是否是公开视频课程

    private TextView descriptionView;//公开视频课的描述文字
    private LinearLayout descriptionLayout;//公开视频课描述布局
    private TextView lookWholeLessonView;
    private LinearLayout listLayout;
    private int playPosition;//视频播放进度
    /**
     * Holds the "scroll_to_comment" extra; onLessonChanged scrolls to the newest comments when it
     * is non-empty.
     */
    private String articleTitle;//"scroll_to_comment" 参数，不为空时定位到最新评论
    /**
     * Set from the "start_from_flag" extra at creation; onNewIntent reads the flag from the new
     * intent instead.
     */
    private int startFromFlag;
    private String lessonId;
    /**
     * Cleared after the first onProgressChanged call, so it marks whether that call is the first
     * of this activity instance.
     */
    private boolean firstLoad = true;//是否是本次播放的第一次进度回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logErrorAndSave(true, "VideoDetailActivity", "on create");
        // Runs before the extras are parsed; the popup check depends only on login and young-mode
        // state.
        checkBindPopups();
        //接收参数
        isPublic = getIntent().getBooleanExtra(IS_PUBLIC, false);
        parseIntentExtras();
        VideoModel model = PlayerManager.getInstance().getCurrentVideo();
        // The video comes from PlayerManager, which startPlayer filled before starting this
        // activity, not from the intent.
        playVideo(model);
        if (model != null && model.articleId != null) {
            loadArticleDetail(model.articleId, false);
        }
        setupBlockEventCallback();
        // The floating music control is hidden when the shared videoMode flag is true, which
        // startPlayer sets after stopping other audio.
        getMusicFunction().updateFloatVisibility(!videoMode);
    }

    @Override
    protected PageInfo getPageInfo() {
        return new PageInfo("VideoDetailActivity", "播放");
    }

    private void parseIntentExtras() {
        try {
            // Defaults to 0 when absent; startPlayer always writes this extra.
            int startFromFlag = getIntent().getIntExtra("start_from_flag", 0);
            articleTitle = getIntent().getStringExtra("scroll_to_comment");
            this.startFromFlag = startFromFlag;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 检查是否需要提醒绑定手机号
     */
    private void checkBindPopups() {
        boolean logined = UserInfoUtil.isLoggedIn();
        // Guests and young-mode users never get the bind prompt or the request behind it.
        if (!logined || UserInfoUtil.isYoungMode()) {
            return;
        }
        new BindPopupsTask(this, new SimpleTaskListener() {
            @Override
            public void onSucceed(HttpResult httpResult) {
                BindPopupsResult result = (BindPopupsResult) httpResult;
                handlePopups(result);
            }

            @Override
            public void onFailed(String errorMessage) {

            }

            public void handlePopups(BindPopupsResult result) {
                // The popup is shown only when a result exists, reports success and asks for a
                // popup.
                if (result != null && result.isSuccess() && result.shouldPopUps()) {
                    showBindPopups(result);
                }
            }
        }, BindPopupsResult.class).execute();
    }

    private void showBindPopups(BindPopupsResult result) {
        // VIP users get no dialog; only a popup-click event is reported, with pod built as
        // "popupId:popupType" and ote "0". This is skipped when the popup id is null.
        if (UserInfoUtil.isVip()) {
            if (result.getData().getInformation().getPopupId() != null) {
                PopWindowClickArgs args = new PopWindowClickArgs();
                args.pod = result.getData().getInformation().getPopupId() + ":" + result.getData().getInformation().getPopupType();
                args.ote = "0";
                EventReporter.getInstance(VideoDetailActivity.this).saveCommonClickEvent("VideoDetailActivity", "popWindowClick", "3", GsonUtils.getGson().toJson(args));
            }
        } else {
            // Non-VIP users get a cancel/confirm dialog; only the confirm button has a listener,
            // and it opens BindPhoneActivity with 1.
            new ConfirmDialog(VideoDetailActivity.this).showCancelAndConfirm(false,
                    "您的账号未绑定手机号", "为了保障您的账号安全，请立即绑定。",
                    "暂不绑定", "立即绑定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindPhoneActivity.launch(VideoDetailActivity.this, 1);
                        }
                    });
        }
    }

    @Override
    protected void onArticleDetailLoaded(ArticleDetailResult detail, boolean isRetry) {
        super.onArticleDetailLoaded(detail, isRetry);
        // Each level is null-checked, and descriptionView is null until onLayoutReady runs, so an
        // early result only updates the base class.
        if (detail != null && detail.getData() != null && detail.getData().getInformation() != null && descriptionView != null) {
            descriptionView.setText("本课摘自" + detail.getData().getInformation().getTeacherName() + "《" + detail.getData().getInformation().getLessonName() + "》，如您对本课程感兴趣，可点击按钮学习完整课程哦~");
        }
    }

    @Override
    protected void onLessonChanged(String lessonId, String lessonName) {
        // String.valueOf turns a null lessonId into the text "null", which is then passed to
        // CourseDetailActivity.launch on click.
        this.lessonId = String.valueOf(lessonId);
        if (!TextUtils.isEmpty(articleTitle)) {
            scrollToView(newestContainer);
        }
    }

    @Override
    protected void onLayoutReady() {
        descriptionLayout = (LinearLayout) findViewById(R.id.ll_description);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        lookWholeLessonView = (TextView) findViewById(R.id.tv_look_whole_lesson);
        lookWholeLessonView.setOnClickListener(this);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        // Public lessons show only the description and the full-lesson button; other lessons show
        // only the list.
        if (isPublic) {//如果是公开视频课
            descriptionLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.logError("VideoDetailActivity", "on new intent");
        try {
            // Flag 1 keeps the current playback and reloads the detail only for the article the
            // audio player holds. Flag 4 changes nothing. Any other value replays PlayerManager's
            // current video, as onCreate does.
            int startFlag = intent.getIntExtra("start_from_flag", 0);
            AppLogger.logInfoAndSave(true, "VideoDetailActivity", "on new intent flag:" + startFlag);
            if (startFlag == 1) {
                PlayerController.getInstance();
                MusicModel music = PlayerController.getCurrentMusic();
                // Skips the reload when the playing audio already belongs to the article on
                // screen.
                if (music != null && !TextUtils.equals(music.articleId, articleId)){
                    loadArticleDetail(music.articleId, false);
                }
            } else if (startFlag != 4){
                VideoModel model = PlayerManager.getInstance().getCurrentVideo();
                playVideo(model);
                if (model != null && model.articleId != null) {
                    loadArticleDetail(model.articleId, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressChanged(int position, boolean isFromUser) {
        playPosition = position;
        // On the first callback, progress is uploaded only if position is below 1. On later
        // callbacks it is always uploaded. Example: a first call with 35 is skipped, a first call
        // with 0 uploads, and a second call with 35 uploads.
        boolean notPlaying = firstLoad && position < 1;
        if (notPlaying || !firstLoad) {
            uploadProgress(video, position, isFromUser);
        }
        firstLoad = false;
    }

    @Override
    protected void onVideoStop() {
        VideoModel model = PlayerManager.getInstance().getCurrentVideo();
        if (model != null) {
            // End of playback is reported as 100 with the user flag set, whatever the last
            // position was.
            uploadProgress(model, 100, true);
        }
    }

    @Override
    protected void onVideoReady() {

    }

    @Override
    protected void checkDownloadStatus(DownloadManager downloadManager) {
        // Looks up the download by the compressed URL. A finished task shows the done state.
        // DOWNLOADING, PENDING and PAUSED leave the button as it is. Any other state resets it.
        PackageDownloadStatus status = downloadManager.getTaskInfo(video.compressedUrl);
        if (status.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            showDownloadComplete(status);
        } else if (status.state != PackageDownloadStatus.DownloadState.DOWNLOADING &&
                status.state != PackageDownloadStatus.DownloadState.PENDING &&
                status.state != PackageDownloadStatus.DownloadState.PAUSED) {
            resetDownloadButton();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; only the full-lesson button is handled here.
        super.onClick(view);
        if (view == lookWholeLessonView) {
            CourseDetailActivity.launch(this, lessonId);
        }
    }

    @Override
    protected void onPause() {
        AppLogger.logInfo("VideoDetailActivity", "onpause in");
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppLogger.logInfo("VideoDetailActivity", "onstop in:" + backPressed);
        super.onStop();
        // Uploads the last position seen by onProgressChanged each time the screen stops, after
        // the base class has run its onStop.
        uploadProgress(video, playPosition, true);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }






    /**
     * 启动播放器，静态方法
     */
    private static void startPlayer(Context context, List<VideoModel> videoList, int playIndex,
                                    boolean isPublic, int startFlag, String extInfo) {

        AppLogger.logInfo("VideoDetailActivity", "lunch video player:" + playIndex + "," + isPublic + "," + startFlag + ", list:" + videoList);
        // Rejects a null list or an index outside 0..size-1; for example, index 3 with a
        // three-item list logs an error and starts nothing.
        if (videoList == null || playIndex < 0 || playIndex >= videoList.size()) {
            AppLogger.logErrorAndSave(true, "VideoDetailActivity", "error, input videos empty");
            return;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoModel videoModel = videoList.get(i);
            // Entries for which VideoUtils.useLocalFileIfValid returns true lose both audio URLs,
            // so convertToMusicModel gets no audio URL from them.
            if (VideoUtils.useLocalFileIfValid(videoModel)) {
                AppLogger.logErrorAndSave(true, "VideoDetailActivity", "set video audio url 2 empty:" + videoModel.title);
                videoModel.audioM3u8Url = "";
                videoModel.audioUrl = "";
            }
        }
        // The list and index must be stored before the activity starts, because onCreate reads the
        // current video from PlayerManager.
        PlayerManager.getInstance().setVideoList(videoList);
        PlayerManager.getInstance().setPlayIndex(playIndex);
        VideoModel videoModel = videoList.get(playIndex);

        MusicModel currentMsuic = PlayerController.getCurrentMusic();
        AppLogger.logInfo("VideoDetailActivity", "this playing music model is:" + currentMsuic);
        // Audio keeps playing when nothing is playing, or when it is type-210 audio converted from
        // this same article. Any other audio is stopped and videoMode is set.
        if (currentMsuic == null || (currentMsuic.musicType == 210 && TextUtils.equals(currentMsuic.articleId, videoModel.articleId))) {
            //当前播放的就是该视频的音频，保留不停止
        } else {
            //停止其他正在播放的音频
            PlayerController.stop();
            videoMode = true;
        }
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(IS_PUBLIC, isPublic);
        intent.putExtra("start_from_flag", startFlag);
        if (!TextUtils.isEmpty(extInfo)) {
            intent.putExtra("scroll_to_comment", extInfo);
        }
        // A non-Activity context, such as an application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Public entry point without a comment target; all checks and side effects happen in
     * startPlayer.
     */
    public static void launch(Context context, List<VideoModel> videoList, int playIndex, boolean isPublic, int startFlag) {
        startPlayer(context, videoList, playIndex, isPublic, startFlag, null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroud(AppForgroudEvent event) {
        AppLogger.logInfoAndSave(true, "VideoDetailActivity", "on App Forgroud:" + UserInfoUtil.isYoungMode());
        // Any running young-mode timer is stopped when the app returns to the foreground.
        stopYoungModeTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroud(AppBackgroudEvent event) {
        AppLogger.logInfoAndSave(true, "VideoDetailActivity", "goto back ground");
        // Outside young mode, going to the background starts no timer.
        if (UserInfoUtil.isYoungMode()) {
            boolean playFlag = VideoPlayerService.isPlaying();
            AppLogger.logInfo("VideoDetailActivity", "play flag is:" + playFlag);
            // Time is counted only while the player service reports audio or video playing.
            if (playFlag) {
                AppLogger.logInfo("VideoDetailActivity", "audio or video playing, continue recording");
                startYoungModeTimer();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYmOverTimeEnv(YmOverTimeEvent event) {
        AppLogger.logInfoAndSave(true, "VideoDetailActivity", "ym time over");
        // Pauses only when the player view exists and is playing.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYoungModeChanged(YongModeRefreshEvent event) {
        AppLogger.logInfoAndSave(true, "VideoDetailActivity", "ym time over");
        if (playerView != null && playerView.isPlaying()) {
            // Calls onResume on the player view only when it is playing.
            playerView.onResume();
        }
    }

    private void startYoungModeTimer() {
        // Stops any existing timer first, so repeated background events leave a single timer
        // running.
        stopYoungModeTimer();
        youngModeTimer = new YoungModeTimer("VideoDetailActivity");
        youngModeTimer.start();
    }

    YoungModeTimer youngModeTimer;
    private void stopYoungModeTimer() {
        if (youngModeTimer != null) {
            youngModeTimer.stop();
            youngModeTimer = null;
        }
    }

    private void setupBlockEventCallback() {
        if (playerView != null) {
            // Reports a playback stall with both speed values, the article and lesson ids and the
            // URL that VideoUtils.getPlayUrl picks for the video; nothing is reported when video
            // is null.
            playerView.setBlockEventCallback(new ViewVideoBlock.SpeedReportCallback() {
                @Override
                public void onSpeedReport(String pSpeed, String sSpeed) {
                    if (video != null) {
                        String playUrl = VideoUtils.getPlayUrl(video);
                        AppLogger.logInfoAndSave(true, "VideoDetailActivity", "video block, pSpeed:" + pSpeed + ",sSpeed:" + sSpeed + ",aid:" + video.articleId + ",lid:" + video.lessonId + "," + playUrl);
                        EventReporter.getInstance(BaseApplication.mAppContext).saveAudioPlayCountDetail("1", "3", "6",
                                "2", video.articleId, video.lessonId, playUrl, pSpeed);
                    }
                }
            });
        }
    }

    private ActivityMusicFunction getMusicFunction() {
        return (ActivityMusicFunction) functionManager.getFunction(ActivityMusicFunction.class);
    }

    @Override
    protected String getShareText() {
        return "深夜十点，陪你读书";
    }

    /**
     * Builds the playlist from the article id alone. The article detail gives the lesson id, then
     * loadChapterList fetches the chapters. extInfo becomes the "scroll_to_comment" extra, so the
     * opened screen scrolls to the newest comments.
     */
    public static void launchFromMsg(final Context context, final String articleId, final String extInfo) {
        GetVideoArticleDetailTask task = new GetVideoArticleDetailTask(context, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleArticleResult(listener, (ArticleDetailResult) result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleArticleResult(TaskListener<ArticleDetailResult> listener, ArticleDetailResult result, Exception exception) {
                // A failed or empty detail request stops the chain silently; no player is started.
                if (result != null && result.getData() != null && result.getData().getInformation() != null) {
                    AppLogger.info("article detail result:" + result.toString());
                    // Prefixing with "" turns the lesson id into text for the chapter request.
                    String lessonId = "" + result.getData().getInformation().getLessonId();
                    loadChapterList(context, lessonId, articleId, extInfo);

                }
            }
        }, ArticleDetailResult.class, articleId);
        task.execute(false);
    }


    private static void loadChapterList(final Context context, final String lessonId, final String articleId, final String extInfo) {
        ChapterListTask chapterListTask = new ChapterListTask(context, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleChapterResult(listener, (ArticleListResult) result, e);
            }

            @Override
            public void onCancel() {
            }

            public void handleChapterResult(TaskListener<ArticleListResult> listener, final ArticleListResult result, Exception exception) {
                AppLogger.error("loadVideoList onTaskComplete result = " + result);
                if (result != null && result.getData() != null && result.getData().information != null) {
                    // An empty or null converted list is logged and no player is launched.
                    List<ArticleDetailModel> detailList = result.transResult2ArticleList(lessonId);
                    if (detailList == null || detailList.size() < 1) {
                        AppLogger.logErrorAndSave(true, "VideoDetailActivity", "get video list is empty");
                        return;
                    }
                    List<VideoModel> videoList = new ArrayList<>();
                    int index = 0;
                    // Entries that fail to convert are dropped, and the index follows the filtered
                    // list. Example: with three details where the second converts to null and the
                    // third matches, the list has two videos and the index is 1. With no match,
                    // the index stays 0.
                    for (int i = 0; i < detailList.size(); i++) {
                        VideoModel video = ArticleDetailModel.transdArticleDetailModel2VideoModel(lessonId, detailList.get(i));
                        if (video != null) {
                            videoList.add(video);
                            if (TextUtils.equals(video.articleId, articleId)) {
                                index = videoList.size() - 1;
                            }
                        }
                    }
                    // Videos opened this way are never public and use start flag 0; extInfo
                    // becomes the scroll target.
                    startPlayer(context, videoList, index, false, 0, extInfo);
                }
            }

        }, ArticleListResult.class, lessonId, "3", "200");
        chapterListTask.execute();
    }


}
