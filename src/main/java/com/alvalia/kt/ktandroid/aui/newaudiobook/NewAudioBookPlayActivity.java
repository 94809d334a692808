/*
 * Runs the audiobook play screen: a control board bound to the shared MusicPlayerManager, a bottom
 * bar for like, comment, shelf and price, and a web-rendered chapter detail below them. launch or
 * launchWithDownloads passes a book id and a chapter id; onCreate reads them, builds the views,
 * syncs with whatever the manager already holds, then either builds a play list from the static
 * download list when offline or fetches book detail and catalog together when online.
 * handleCatalog turns the catalog into musicList and hands it to the manager through setPlayIndex,
 * after which player callbacks and EventBus events keep the title, seek bar, arrows and detail
 * page current. bookDetail has to be set before handleCatalog runs, because both catalog passes
 * read its restriction flag.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.tortavan.loadingview.library.LoadingView;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AudioBookShareDialog;
import com.alvalia.kt.ktandroid.aui.coursedetail.checkout.CheckoutActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.music.model.MusicSpeedItem;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.NewAudioBookCatalogDialogFragment;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.event.AudioBookShelfStatusEvent;
import com.alvalia.kt.ktandroid.event.BookShelfChangeEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.event.LoginFinishEvent;
import com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent;
import com.alvalia.kt.ktandroid.event.PaymentSuccessEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.utils.DurationFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.BufferingListener;
import com.alvalia.kt.ktandroid.music.player.PlayStateListener;
import com.alvalia.kt.ktandroid.music.player.TimesUpListener;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;
import com.alvalia.kt.ktandroid.task.audiobook.articledetail.GetAudioBookArticleDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.articledetail.GetAudioBookArticleDetailTask;
import com.alvalia.kt.ktandroid.task.audiobook.catalog.CatalogResult;
import com.alvalia.kt.ktandroid.task.audiobook.catalog.CatalogTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.console.GetAudiobookDetailTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.UpdateLastReadTimeTask;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.eventtrace.ReadTimeEventUtil;
import com.alvalia.kt.ktandroid.widget.musicdialog.AudiobookDownloadDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicSpeedDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicTimerDialogFragment;
import com.alvalia.kt.util.util.ByteUnitUtil;
import com.alvalia.kt.util.util.DisplayUtil;
import com.alvalia.kt.util.util.ScreenUtils;
import com.alvalia.kt.util.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;

/**
 * Description ： 新版音书播放页面
 */
public class NewAudioBookPlayActivity extends BaseActivity implements View.OnClickListener {

    //控制板相关ui --------------------------------------
    private ObservableScrollView scrollView;
    private NewAudioBookTitleBarLayout titleBar;
    private TextView pullTextView;
    /**
     * The bottom bar exists twice: this vertical copy sits under the control board, and the scroll
     * listener swaps it for bottomHorizontalLayout once titleBarTrigger scrolls out of view,
     * showing one copy and hiding the other at each switch.
     */
    private LinearLayout bottomVerticalLayout;
    private LinearLayout bottomHorizontalLayout;
    /**
     * Its height is set at runtime in initViews from the screen height, so the height given in the
     * layout is overwritten.
     */
    private RelativeLayout boardLayout;
    /**
     * Used only as a marker: when isViewHidden reports it clipped while scrolling down, the title
     * bar switches to its rounded mode and the bottom bars swap.
     */
    private View titleBarTrigger;
    private RelativeLayout coverLayout;
    private ImageView coverImage;
    private LinearLayout operationLayout;
    private LinearLayout timingLayout; //定时按钮
    private LinearLayout speedLayout; //倍速按钮
    private ImageView speedIcon;
    private LinearLayout downloadLayout; //下载按钮
    private LinearLayout catalogLayout; //目录按钮
    private ImageView playButton; //播放按钮
    private ImageView preButton;//前移
    private ImageView nextButton;//后移
    private ImageView forward15Button;//快进15秒
    private ImageView back15Button;//快退15秒
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;

    //详情相关ui --------------------------------------
    private LinearLayout pullSectionLayout;
    private LinearLayout articleDetailLayout;
    private LocalWebView webView;
    /**
     * Views ending in 1 sit in the vertical bottom bar and views ending in 2 in the horizontal
     * one; bindBookDetail and the shelf handlers write both copies, while toggleLike writes the
     * count only into the copy in the visible bar.
     */
    private LinearLayout likeLayout1;
    private LinearLayout likeLayout2;
    private LinearLayout commentLayout1;
    private LinearLayout commentLayout2;
    private LinearLayout addShelfLayout1;
    private LinearLayout addShelfLayout2;
    private LinearLayout priceLayout1;
    private LinearLayout priceLayout2;
    private TextView likeCountView1;
    private TextView likeCountView2;
    private ImageView likeIcon1;
    private ImageView likeIcon2;
    private TextView commentCountView1;
    private TextView commentCountView2;
    private ImageView addShelfIcon1;
    private ImageView addShelfIcon2;
    private TextView addShelfText1;
    private TextView addShelfText2;
    private TextView priceText1;
    private TextView priceText2;
    private ImageView priceIcon1;
    private ImageView priceIcon2;
    private ImageView controlBoardShadow;
    private ImageView backTopButton; //回到顶部按钮
    private LoadingView loadingView;//加载控件
    /**
     * Reused by isViewHidden on every scroll event instead of allocating a new Rect each time;
     * created on first use.
     */
    private Rect visibleRect;

    /**
     * Start of the current reading span; onCreate sets it and uploadEventTrace resets it after
     * each report, so consecutive reports never count the same time twice.
     */
    public long readStartTime;
    //变量 =========================================
    private static ArrayList<DownloadModel> downloadModels;
    private String bookId;
    /**
     * Chapter id from the launching intent; onNewIntent does not re-read it, and both setPlayIndex
     * and the offline path compare the manager's current chapter against it.
     */
    private String historyArticleId;
    private CatalogInfo catalogInfo;
    private SafeAudioBookDetail bookDetail;
    private ArrayList<CatalogInfo> catalogList;
    /**
     * Seeded from historyArticleId, then replaced by onInitMusic each time the player starts a
     * chapter; handleCatalog uses it to pick the start index, the catalog listener to ignore taps
     * on the chapter already playing, and shareArticle to pick what to share.
     */
    private String currentArticleId;
    private ArrayList<MusicTimerItem> timerItems;                    //定时器Items
    private ArrayList<MusicSpeedItem> speedItems;                    //倍速Items
    private List<MusicModel> musicList; //播放列表
    private MusicModel currentMusic;    //当前播放实体
    private boolean shouldPlay;         //传入时决定是否在初始化的同时直接播放
    private boolean isCurrentPlay;      //是否点击的当前播放位置，如当前在播放vIDEO1时点击播放VIDEO1
    private AnimatorSet likeAnimatorSet; //点赞动画组合
    private MusicSpeedItem selectedSpeed;
    /**
     * Download candidates for AudiobookDownloadDialogFragment; starts empty and is rebuilt by
     * handleCatalog with the chapters that are trial or purchased.
     */
    private List<ArticleDetailModel> articleDetailModels = new ArrayList<>();
    /**
     * At most one catalog dialog is kept here: showCatalogDialog dismisses the previous one before
     * building another, and a catalog tap dismisses and clears it before playback switches.
     */
    NewAudioBookCatalogDialogFragment catalogFragment;

    //用来保证数据的加载完成
    boolean isDataLoaded = false;
    private boolean isTitleBarShown; //是否显示了标题
    /**
     * True while the user drags the seek bar, so player progress callbacks stop moving the thumb
     * under the finger.
     */
    private boolean isTrackingTouch = false;
    //标志跳过进度为0的计时,该值为true时不读取player进度和并跳过该次读取
    private boolean skipZeroProgress = false;
    /**
     * A tension of 3.0 makes the like icon scale past full size before settling; this one instance
     * is shared by both scale animators.
     */
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3.0f);

    /**
     * Starts the screen for an online chapter; both ids must be non-empty or nothing happens.
     */
    public static void launch(Context context, String bookId, String historyArticleId) {
        if (context == null || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(historyArticleId)) {
            Logger.debug("NewAudioBookPalyActivit", "input is null:" + bookId + "," + historyArticleId);
            return;
        }
        // Emptying the static list means onCreate's offline branch finds no downloads left from an
        // earlier launchWithDownloads.
        if (downloadModels != null) {
            downloadModels.clear();
        }

        Logger.debug("NewAudioBookPalyActivit", "launcher audiobook with articid");
        Intent intent = new Intent(context, NewAudioBookPlayActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("HISTORY_ARTICLE_ID", historyArticleId);
        context.startActivity(intent);
    }

    /**
     * Copies models into the static list before starting the screen so onCreate can play them
     * offline; unlike launch it checks only context and models, so empty ids are passed through
     * unchanged.
     */
    public static void launchWithDownloads(Context context, String bookId, String historyArticleId,
                                           List<DownloadModel> models) {
        if (context == null || models == null) {
            Logger.debug("NewAudioBookPalyActivit", "launcher audiobook play activity input error, context is "
                    + (context == null ? "null" : "not null"));
            return;
        }
        Logger.debug("NewAudioBookPalyActivit", "launcher audiobook with download list");
        if (downloadModels == null) {
            downloadModels = new ArrayList<>();
        }
        // Clear then addAll replaces the previous contents instead of appending, so repeated calls
        // never stack entries.
        downloadModels.clear();
        downloadModels.addAll(models);

        Intent intent = new Intent(context, NewAudioBookPlayActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("HISTORY_ARTICLE_ID", historyArticleId);
        context.startActivity(intent);
    }

    /**
     * Only handleIntent runs again: the new intent is not stored with setIntent and
     * readIntentExtras is not called, so bookId and historyArticleId keep their first-launch
     * values while the play state is re-synced from the manager.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the first reading span that uploadEventTrace later reports.
        readStartTime = System.currentTimeMillis();
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before handleIntent and the fetches below, which read bookId, historyArticleId
        // and currentArticleId set here.
        readIntentExtras();

        //初始化视图
        initViews();

        //初始化数据
        initSpeedItems();

        //视图事件处理
        initListeners();

        //处理传入的intent
        handleIntent(getIntent());

        //重新注册播放监听器
        registerPlayerListeners();

        //下载进入播放界面
        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline with nothing downloaded leaves the screen with only what handleIntent
            // showed; this return also skips updateLastRead at the end of onCreate.
            if (downloadModels == null || downloadModels.size() < 1) {
                Logger.debug("NewAudioBookPalyActivit", "no network, and download list is empty");
                return;
            }
            Logger.debug("NewAudioBookPalyActivit", "mDownModelList is:" + downloadModels);
            //查询当前播放的Model
            int index = 0;
            // index counts the downloads before the match, so it ends as the match's position;
            // e.g. downloads [A, B, C] with historyArticleId B stop at index 1. With no match the
            // loop runs out, currentPlayModel stays null and the whole block below is skipped.
            DownloadModel currentPlayModel = null;
            for (DownloadModel downloadModel : downloadModels) {
                if (TextUtils.equals(historyArticleId, downloadModel.articleId)) {
                    currentPlayModel = downloadModel;
                    break;
                }
                index++;
            }

            if (currentPlayModel != null) {
                Logger.info("NewAudioBookPalyActivit", "currentPlayModel param:"
                        + currentPlayModel.articleId
                        + "," + currentPlayModel.articleName
                        + "," + currentPlayModel.lessonName);
                titleBar.setTitle(currentPlayModel.articleName);

                // 初始化播放音频列表
                MusicModel currentMusic = MusicPlayerManager.getCurrentMusic();
                List<MusicModel> musicModels = new ArrayList<>();
                // One MusicModel per download in the same order, so the index found above points
                // at the same chapter in the new list.
                for (DownloadModel downloadModel : downloadModels) {
                    musicModels.add(DownloadModel.transDownloadModel2MusicModel(downloadModel));
                }
                this.musicList = musicModels;
                // The local currentMusic was read before this call replaces the manager's list, so
                // the comparison below is against what was loaded on entry; that local hides the
                // field of the same name.
                MusicPlayerManager.setMusicList(musicModels);

                // 加载封面
                ImageLoader.load(getActivity(), currentPlayModel.poster, R.drawable.default_pic_180_240,
                        ByteUnitUtil.dpToPx(5), coverImage);

                // Same chapter already loaded: only the index is realigned and playback resumed if
                // paused, so audio already running is not restarted. A different chapter is
                // stopped, the loading view shown, and play is posted 100 ms later on a Handler of
                // the main thread.
                if (currentMusic != null && currentMusic.articleId != null && historyArticleId.equals
                        (currentMusic.articleId)) {
                    boolean isPlaying = MusicPlayerManager.isPlaying();
                    Logger.info("NewAudioBookPalyActivit", "this is same article:"
                            + currentMusic.articleId + "," + historyArticleId
                            + "," + index + ",isplaying:" + isPlaying);

                    MusicPlayerManager.setPlayIndex(index);
                    if (!isPlaying) {
                        MusicPlayerManager.play();
                    }
                } else {
                    Logger.info("NewAudioBookPalyActivit", "this no same article:"
                            + (currentMusic != null ? currentMusic.articleId : "null")
                            + "," + historyArticleId
                            + "," + index);
                    MusicPlayerManager.stop();
                    MusicPlayerManager.setPlayIndex(index);
                    // bufferingListener hides this again when the player reports that buffering is
                    // over.
                    loadingView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayerManager.play();
                        }
                    }, 100);
                }
            }

        } else {

            //开始数据加载
            if (bookId == null || bookId.isEmpty()) {
                // With the network up but no book id nothing is fetched; only this log is written.
                Logger.debug("NewAudioBookPalyActivit", "booid is empty");
            } else {
                // Book detail and catalog are fetched together; the article detail request for the
                // launching chapter runs on its own.
                fetchBookAndCatalog();
                fetchArticleDetail(historyArticleId);
            }
        }
        // Reached on both the online and offline paths unless an early return above was taken.
        updateLastRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause reports the time spent since the previous report.
        uploadEventTrace();
    }

    @Override
    protected void uploadEventTrace() {
        // Reports elapsed milliseconds as a string; e.g. started at 1,000 and paused at 61,000
        // reports "60000", then the span restarts at 61,000 so the next pause counts only what
        // follows.
        long readEndTime = System.currentTimeMillis();
        long timeGap = readEndTime - readStartTime;
        ReadTimeEventUtil.getDiscoverTagIdAndReadTimeTrace("2", bookId, timeGap + "");
        readStartTime = System.currentTimeMillis();
    }

    /**
     * Sends the last-read update for bookId; only a successful result posts a
     * BookShelfChangeEvent, while failures and cancels are ignored.
     */
    private void updateLastRead(){
        new UpdateLastReadTimeTask(this, new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object result, Exception exception) {
                handleResult(taskListener, (HttpResult) result, exception);
            }

            public void handleResult(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    EventBus.getDefault().post(new BookShelfChangeEvent(2));
                }
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onCancel() {
            }
        }, HttpResult.class, bookId,"1").execute();
    }

    /**
     * 获取商品信息和目录
     */
    private void fetchBookAndCatalog() {
        // Runs the detail and catalog requests through one TaskExecutor so onSuccess receives both
        // results together in one map; with no network it returns without touching the loading
        // state.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        GetAudiobookDetailTask getAudiobookDetailTask;
        CatalogTask catalogTask;
        List<TaskPair> taskPairs = new ArrayList<>();
        // Identity converter: each task's result reaches the map unchanged and the handlers cast
        // it themselves.
        ResultConverter resultConverter = new ResultConverter() {
            @Override
            public Object convert(Object data) {
                return data;
            }
        };
        // 请求商品详情
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("lessonId", bookId);
        getAudiobookDetailTask = new GetAudiobookDetailTask(this, null, AudiobookDetailResult.class, bookId);
        TaskPair taskPair = new TaskPair(resultConverter, getAudiobookDetailTask);

        // 请求目录
        catalogTask = new CatalogTask(this, null, CatalogResult.class, bookId,"1");

        // handleBookDetail and handleCatalog pull their results from the map by the task's class
        // name.
        taskPairs.add(new TaskPair(resultConverter, catalogTask));
        taskPairs.add(taskPair);

        new TaskExecutor(new TaskExecutor.Callback() {
            @Override
            public void onException(List<Exception> exceptions) {
                // Any exception or error from the pair replaces the content with the error state.
                vHelper.hideLoading();
                vHelper.showError();
            }

            @Override
            public void onStart() {
                vHelper.showLoading();
                vHelper.startLoadingAnimation();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                vHelper.hideLoading();
                // Book detail is handled before the catalog because handleCatalog reads
                // bookDetail.restrictionStatus while building both of its lists.
                vHelper.showContent();
                // 加载商品详情数据
                handleBookDetail(map);
                // 加载目录数据
                handleCatalog(map);
                isDataLoaded = true;
            }

            @Override
            public void onError() {
                vHelper.hideLoading();
                vHelper.showError();
            }
        }, taskPairs.toArray(new TaskPair[0])).execute();
    }

    /**
     * Fetches and binds the web detail for one chapter; it is called on launch, from
     * refreshPlayerState through loadArticle, from onInitMusic, from onMusicStatusEvent and from
     * catalog taps, so a single chapter change can request it more than once. Offline it does
     * nothing and the previous detail stays shown.
     */
    private void fetchArticleDetail(String articleId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        GetAudioBookArticleDetailTask getAudioBookArticleDetailTask = new GetAudioBookArticleDetailTask(getActivity(),
                new TaskListener() {
                    @Override
                    public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                        handleArticleResult(taskListener, (GetAudioBookArticleDetailResult) o, e);

                    }

                    public void handleArticleResult(TaskListener<GetAudioBookArticleDetailResult> taskListener,
                                                    GetAudioBookArticleDetailResult result, Exception exception) {
                        // A null result means the request failed, so the page switches to its
                        // error state with a network toast; any non-null result, even an
                        // unsuccessful one, goes to bindArticleDetail.
                        if (result == null) {
                            vHelper.hideLoading();
                            vHelper.showError();
                            ToastUtil.show(getActivity(), "网络连接错误");
                            return;
                        }
                        bindArticleDetail(result);
                    }

                    @Override
                    public void onTaskStart(TaskListener taskListener) {

                    }

                    @Override
                    public void onCancel() {
                        vHelper.hideLoading();
                    }
                }, GetAudioBookArticleDetailResult.class, articleId);
        getAudioBookArticleDetailTask.execute();
    }

    @Override
    public void reloadData() {
        // Only detail and catalog are refetched; the article page keeps whatever it last loaded.
        super.reloadData();
        fetchBookAndCatalog();
    }

    /**
     * 处理商品详情数据
     */
    private void handleBookDetail(Map<String, Object> map) {

        // Returns early, keeping any earlier bookDetail, when the result or its safe data is
        // missing; otherwise the new detail replaces the old one before binding.
        AudiobookDetailResult model = (AudiobookDetailResult) map.get(GetAudiobookDetailTask.class.getName());
        if (model == null || model.getSafetyDate() == null) {
            return;
        }
        bookDetail = model.getSafetyDate();
        LessonInfoBean lessonInfoBean = new LessonInfoBean();
        lessonInfoBean.title = bookDetail.title;
        lessonInfoBean.desc = "";
        lessonInfoBean.image = bookDetail.imgUrl;
        lessonInfoBean.imageInList = bookDetail.imgUrl;
        lessonInfoBean.price = bookDetail.lessonPrice;
        lessonInfoBean.lessonId = String.valueOf(bookDetail.lessonId);
        lessonInfoBean.setProductType("10");
        bindBookDetail(bookDetail);
    }

    /**
     * 绑定商品详情
     */
    private void bindBookDetail(SafeAudioBookDetail bookDetail) {
        // 评论数
        commentCountView1.setText(bookDetail.commentCount);
        // Counts are strings shown as received; both bar copies are written so swapping bars never
        // reveals a stale value.
        commentCountView2.setText(bookDetail.commentCount);
        // 点赞数
        likeCountView1.setText(bookDetail.likeCount);
        likeCountView2.setText(bookDetail.likeCount);
        likeIcon1.setImageResource(bookDetail.isLike ? R.drawable.icon_public_like_new : R.drawable
                .icon_new_audio_book_play_like);
        likeIcon2.setImageResource(bookDetail.isLike ? R.drawable.icon_public_like_new : R.drawable
                .icon_new_audio_book_play_like);
        // 加书架
        if (bookDetail.addBookRack) {
            addShelfText1.setText("已加书架");
            addShelfText2.setText("已加书架");
            addShelfIcon1.setImageDrawable(getResources().getDrawable(R.drawable
                    .icon_new_audio_book_play_add_to_book_shelf_select));
            addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                    .icon_new_audio_book_play_add_to_book_shelf_select));
        } else {
            addShelfText1.setText("加入书架");
            addShelfText2.setText("加入书架");
            addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                    .icon_new_audio_book_play_add_to_book_shelf));
            addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                    .icon_new_audio_book_play_add_to_book_shelf));
        }

        // 如果购买了就显示已购买，有限免逻辑显示限时免费
        if (bookDetail.isPurchase) {
            // Purchased and priced at "0": the price entry is removed from both bars and their
            // weight sum set to 3 for the entries left. Purchased at any other price: the entry
            // reads as bought.
            if ("0".equals(bookDetail.lessonPrice)) {
                bottomVerticalLayout.setWeightSum(3f);
                bottomHorizontalLayout.setWeightSum(3f);
                priceLayout1.setVisibility(View.GONE);
                priceLayout2.setVisibility(View.GONE);
            } else {
                priceText1.setText("已购买");
                priceText2.setText("已购买");
                priceIcon1.setImageDrawable(getResources().getDrawable(R.drawable
                        .icon_new_audio_book_purchased));
                priceIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                        .icon_new_audio_book_purchased));
            }
        } else {
            // Not purchased: a limited-free book shows that label instead of a price; otherwise
            // the formatted price is prefixed with the yuan sign.
            if (bookDetail.restrictionStatus) {
                priceText1.setText("限时免费");
                priceText2.setText("限时免费");
            } else {
                priceText1.setText("¥" + StringUtils.formatPrice(bookDetail.lessonPrice));
                priceText2.setText("¥" + StringUtils.formatPrice(bookDetail.lessonPrice));
            }
        }
    }

    /**
     * 处理目录数据，生成下载列表和播放列表
     */
    private void handleCatalog(Map<String, Object> map) {
        // Two passes over the catalog: the first builds the download list and, for limited-free
        // books, rewrites each entry's flags; the second builds the play list from the rewritten
        // entries. A missing catalog keeps the old catalogList; an empty one replaces it but
        // leaves musicList and the download list untouched.
        CatalogResult result = (CatalogResult) map.get(CatalogTask.class.getName());
        if (result == null || result.getCatalogList() == null) {
            Logger.debug("NewAudioBookPalyActivit", "catalogResult is null");
            return;
        }

        catalogList = new ArrayList<>();
        catalogList.addAll(result.getCatalogList());

        if (catalogList.size() <= 0) {
            Logger.debug("NewAudioBookPalyActivit", "mCatalogList size 0");
            return;
        }

        ArticleDetailModel audioModel;
        articleDetailModels = new ArrayList<>();
        for (CatalogInfo catalogInfo : catalogList) {
            //可以试读的或已经购买的生成下载项
            if (catalogInfo.isTry() || catalogInfo.isPurchased()) {
                // Trial and purchased chapters become download entries; for a limited-free book
                // the others are still left out here, because the purchased flag is set only after
                // this check.
                audioModel = new ArticleDetailModel();
                audioModel.setArticleId(catalogInfo.getArticleId());
                audioModel.setLessonId(bookId);
                audioModel.setArticleImage(catalogInfo.getImgUrl());
                audioModel.setArticleTitle(catalogInfo.getArticleName());
                audioModel.setArticleUrl(catalogInfo.getUrl());
                audioModel.setM3u8Url(catalogInfo.getUrlM3u8());
                audioModel.setCompressedUrl(catalogInfo.getUrlCompressed());
                audioModel.setViewCount(catalogInfo.getTotalCount());
                audioModel.setTryWatch(catalogInfo.isTry());
                audioModel.setSortIndex(catalogInfo.getSortIndex());
                audioModel.setSize(catalogInfo.getFileSize());
                audioModel.setArticleType(ArticleDetailModel.ArticleType.AUDIO);

                if (bookDetail != null) {
                    audioModel.setLessonName(bookDetail.title);
                    audioModel.setLessonPoster(bookDetail.imgUrl);
                }
                articleDetailModels.add(audioModel);

                // The download entry has already copied isTry, so it keeps the trial flag while
                // the catalog entry loses it.
                if (bookDetail.restrictionStatus) {
                    catalogInfo.setTry(false);
                }
            }
            //限免的课程设置为已购买，针对没购买的
            if (bookDetail.restrictionStatus) {
                // Every entry of a limited-free book is marked purchased, which later lets
                // playCatalogItem play it instead of opening checkout.
                catalogInfo.setPurchased(true);
            }
        }

        // 初始化播放的音频列表
        List<MusicModel> musicModels = new ArrayList<>();
        // In the filter below && binds tighter than ||, so it reads (purchased or trial) and (some
        // URL present), or the book is limited-free. Example: a trial chapter with only an m3u8
        // URL is kept; a purchased chapter with no URL at all is dropped unless the book is
        // limited-free, in which case every chapter is kept.
        for (CatalogInfo catalogItem : catalogList) {

            //目录未购买的 且是个免费试听文件，滤掉
            //目录未购买的 且是个限免内容，不滤掉
            if ((catalogItem.isPurchased() || catalogItem.isTry())
                    && (catalogItem.getUrlCompressed() != null
                    || catalogItem.getUrlM3u8() != null
                    || catalogItem.getUrl() != null)
                    || bookDetail.restrictionStatus) {


                MusicModel musicModel = new MusicModel();
                musicModel.articleId = catalogItem.getArticleId();
                // a chapter's whale id is its article id; the play list tells chapters apart by it
                musicModel.articleWhaleId = catalogItem.getArticleId();
                musicModel.articleImgUrl = catalogItem.getImgUrl();
                musicModel.articleTitle = catalogItem.getArticleName();
                musicModel.musicType = 112;
                musicModel.lessonId = bookId;
                musicModel.urlDownload = catalogItem.getUrlCompressed();
                musicModel.urlOnline = catalogItem.getUrlM3u8();
                // urlOnline prefers the m3u8 URL and falls back to the plain URL; urlDownload is
                // the compressed URL and can stay null.
                if (musicModel.urlOnline == null) musicModel.urlOnline = catalogItem.getUrl();
                // the filter above admits only chapters the user may play
                musicModel.canPlay = true;

                musicModels.add(musicModel);
            }
        }
        this.musicList = musicModels;

        // Without a current chapter play starts at index 0. Otherwise the index is the chapter's
        // position in catalogList, which setPlayIndex uses as a musicList position; the two agree
        // when every catalog entry passed the filter. If no id matches, the loop ends at
        // catalogList.size() - 1, e.g. 3 in a list of 4.
        if (currentArticleId == null || currentArticleId.isEmpty()) {
            this.setPlayIndex(0);
        } else {
            int index = -1;
            for (CatalogInfo catalogItem : catalogList) {
                index++;
                if (catalogItem.getArticleId().equals(currentArticleId)) {
                    titleBar.setTitle(catalogItem.getArticleName());
                    break;
                }
            }
            this.setPlayIndex(index);
        }
    }

    /**
     * 绑定音频详情
     */
    private void bindArticleDetail(GetAudioBookArticleDetailResult data) {
        // An unsuccessful result or a missing information block hides both the pull section and
        // the detail section. Otherwise the cover is loaded before the URL check, so it updates
        // even when the detail section then ends up hidden.
        if (!data.isSuccess() || data.data == null || data.data.information == null) {
            articleDetailLayout.setFocusable(false);
            articleDetailLayout.setVisibility(View.GONE);
            pullSectionLayout.setFocusable(false);
            pullSectionLayout.setVisibility(View.GONE);
            return;
        }

        String url = data.data.information.detailUrl;
        String imgUrl = data.data.information.imgUrl;
        Logger.info("NewAudioBookPalyActivit", "image url is:" + imgUrl);

        ImageLoader.load(getActivity(), imgUrl, R.drawable.default_pic_180_240, ByteUnitUtil.dpToPx(5), coverImage);

        if (TextUtils.isEmpty(url) || webView == null) {
            articleDetailLayout.setFocusable(false);
            articleDetailLayout.setVisibility(View.GONE);
            pullSectionLayout.setFocusable(false);
            pullSectionLayout.setVisibility(View.GONE);
            return;
        }

        pullSectionLayout.setVisibility(View.VISIBLE);
        articleDetailLayout.setVisibility(View.VISIBLE);
        loadHtml(url, webView);
    }

    /**
     * Fetches the page HTML itself and hands the string to LocalWebView.showHtml instead of
     * letting the web view load the URL.
     */
    public void loadHtml(String url, final LocalWebView webView) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // OkHttp calls back on a worker thread, so every view change goes through runOnUiThread.
        // onResponse handles an error HTTP status as a failure.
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
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // string() reads the whole body on the OkHttp thread and closes it, so only the
                // finished string is passed to the UI thread.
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
     * 读取从"我听过的"、"目录点击"、"音书中心点击"传入的参数
     */
    private void readIntentExtras() {
        // 获取传入进来的参数
        Intent intent = getIntent();
        // Reads only the creating intent; without extras every id stays null. The catalog parcel
        // is read but used only in the log.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        catalogInfo = intent.getParcelableExtra("FLAG_CATALOG");

        bookId = intent.getStringExtra("BOOK_ID");
        historyArticleId = intent.getStringExtra("HISTORY_ARTICLE_ID");
        // The launching chapter counts as current until onInitMusic reports the chapter the player
        // actually started.
        currentArticleId = historyArticleId;
        Logger.info("NewAudioBookPalyActivit", "cate info:" + catalogInfo + ",book id:" + bookId
                + ",history:" + historyArticleId);

    }

    /**
     * The play-state listener is added to a list, while the other three replace single slots on
     * the manager instance; onDestroy removes the first three and releases the manager for the
     * last.
     */
    private void registerPlayerListeners() {
        //定时回调
        MusicPlayerManager.getInstance().setOnTimesUpListener(timesUpListener);
        //播放状态回调
        MusicPlayerManager.addPlayStateListener(playStateListener);
        //缓冲回调
        MusicPlayerManager.getInstance().setOnMusicStatusListener(bufferingListener);
        MusicPlayerManager.getInstance().setOnFinishThisListener(finishThisListener);
    }

    /**
     * 处理传入的intent
     *
     * @param intent intent
     */
    private void handleIntent(Intent intent) {
        //标记
        shouldPlay = intent.getBooleanExtra("should_play", false);          //从其他页面进来后这首歌是不是应该播放
        isCurrentPlay = intent.getBooleanExtra("current_play", false);
        //播放控制以 MusicPlayManager 为主导
        musicList = MusicPlayerManager.getMusicList();
        Logger.info("NewAudioBookPalyActivit", "music list:" + musicList);
        // The manager, not the intent, decides what is current: its list and model are taken here,
        // and with no current model the screen toasts and finishes. musicList is later replaced by
        // the list handleCatalog builds, which setPlayIndex hands back to the manager.
        currentMusic = MusicPlayerManager.getCurrentMusic();
        Logger.info("NewAudioBookPalyActivit", "flag:" + shouldPlay + ",isCurPlay:" + isCurrentPlay + ",module:" +
                currentMusic);

        if (currentMusic == null) {
            ToastUtils.show("数据错误，请稍后再试");
            finish();
            return;
        }

        // should_play false never starts playback; true starts it when another item was chosen, or
        // when the item already current was chosen but is paused.
        if (shouldPlay) {
            if (!isCurrentPlay) {    //点击播放其他歌曲
                MusicPlayerManager.play();
            } else {    //点击当前播放位置
                if (!MusicPlayerManager.isPlaying()) {    //当前位没有播放
                    MusicPlayerManager.play();
                }
            }
        }

        refreshPlayerState();
    }

    /**
     * 更新播放状态
     */
    private void refreshPlayerState() {
        //加载文章详情和封面
        loadArticle(currentMusic.articleId);

        //初始化进度条信息
        showTotalDuration(currentMusic.wholeDuration);
        // Needs a non-null currentMusic. Progress and buffer come from the values stored on the
        // model, on the same 0 to 100 scale the seek listener assumes, so the bar shows the last
        // known state before the next player callback.
        seekBar.setProgress(currentMusic.currentProgress);
        seekBar.setSecondaryProgress(currentMusic.bufferProgress);

        //更新播放按钮
        updatePlayButton(MusicPlayerManager.isPlaying());

    }

    /**
     * 播放或者停止
     */
    private void togglePlay() {
        // The button is updated right away from the action taken instead of waiting for a player
        // callback.
        if (MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.pause();
            updatePlayButton(false);
        } else {
            MusicPlayerManager.play();
            updatePlayButton(true);
        }
    }

    /**
     * 播放上一首
     */
    private void playPrevious() {
        // Stops at an empty list, at the first item or with a single item, toasting for the last
        // two. indexOf returns -1 when currentMusic is not in the list, which passes the
        // first-item check.
        if (musicList == null || musicList.size() <= 0) {
            return;
        }
        if (musicList.indexOf(currentMusic) == 0) {
            ToastUtil.show(this, "没有上一条了~");
            return;
        }
        if (musicList.size() == 1) {
            ToastUtil.show(this, "没有上一条了~");
            return;
        }

        //标志
        skipZeroProgress = false;

        // The flag is cleared so the new track's zero progress moves the bar back to the start.
        MusicPlayerManager.playPrevious();
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        // Offline the next item is always requested; the toast only tells the user the current
        // item is the last one.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (musicList != null) {
                MusicModel musicModel = MusicPlayerManager.getCurrentMusic();
                if (musicList.indexOf(musicModel) == musicList.size() - 1) {
                    ToastUtil.show(getActivity(), "没有下一条了~");
                }
            }
            MusicPlayerManager.playNext();
            return;
        }

        // 网络正常继续播放
        if (musicList == null || musicList.size() <= 0 || catalogList == null) {
            return;
        }

        // At the last playable item the outcome depends on the catalog: more chapters than
        // play-list items means the rest need buying. Example: catalog 10, play list 3, at index 2
        // gives the purchase toast and checkout; catalog 3, play list 3 gives the no-more toast.
        if (musicList.indexOf(currentMusic) == musicList.size() - 1) {
            if (musicList.size() < catalogList.size()) {
                ToastUtil.show(getActivity(), "请先购买");
                goToCheckout();
            } else {
                ToastUtil.show(getActivity(), "没有下一条了~");
            }
            return;
        }
        if (musicList.size() == 1) {
            if (catalogList.size() > 1) {
                ToastUtil.show(getActivity(), "请先购买");
                goToCheckout();
                return;
            } else {
                ToastUtil.show(getActivity(), "没有下一条了~");
                return;
            }
        }

        //标志
        skipZeroProgress = false;

        MusicPlayerManager.playNext();
    }

    /**
     * 跳转到购买页面
     */
    private void goToCheckout() {
        // Does nothing without detail or for a purchased book; a user who is not logged in is sent
        // to WxLoginActivity instead of checkout.
        if (bookDetail == null || bookDetail.isPurchase) {
            return;
        }

        if (!UserInfoUtil.isLogin()) {
            WxLoginActivity.launch(getActivity(), false);
            return;
        }

        LessonInfoBean lessonInfoBean = new LessonInfoBean();
        lessonInfoBean.title = bookDetail.title;
        lessonInfoBean.desc = "";
        lessonInfoBean.image = bookDetail.imgUrl;
        lessonInfoBean.imageInList = bookDetail.imgUrl;
        lessonInfoBean.price = bookDetail.lessonPrice;
        lessonInfoBean.lessonId = String.valueOf(bookDetail.lessonId);
        lessonInfoBean.setProductType("10");
        CheckoutActivity.launch(getActivity(), lessonInfoBean, null);
    }

    /**
     * 快退15秒
     */
    private void seekBackward() {
        //标志
        skipZeroProgress = true;

        // Starts playback if paused, then steps back 15 s clamped at 0; e.g. 40,000 ms becomes
        // 25,000 and 9,000 ms becomes 0. The flag set first stops a zero progress report during
        // the seek from snapping the bar back.
        if (!MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.play();
        }
        long currentPosition = MusicPlayerManager.getCurrentPosition();
        if (currentPosition > 15000) {
            MusicPlayerManager.seekTo(currentPosition - 15000);
        } else {
            MusicPlayerManager.seekTo(0L);
        }
    }

    /**
     * 快进15秒
     */
    private void seekForward() {
        //标志
        skipZeroProgress = true;

        if (!MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.play();
        }
        long currentPosition = MusicPlayerManager.getCurrentPosition();
        long totalDuration = MusicPlayerManager.getDuration();
        // Steps forward 15 s but stops 1 s before the end; e.g. at 290,000 of 300,000 ms the
        // target 305,000 is past the end, so it seeks to 299,000.
        if (currentPosition + 15000 < totalDuration) {
            MusicPlayerManager.seekTo(currentPosition + 15000);
        } else {
            MusicPlayerManager.seekTo(totalDuration - 1000);
        }
    }


    /**
     * 更新当前播放位置
     */
    private void showPlayPosition(long progress) {
        // Milliseconds formatted by DurationFormatter; also fed seek-bar previews while the user
        // drags.
        currentTimeView.setText(DurationFormatter.format(progress));
    }

    /**
     * 播放的总持续时间
     */
    private void showTotalDuration(long durationInMilliSecond) {
        totalTimeView.setText(DurationFormatter.format(durationInMilliSecond));
    }

    /**
     * Reloads only for this book; bookId has to be non-null here because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(PaymentSuccessEvent event) {
        if (bookId.equals(event.lessonId)) {
            reloadData();
        }
    }

    /**
     * Shares its name with the payment handler but takes a LoginFinishEvent; EventBus dispatches
     * by parameter type, so both subscriptions coexist and each reloads when the event's lesson id
     * matches this book.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(LoginFinishEvent event) {
        if (bookId.equals(event.lessonId)) {
            reloadData();
        }
    }

    /**
     * 更新播放按钮
     */
    private void updatePlayButton(boolean isPlaying) {
        // The title bar's play state is kept in step with the board's button.
        Logger.info("NewAudioBookPalyActivit", "updata playing btn:" + isPlaying);
        if (isPlaying) {
            playButton.setImageResource(R.drawable.icon_new_audio_book_play_pause);
        } else {
            playButton.setImageResource(R.drawable.icon_new_audio_book_play_play);
        }
        titleBar.setPlayState(isPlaying);

    }

    /**
     * Binds every view, lays the window out under a transparent status bar, and 300 ms later sizes
     * the control board from the screen height.
     */
    private void initViews() {

        scrollView = findViewById(R.id.scroll_activity_new_audio_book_play);
        titleBar = findViewById(R.id.layout_activity_new_audio_book_play_title_bar);
        pullTextView = findViewById(R.id.tv_activity_new_audio_book_play_pull);
        bottomHorizontalLayout = findViewById(R.id.ll_activity_new_audio_book_bottom_horizon);
        bottomVerticalLayout = findViewById(R.id.ll_activity_new_audio_book_bottom_vertical);
        boardLayout = findViewById(R.id.rl_activity_new_audio_book_play_board);
        titleBarTrigger = findViewById(R.id.view_activity_new_audio_book_title_bar_trigger);
        coverLayout = findViewById(R.id.rl_new_audio_book_play_cover);
        coverImage = findViewById(R.id.iv_activity_new_audio_book_play_cover);
        operationLayout = findViewById(R.id.ll_activity_new_audio_book_play_operation);
        timingLayout = findViewById(R.id.ll_activity_new_audio_book_play_timing);
        speedLayout = findViewById(R.id.ll_activity_new_audio_book_play_speed);
        speedIcon = findViewById(R.id.iv_activity_new_audio_book_play_speed);
        downloadLayout = findViewById(R.id.ll_activity_new_audio_book_play_download);
        catalogLayout = findViewById(R.id.ll_activity_new_audio_book_play_catalog);
        playButton = findViewById(R.id.iv_activity_new_audio_book_play_play);
        preButton = findViewById(R.id.iv_activity_new_audio_book_play_pre);
        nextButton = findViewById(R.id.iv_activity_new_audio_book_play_next);
        back15Button = findViewById(R.id.iv_activity_new_audio_book_play_back_15);
        forward15Button = findViewById(R.id.iv_activity_new_audio_book_play_forward_15);
        pullSectionLayout = findViewById(R.id.ll_activity_new_audio_book_play_pull_section);
        articleDetailLayout = findViewById(R.id.rl_activity_new_audio_book_play_article_detail_section);
        webView = findViewById(R.id.webview_activity_new_audio_book_play);
        likeLayout1 = findViewById(R.id.ll_activity_new_audio_book_play_like_1);
        likeLayout2 = findViewById(R.id.ll_activity_new_audio_book_play_like_2);
        commentLayout1 = findViewById(R.id.ll_activity_new_audio_book_play_comment_1);
        commentLayout2 = findViewById(R.id.ll_activity_new_audio_book_play_comment_2);
        priceLayout1 = findViewById(R.id.ll_activity_new_audio_book_play_price_1);
        priceLayout2 = findViewById(R.id.ll_activity_new_audio_book_play_price_2);
        likeCountView1 = findViewById(R.id.tv_activity_new_audio_book_play_like_1);
        likeCountView2 = findViewById(R.id.tv_activity_new_audio_book_play_like_2);
        likeIcon1 = findViewById(R.id.iv_activity_new_audio_book_play_like_1);
        likeIcon2 = findViewById(R.id.iv_activity_new_audio_book_play_like_2);
        commentCountView1 = findViewById(R.id.tv_activity_new_audio_book_play_comment_1);
        commentCountView2 = findViewById(R.id.tv_activity_new_audio_book_play_comment_2);
        priceText1 = findViewById(R.id.tv_activity_new_audio_book_play_price_1);
        priceText2 = findViewById(R.id.tv_activity_new_audio_book_play_price_2);
        priceIcon1 = findViewById(R.id.iv_activity_new_audio_book_play_price_1);
        priceIcon2 = findViewById(R.id.iv_activity_new_audio_book_play_price_2);
        currentTimeView = findViewById(R.id.tv_music_now);
        totalTimeView = findViewById(R.id.tv_music_whole);
        backTopButton = findViewById(R.id.iv_activity_new_audio_book_back_top);
        controlBoardShadow = findViewById(R.id.iv_activity_new_audio_book_control_board_shadow);
        addShelfLayout1 = findViewById(R.id.ll_activity_new_audio_book_play_add_to_shelf_1);
        addShelfLayout2 = findViewById(R.id.ll_activity_new_audio_book_play_add_to_shelf_2);
        addShelfIcon1 = findViewById(R.id.iv_activity_new_audio_book_play_add_to_shelf_1);
        addShelfIcon2 = findViewById(R.id.iv_activity_new_audio_book_play_add_to_shelf_2);
        addShelfText1 = findViewById(R.id.tv_activity_new_audio_book_play_add_to_shelf_1);
        addShelfText2 = findViewById(R.id.tv_activity_new_audio_book_play_comment_add_to_shelf_2);
        seekBar = findViewById(R.id.skbar_music);
        loadingView = findViewById(R.id.pb_music_deatils_loading);


        // setStatusBarColor needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }

        setStatusBarTransparent();
        titleBar.showTransparentMode();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) boardLayout.getLayoutParams();
                // Board height is the screen height less 146 dp and the navigation bar if present;
                // extra is what remains past 480 dp and picks the margins. Example at 3 px per dp
                // on a 2,000 px screen without a navigation bar: board 2,000 - 438 = 1,562, extra
                // 1,562 - 1,440 = 122, above 40 dp (120) but not 60 dp (180), so the margins
                // become 40 dp and 50 dp.
                int boardHeight = DisplayUtil.getScreenHeight() - ByteUnitUtil.dpToPx(146)
                        - (hasNavigationBar(getActivity()) ? ScreenUtils.getNavigationBarHeight() : 0);
                layoutParams.height = boardHeight;
                boardLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
                int extra = layoutParams.height - ByteUnitUtil.dpToPx(480);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) operationLayout.getLayoutParams();
                if (extra > ByteUnitUtil.dpToPx(100)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(75);
                    params2.topMargin = ByteUnitUtil.dpToPx(85);
                } else if (extra > ByteUnitUtil.dpToPx(80)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(65);
                    params2.topMargin = ByteUnitUtil.dpToPx(75);
                } else if (extra > ByteUnitUtil.dpToPx(60)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(50);
                    params2.topMargin = ByteUnitUtil.dpToPx(60);
                } else if (extra > ByteUnitUtil.dpToPx(40)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(40);
                    params2.topMargin = ByteUnitUtil.dpToPx(50);
                } else if (extra > ByteUnitUtil.dpToPx(20)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(40);
                    params2.topMargin = ByteUnitUtil.dpToPx(30);
                } else if (extra > ByteUnitUtil.dpToPx(10)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(20);
                    params2.topMargin = ByteUnitUtil.dpToPx(30);
                } else if (extra < -ByteUnitUtil.dpToPx(80)) {
                    // Negative branches run from most negative, so a shortfall beyond 80 dp lands
                    // here and never in the milder branches below.
                    params1.topMargin = ByteUnitUtil.dpToPx(10);
                    params2.topMargin = ByteUnitUtil.dpToPx(10);

                    // Integer math shrinks the cover to two thirds; e.g. 540 px becomes 540 / 3 *
                    // 2 = 360.
                    params1.width = params1.width / 3 * 2;
                    params1.height = params1.height / 3 * 2;
                } else if (extra < -ByteUnitUtil.dpToPx(40)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(10);
                    params2.topMargin = ByteUnitUtil.dpToPx(10);
                } else if (extra < -ByteUnitUtil.dpToPx(20)) {
                    params1.topMargin = ByteUnitUtil.dpToPx(10);
                    params2.topMargin = ByteUnitUtil.dpToPx(20);
                } else if (extra < 0) {
                    params1.topMargin = ByteUnitUtil.dpToPx(10);
                    params2.topMargin = ByteUnitUtil.dpToPx(30);
                }
                // For extra from 0 to 10 dp no branch matched, so the params go back unchanged.
                coverLayout.setLayoutParams(params1);
                operationLayout.setLayoutParams(params2);
            }
        }, 300);

    }

    /**
     * Every button routes to onClick; the scroll, seek and title bar listeners are set up below.
     */
    private void initListeners() {
        timingLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        back15Button.setOnClickListener(this);
        forward15Button.setOnClickListener(this);
        commentLayout1.setOnClickListener(this);
        commentLayout2.setOnClickListener(this);
        likeLayout1.setOnClickListener(this);
        likeLayout2.setOnClickListener(this);
        priceLayout1.setOnClickListener(this);
        priceLayout2.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        addShelfLayout1.setOnClickListener(this);
        addShelfLayout2.setOnClickListener(this);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Per-listener flag so the board background changes once per crossing of scrollY 0
            // instead of on every scroll event.
            boolean isBackgroundApplied = false;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动偏移量
                int deltaY = scrollY - oldScrollY;
                // Each switch needs both a scroll direction and a trigger state, and
                // isTitleBarShown makes it run once: scrolling down past the trigger shows the
                // rounded title, horizontal bar and back-to-top button; scrolling up until the
                // trigger is fully visible restores the transparent mode and the vertical bar.
                if (deltaY > 0 && isViewHidden(titleBarTrigger) && !isTitleBarShown) {
                    titleBar.showRoundRectMode();
                    bottomVerticalLayout.setVisibility(View.GONE);
                    bottomHorizontalLayout.setVisibility(View.VISIBLE);
                    isTitleBarShown = true;
                    backTopButton.setVisibility(View.VISIBLE);
                }
                if (deltaY < 0 && !isViewHidden(titleBarTrigger) && isTitleBarShown) {
                    titleBar.showTransparentMode();
                    bottomVerticalLayout.setVisibility(View.VISIBLE);
                    bottomHorizontalLayout.setVisibility(View.GONE);
                    setStatusBarTransparent();
                    isTitleBarShown = false;

                    backTopButton.setVisibility(View.GONE);
                }

                if (scrollY > 0) {
                    if (!isBackgroundApplied) {
                        controlBoardShadow.setBackground(getResources().getDrawable(R.drawable
                                .icon_round_rect_bg_for_audio_book_title_bar));
                        boardLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        isBackgroundApplied = true;
                    }
                } else {
                    if (isBackgroundApplied) {
                        controlBoardShadow.setBackground(null);
                        boardLayout.setBackgroundColor(getResources().getColor(R.color.color_77abee));
                        isBackgroundApplied = false;
                    }
                }
            }
        });

        // Progress is read as a percentage. While dragging only the label previews the target,
        // e.g. 25 on a 600,000 ms track shows 150,000 ms; the player seeks only when the thumb is
        // released. At 100 the label copies the total-time text.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 100) {
                    currentTimeView.setText(totalTimeView.getText().toString());
                    return;
                }

                if (fromUser) {
                    if (currentMusic != null && currentMusic.wholeDuration > 0) {
                        long currentSeekPosition = currentMusic.wholeDuration * seekBar.getProgress() / 100;
                        showPlayPosition(currentSeekPosition);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting the flag on touch also drops zero reports from the player while the
                // thumb is held.
                isTrackingTouch = true;

                //标志
                skipZeroProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Flag set before seeking so any zero progress reported during the seek is
                // dropped.
                isTrackingTouch = false;
                //标志
                skipZeroProgress = true;
                MusicPlayerManager.seekToProgress(seekBar.getProgress());
                MusicPlayerManager.seekToProgress(seekBar.getProgress(), true);
            }
        });

        titleBar.setBarListener(new NewAudioBookTitleBarLayout.TitleBarListener() {
            @Override
            public void onShareClick() {
                shareArticle();
            }

            @Override
            public void onPlayClick() {
                togglePlay();
            }

            @Override
            public void onBackClick() {
                onSafeBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Bottom bar entries come in pairs, one id per bar copy, and each pair shares a case.
        switch (v.getId()) {
            case R.id.iv_activity_new_audio_book_back_top:
                scrollView.scrollTo(0, 0);
                break;
            case R.id.iv_activity_new_audio_book_play_back_15:  //快退15秒
                seekBackward();
                break;
            case R.id.iv_activity_new_audio_book_play_forward_15:    //快进15秒
                seekForward();
                break;
            case R.id.ll_activity_new_audio_book_play_add_to_shelf_1:
            case R.id.ll_activity_new_audio_book_play_add_to_shelf_2:
                toggleAddToShelf();
                break;
            case R.id.iv_activity_new_audio_book_play_play:     //播放
                togglePlay();
                break;
            case R.id.iv_activity_new_audio_book_play_pre:      //上一个
                playPrevious();
                break;
            case R.id.iv_activity_new_audio_book_play_next:     //下一个
                playNext();
                break;
            case R.id.ll_activity_new_audio_book_play_speed:    //倍速选择
                showSpeedDialog();
                break;
            case R.id.ll_activity_new_audio_book_play_timing:   //定时关闭 ----------------
                showTimerDialog();
                break;
            case R.id.ll_activity_new_audio_book_play_download:
                if (bookDetail == null) {
                    return;
                }
                // An unpurchased limited-free book cannot be downloaded even though its chapters
                // are playable.
                if (!bookDetail.isPurchase && bookDetail.restrictionStatus) {
                    ToastUtil.show(this.getActivity(), "限免书籍，暂不支持下载");
                    return;
                }
                showDownloadDialog();
                break;
            case R.id.ll_activity_new_audio_book_play_catalog:  //目录 ----------------
                showCatalogDialog();
                break;
            case R.id.ll_activity_new_audio_book_play_comment_1:
            case R.id.ll_activity_new_audio_book_play_comment_2:
                if (bookDetail == null) {
                    return;
                }
                //  判断是否登录，跳转到评论列表
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }

                // Buyers open the comment list normally; others open it with the flag set and a
                // message saying they must buy before commenting.
                if (bookDetail.isPurchase) {
                    CommentDetailActivity.launch(getActivity(), String.valueOf(bookDetail.lessonId), "4");
                } else {
                    CommentDetailActivity.launch(getActivity(), String.valueOf(bookDetail.lessonId), "4",
                            true, "购买体验有声书后，才能发表评论~");
                }
                break;
            case R.id.ll_activity_new_audio_book_play_like_1:
            case R.id.ll_activity_new_audio_book_play_like_2:
                toggleLike();
                break;
            case R.id.ll_activity_new_audio_book_play_price_1:
            case R.id.ll_activity_new_audio_book_play_price_2:
                // The price entry opens checkout only for an unpurchased book that is not
                // limited-free, and only after login.
                if (bookDetail == null || bookDetail.isPurchase || bookDetail.restrictionStatus) {
                    return;
                }
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                LessonInfoBean lessonInfoBean = new LessonInfoBean();
                lessonInfoBean.title = bookDetail.title;
                lessonInfoBean.desc = "";
                lessonInfoBean.image = bookDetail.imgUrl;
                lessonInfoBean.imageInList = bookDetail.imgUrl;
                lessonInfoBean.price = bookDetail.lessonPrice;
                lessonInfoBean.lessonId = String.valueOf(bookDetail.lessonId);
                lessonInfoBean.setProductType("10");
                CheckoutActivity.launch(getActivity(), lessonInfoBean, null);
                break;
            default:
                break;
        }
    }

    /**
     * Pushes musicList to the manager, then picks a path by comparing the manager's chapter with
     * historyArticleId from the launch. Same chapter: the index is aligned, playback resumed only
     * if paused, and the arrows disabled at the ends. Different chapter: stop, move and play from
     * the new index. An index outside musicList, e.g. -1 or musicList.size(), returns before the
     * manager is touched.
     */
    public void setPlayIndex(int index) {
        currentMusic = MusicPlayerManager.getCurrentMusic();
        if (musicList == null || index < 0 || index >= musicList.size()) {
            Logger.debug("NewAudioBookPalyActivit", "music list null or index error:" + index + "," + musicList);
            return;
        }

        MusicModel currentPlayModel = MusicPlayerManager.getCurrentMusic();
        MusicPlayerManager.setMusicList(musicList);      //把列表先传入
        if (currentPlayModel != null && !TextUtils.isEmpty(currentPlayModel.articleId) &&
                TextUtils.equals(historyArticleId, currentPlayModel.articleId)) {
            //切换一样的歌曲
            boolean isPlaying = MusicPlayerManager.isPlaying();
            MusicPlayerManager.setPlayIndex(index);
            if (!isPlaying) {
                MusicPlayerManager.play();
            }

            // Next is disabled at the last item only when the play list covers the whole catalog;
            // otherwise it stays enabled because playNext leads to checkout there.
            if (musicList != null && musicList.size() > 0 && catalogList != null) {
                if (musicList.indexOf(currentMusic) == 0) {
                    preButton.setImageResource(R.drawable.select_new_audio_book_play_back_disable);
                }
                if (musicList.indexOf(currentMusic) == musicList.size() - 1) {
                    if (musicList.size() >= catalogList.size()) {
                        nextButton.setImageResource(R.drawable.select_new_audio_book_play_forward_disable);
                    }
                }
            }
        } else {
            //播放另一首歌
            MusicPlayerManager.stop();
            MusicPlayerManager.setPlayIndex(index);
            MusicPlayerManager.play();
        }
    }

    /**
     * 定时回调
     */
    private TimesUpListener timesUpListener = new TimesUpListener() {
        @Override
        public void onTimesUp() {
            // Resets the timer choices so the dialog opens on the "off" entry after a timer has
            // fired.
            resetTimerItems();
        }
    };

    /**
     * 缓冲监听
     */
    private BufferingListener bufferingListener = new BufferingListener() {
        @Override
        public void onBuffering() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void bufferingIsOver() {
            loadingView.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Same reset when the manager fires its finish callback.
     */
    MusicPlayerManager.FinishThisListener finishThisListener = new MusicPlayerManager.FinishThisListener() {
        @Override
        public void onFinishThis() {
            resetTimerItems();
        }
    };

    /**
     * 显示定时器弹框
     */
    private void showTimerDialog() {
        // timerItems is built once and reused, so the checked entry carries over between openings
        // until one of the timer listeners resets it. The dialog shares its fragment tag with the
        // other player dialogs.
        initTimerItems();
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        MusicTimerDialogFragment musicTimerDialogFragment = new MusicTimerDialogFragment();
        //初始化定时器的项
        musicTimerDialogFragment.setTimerItems(timerItems);
        musicTimerDialogFragment.setOnTimerChangeListener(new MusicTimerDialogFragment.OnTimerChangeListener() {
            @Override
            public void onTimerChange(long time) {
                MusicPlayerManager.setTimer(time);
            }
        });
        ft.add(musicTimerDialogFragment, "fragment_music_dialog");
        ft.commitAllowingStateLoss();
    }

    private void initTimerItems() {
        if (timerItems == null) {
            timerItems = new ArrayList<>();
            // The third argument is stored as minute but holds milliseconds, e.g. 10 minutes is
            // 1000 * 60 * 10 = 600,000; the first two entries carry 0 and -1.
            timerItems.add(new MusicTimerItem("不开启定时关闭功能", true, 0));
            timerItems.add(new MusicTimerItem("播完本集", false, -1));
            timerItems.add(new MusicTimerItem("10分钟", false, 1000 * 60 * 10));
            timerItems.add(new MusicTimerItem("20分钟", false, 1000 * 60 * 20));
            timerItems.add(new MusicTimerItem("30分钟", false, 1000 * 60 * 30));
            timerItems.add(new MusicTimerItem("60分钟", false, 1000 * 60 * 60));
            timerItems.add(new MusicTimerItem("90分钟", false, 1000 * 60 * 90));

            // Playing to the end of the album selects the second entry. Otherwise a non-zero timer
            // unchecks the first entry and checks the entry equal to it; if none is equal, no
            // entry stays checked.
            if (MusicPlayerManager.isPlayToEndOfAlbum()) {   //设置播放到专辑尾定时关闭时不用再去操作别的item
                resetTimerItems();
                timerItems.get(0).checked = false;
                timerItems.get(1).checked = true;
            } else {
                long timerDuration = MusicPlayerManager.getTimerDuration();
                if (timerDuration != 0) {
                    timerItems.get(0).checked = false;
                    for (int i = 1; i < timerItems.size(); i++) {
                        MusicTimerItem timerItem = timerItems.get(i);
                        if (timerItem.minute == timerDuration) {
                            timerItem.checked = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示倍速弹框
     */
    private void showSpeedDialog() {
        // Rapid repeat taps are dropped so only one speed dialog is added.
        if (ClickThrottle.isFastClick()) { //过滤快速点击
            return;
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        MusicSpeedDialogFragment musicSpeedDialogFragment = new MusicSpeedDialogFragment();
        // The dialog gets the same list this screen keeps, so the selection made there persists
        // across openings.
        musicSpeedDialogFragment.setSpeedItems(speedItems);
        musicSpeedDialogFragment.setOnSpeedChangeListener(new MusicSpeedDialogFragment.OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(MusicSpeedItem speedItem) {
                if (speedIcon != null) {
                    // One drawable per listed speed, matched by exact float equality; any other
                    // speed leaves the icon unchanged but still shows the toast.
                    if (speedItem.speed == 0.75f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_075x);
                    } else if (speedItem.speed == 1.0f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_1x);
                    } else if (speedItem.speed == 1.25f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_125x);
                    } else if (speedItem.speed == 1.5f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_15x);
                    } else if (speedItem.speed == 2.0f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_2x);
                    }
                    ToastUtils.show("已设为" + speedItem.speed + "倍速播放");
                }
                selectedSpeed = speedItem;
            }
        });
        ft.add(musicSpeedDialogFragment, "fragment_music_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Built once with 1x checked. A player speed of 0 is treated like 1x; any other value unchecks
     * 1x and checks the equal entry, and if none is equal, e.g. 1.75, no entry is checked.
     */
    private void initSpeedItems() {
        if (speedItems == null) {
            speedItems = new ArrayList<>();
            speedItems.add(new MusicSpeedItem("0.75倍速", false, 0.75f));
            speedItems.add(new MusicSpeedItem("1倍速", true, 1f));
            speedItems.add(new MusicSpeedItem("1.25倍速", false, 1.25f));
            speedItems.add(new MusicSpeedItem("1.5倍速", false, 1.5f));
            speedItems.add(new MusicSpeedItem("2倍速", false, 2f));

            float currentSpeed = MusicPlayerManager.getSpeed();
            if (currentSpeed != 1.0f && currentSpeed != 0.0f) {
                speedItems.get(1).checked = false;
                for (int i = 0; i < speedItems.size(); i++) {
                    MusicSpeedItem speedItem = speedItems.get(i);
                    if (currentSpeed == speedItem.speed) {
                        speedItem.checked = true;
                        break;
                    }
                }
                if (speedIcon != null) {
                    if (currentSpeed == 0.75f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_075x);
                    } else if (currentSpeed == 1.0f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_1x);
                    } else if (currentSpeed == 1.25f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_125x);
                    } else if (currentSpeed == 1.5f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_15x);
                    } else if (currentSpeed == 2.0f) {
                        speedIcon.setImageResource(R.drawable.icon_new_audio_book_speed_2x);
                    }
                }
            }
        }
    }

    /**
     * Needs the current chapter, the play list and book detail. A successful share requests points
     * for the current chapter through BaseShareDialog.
     */
    private void shareArticle() {
        if (currentArticleId == null || musicList == null || bookDetail == null) {
            return;
        }

        MusicModel targetMusic = null;
        // The loop has no break, so if several models share the id, the last one is shared.
        for (MusicModel musicModel : musicList) {
            if (currentArticleId.equals(musicModel.articleId)) {
                targetMusic = musicModel;
            }
        }
        if (targetMusic == null) {
            return;
        }

        String articleName = targetMusic.articleTitle;
        String url = ApiPaths.shareUrl;
        AudioBookShareDialog shareDialog = AudioBookShareDialog.newInstance
                ("晨光有声App:" + articleName, url, bookDetail.imgUrl, bookDetail.desc, bookDetail.desc, "fromAudiobookArticle", currentArticleId);
        shareDialog.setReportTarget("20", currentArticleId);
        shareDialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onResult(final SHARE_MEDIA shareMedia) {
                BaseShareDialog.requestSharePoints(NewAudioBookPlayActivity.this, 5,
                        currentArticleId);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {

            }
        });
        shareDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 显示下载弹窗
     */
    private void showDownloadDialog() {
        // Holds only trial or purchased chapters from the last catalog load, and is empty before
        // the catalog arrives.
        if (articleDetailModels == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(AudiobookDownloadDialogFragment.getInstance(articleDetailModels), "fragment_music_dialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示目录弹框
     */
    private void showCatalogDialog() {
        if (catalogList == null) {
            Logger.debug("NewAudioBookPalyActivit", "cate list is null");
            return;
        }
        if (ClickThrottle.isFastClick()) { //过滤快速点击
            return;
        }

        // Marks each catalog entry as playing when any of its three URLs equals the player's
        // online URL. A null urlOnline throws inside the try and marks the entry not playing; with
        // no current music the flags keep their last values.
        MusicModel currentMusic = MusicPlayerManager.getCurrentMusic();
        if (currentMusic != null) {
            for (CatalogInfo item : catalogList) {
                try {
                    if (currentMusic.urlOnline.equals(item.getUrl()) ||
                            currentMusic.urlOnline.equals(item.getUrlCompressed())
                            || currentMusic.urlOnline.equals(item.getUrlM3u8())) {
                        item.setPlaying(true);
                    } else {
                        item.setPlaying(false);
                    }
                } catch (Exception e) {
                    item.setPlaying(false);
                }
            }
        }

        // The old dialog is dismissed before a new one is built so only one catalog dialog is
        // tracked at a time.
        if (catalogFragment != null) {
            catalogFragment.dismissAllowingStateLoss();
            catalogFragment = null;
        }

        catalogFragment = NewAudioBookCatalogDialogFragment.newInstance(catalogList, true);
        catalogFragment.setListener(catalogListener);

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(catalogFragment, "fragment_music_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * 播放列表中点击的项
     *
     * @param item 点击的项
     */
    private void playCatalogItem(CatalogInfo item) {
        // A playable entry refreshes the detail page, then restarts the player at the model with
        // the same article id; if no model matches, only the detail changes. Any other entry opens
        // checkout with a purchase toast.
        if (item != null && (item.isPurchased() || item.isTry())) {
            fetchArticleDetail(item.getArticleId());
            //刷新音频列表
            if (musicList == null || musicList.size() <= 0) {
                return;
            }
            for (MusicModel model : musicList) {
                if (item.getArticleId().equals(model.articleId)) {
                    MusicPlayerManager.stop();
                    MusicPlayerManager.setPlayIndex(musicList.indexOf(model));
                    MusicPlayerManager.play();
                    return;
                }
            }

        } else {
            //进入购买页面
            LessonInfoBean lessonInfoBean = new LessonInfoBean();
            lessonInfoBean.title = bookDetail.title;
            lessonInfoBean.desc = "";
            lessonInfoBean.image = bookDetail.imgUrl;
            lessonInfoBean.imageInList = bookDetail.imgUrl;
            lessonInfoBean.price = bookDetail.lessonPrice;
            lessonInfoBean.lessonId = String.valueOf(bookDetail.lessonId);
            lessonInfoBean.setProductType("10");

            CheckoutActivity.launch(getActivity(), lessonInfoBean, null);
            ToastUtil.show(this, "请先购买");
        }

    }

    /**
     * 加载文章详情
     */
    private void loadArticle(String articleId) {
        fetchArticleDetail(articleId);
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    /**
     * Taps on nothing or on the current chapter are ignored. The dialog is dismissed first and the
     * play switch is posted through handler, so it runs on a later turn of the main thread instead
     * of inside the dialog's click callback.
     */
    private NewAudioBookCatalogDialogFragment.CatalogListener catalogListener = new NewAudioBookCatalogDialogFragment.CatalogListener() {
        @Override
        public void onItemClick(CatalogInfo catalogInfo, int position) {
            if (catalogInfo == null || catalogInfo.getArticleId().equals(currentArticleId)) {
                return;
            }

            if (catalogFragment != null) {
                catalogFragment.dismiss();
                catalogFragment = null;
            }

            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putParcelable("cataloginfo", catalogInfo);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void onListTouch() {

        }
    };

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * activity; only message 1 is handled, carrying the tapped entry as a parcel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle data = msg.getData();
                if (data != null) {
                    CatalogInfo catalogInfo = data.getParcelable("cataloginfo");
                    if (catalogInfo != null) {
                        playCatalogItem(catalogInfo);
                    }
                }
            }
        }
    };

    /**
     * Login comes first. Removal asks for confirmation and adding does not; both update icons,
     * texts and the flag before the request returns, and the request callbacks restore them on
     * failure.
     */
    private void toggleAddToShelf() {
        if (!UserInfoUtil.isLogin()) {
            WxLoginActivity.launch(getActivity(), false);
            return;
        }

        if (bookDetail == null) {
            return;
        }
        if (bookDetail.addBookRack) {
            new ConfirmDialog(this).showCancelAndConfirm(false, "",
                    "是否将《" + bookDetail.title + "》移出书架",
                    "取消",
                    "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addShelfIcon1.setImageDrawable(getResources().getDrawable(R.drawable
                                    .icon_new_audio_book_play_add_to_book_shelf));
                            addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                                    .icon_new_audio_book_play_add_to_book_shelf));
                            addShelfText1.setText("加入书架");
                            addShelfText2.setText("加入书架");
                            removeFromBookShelf(String.valueOf(bookDetail.lessonId));
                            bookDetail.addBookRack = false;
                        }
                    }
            );

        } else {
            addShelfIcon1.setImageDrawable(getResources().getDrawable(R.drawable
                    .icon_new_audio_book_play_add_to_book_shelf_select));
            addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                    .icon_new_audio_book_play_add_to_book_shelf_select));
            addShelfText1.setText(getString(R.string.ebook_bottom_bar_shelf_added));
            addShelfText2.setText(getString(R.string.ebook_bottom_bar_shelf_added));
            addToBookShelf(String.valueOf(bookDetail.lessonId));
            bookDetail.addBookRack = true;
        }
    }

    /**
     * Optimistic: flag, count and icon change before the server answers and stay changed whatever
     * it returns. The count is parsed from the string on bookDetail, so a non-numeric value throws
     * NumberFormatException. Unliking at 0 leaves the count at 0, and only the visible bar's count
     * text is updated.
     */
    private void toggleLike() {
        if (bookDetail == null) {
            return;
        }
        if (!UserInfoUtil.isLogin()) {
            WxLoginActivity.launch(getActivity(), false);
            return;
        }

        int likeCount = Integer.parseInt(bookDetail.likeCount);
        // "1" is sent for a like and "0" for an unlike.
        String likeType = "0";
        if (bookDetail.isLike) {
            bookDetail.isLike = false;
            if (likeCount > 0) {
                if (bottomVerticalLayout.getVisibility() == View.VISIBLE) {
                    likeCountView1.setText(String.valueOf(--likeCount));
                } else {
                    likeCountView2.setText(String.valueOf(--likeCount));
                }
            }
            likeType = "0";
        } else {
            if (bottomVerticalLayout.getVisibility() == View.VISIBLE) {
                likeCountView1.setText(String.valueOf(++likeCount));
            } else {
                likeCountView2.setText(String.valueOf(++likeCount));
            }
            bookDetail.isLike = true;
            likeType = "1";
        }

        animateLikeIcon(bookDetail.isLike);

        // The event carries the count now shown. Example: liking at 5 shows 6, posts 6, then
        // stores "6".
        LikeEvent event = new LikeEvent(Integer.parseInt(likeType), likeCount, (int) bookDetail.lessonId);
        EventBus.getDefault().post(event);
        bookDetail.likeCount = String.valueOf(likeCount);

        Map<String, String> fields = new HashMap<String, String>();
        fields.put("commentId", String.valueOf(bookDetail.lessonId));
        fields.put("likeType", likeType);
        fields.put("likeContentType", "4");
        submitLike(fields);
    }

    /**
     * 提交点赞
     *
     * @param fields 参数
     */
    private void submitLike(Map<String, String> fields) {

        // A null result toasts a network error; a successful one toasts the points message when
        // the server sent one. Nothing is rolled back on failure.
        new LikeTask(getActivity(),
                new TaskListener3() {
                    @Override
                    public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                        handleLikeResult(taskListener, (LikeActionResult) o, e);
                    }

                    public void handleLikeResult(TaskListener<LikeActionResult> taskListener,
                                                 LikeActionResult result, Exception exception) {
                        if (result == null) {
                            ToastUtil.show(getActivity(), "网络连接错误");
                            return;
                        }
                        if (result.isSuccess()) {
                            if (result.data != null) {
                                if (result.data.information != null) {
                                    String message = result.data.information.obtainPointsMessage;
                                    if (message != null && !TextUtils.isEmpty(message)) {
                                        ToastUtil.show(getActivity(), message);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener taskListener) {

                    }

                    @Override
                    public void onTaskFailure(String s) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, LikeActionResult.class, fields)
                .execute();
    }

    /**
     * 点赞动画
     *
     * @param liked 点赞
     */
    private void animateLikeIcon(final boolean liked) {
        // Cancelling the previous set fires its end listener, so the image it was heading for is
        // applied before the new animation starts. The new set scales the icon in the visible bar
        // from 0.2 to full size and swaps both bars' images when it ends.
        if (likeAnimatorSet != null) {
            likeAnimatorSet.cancel();
        }
        likeAnimatorSet = new AnimatorSet();

        //图标显示动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(likeIcon1, "scaleX", 0.2f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(likeIcon1, "scaleY", 0.2f, 1.0f);
        if (bottomHorizontalLayout.getVisibility() == View.VISIBLE) {
            animator1 = ObjectAnimator.ofFloat(likeIcon2, "scaleX", 0.2f, 1.0f);
            animator2 = ObjectAnimator.ofFloat(likeIcon2, "scaleY", 0.2f, 1.0f);
        }

        //插值
        animator1.setInterpolator(overshootInterpolator);
        animator2.setInterpolator(overshootInterpolator);

        likeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                likeIcon1.setImageResource(liked ? R.drawable.icon_public_like_new : R.drawable
                        .icon_new_audio_book_play_like);
                likeIcon2.setImageResource(liked ? R.drawable.icon_public_like_new : R.drawable
                        .icon_new_audio_book_play_like);
            }
        });

        likeAnimatorSet.playTogether(animator1, animator2);
        likeAnimatorSet.start();
    }

    /**
     * Returns false only when the view's visible rectangle covers its full measured size; any
     * clipping, or no visible area at all, returns true. Example: a 10 px trigger with 4 px
     * scrolled off shows 6 px, so it counts as hidden.
     */
    public boolean isViewHidden(View view) {
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        boolean visible = view.getGlobalVisibleRect(visibleRect);
        if (visible && visibleRect.width() >= view.getMeasuredWidth() && visibleRect.height() >= view.getMeasuredHeight
                ()) {
            return !visible;
        } else {
            return true;
        }
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    /**
     * Lets the base helper adjust for the status bar, then clears its color; both steps need API
     * 21.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.adjustStatusBar();
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 切换音频后刷新播放状态和上一首、下一首按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicChangeEvent event) {
        //标志
        skipZeroProgress = false;

        if (event != null && event.music != null) {
            Logger.debug("NewAudioBookPalyActivit", " onMusicChangeEvent ");
            currentMusic = event.music;
            refreshPlayerState();
        }

        // Both arrows are reset to enabled, then disabled by position with the same rules as
        // setPlayIndex; this runs even when the event carries no music.
        preButton.setImageResource(R.drawable.select_new_audio_book_play_back);
        nextButton.setImageResource(R.drawable.select_new_audio_book_play_forward);

        if (musicList != null && musicList.size() > 0 && catalogList != null) {
            if (musicList.indexOf(currentMusic) == 0) {
                preButton.setImageResource(R.drawable.select_new_audio_book_play_back_disable);
            }
            if (musicList.indexOf(currentMusic) == musicList.size() - 1) {
                if (musicList.size() >= catalogList.size()) {
                    nextButton.setImageResource(R.drawable.select_new_audio_book_play_forward_disable);
                }
            }
        }
    }

    /**
     * Reloads the detail page for the chapter id carried by the status event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(MusicStatusEvent event) {
        if (event != null) {
            Logger.debug("NewAudioBookPalyActivit", "onMusic StatusEvent:" + event.articleId);
            fetchArticleDetail(event.articleId);
        }
    }

    /**
     * 定时结束重置
     */
    private void resetTimerItems() {
        // Checks the "off" entry and unchecks the rest; does nothing before the list is first
        // built.
        if (timerItems == null || timerItems.size() < 1) {
            return;
        }

        timerItems.get(0).checked = true;  //选中不定时关闭
        for (int i = 1; i < timerItems.size(); i++) {  //其他项全部取消选中
            timerItems.get(i).checked = false;
        }
    }

    /**
     * onInitMusic runs for each chapter the player starts: it is where currentArticleId, the
     * title, the catalog dialog's playing state and the detail page follow the player, and where
     * play traces are recorded.
     */
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPlayStart() {
            Logger.info("NewAudioBookPalyActivit", "start playing");
        }

        @Override
        public void onPlayPause() {
            Logger.info("NewAudioBookPalyActivit", "pause playing");
        }

        @Override
        public void onInitMusic(MusicModel musicModel) {
            Logger.info("NewAudioBookPalyActivit", "on music inited," + musicModel.articleId + "," +
                    musicModel.articleTitle + "," + PlayUtils.getCachedPlayUrl(musicModel));
            currentArticleId = musicModel.articleId;
            titleBar.setTitle(musicModel.articleTitle);  //标题设置

            //目录弹窗音频列表状态
            if (catalogFragment != null) {
                catalogFragment.updatePlayingState(musicModel);
            }

            loadArticle(musicModel.articleId);

            TraceRecorder.getInstance(getApplicationContext()).recordPlay(
                    String.valueOf(UserInfoUtil.getUserId()), "audiobook", bookId, currentArticleId);
            TraceRecorder.getInstance(getApplicationContext()).recordEvent("2", bookId, currentArticleId);
        }

        // Zero reports are dropped while a seek or drag is pending; any other report clears the
        // flag. The model's progress is stored even during a drag, only the thumb is held still.
        @Override
        public void onUpdatePlayProgress(int progress) {
            //跳过0
            if (progress == 0 && skipZeroProgress) {
                return;
            }
            skipZeroProgress = false;

            if (!isTrackingTouch) {
                seekBar.setProgress(progress);
            }
            if (currentMusic != null) {
                currentMusic.currentProgress = progress;
            }
        }

        @Override
        public void onUpdatePlayPosition(long progress) {
            showPlayPosition(progress);
        }

        // Zero or negative durations are ignored so an unknown length never replaces a known one;
        // the text is set only when the formatted value differs.
        @Override
        public void onUpdateAudioDuration(long progress) {
            if (currentMusic != null && progress > 0) {
                currentMusic.wholeDuration = progress;
                String duration = DurationFormatter.format(progress);
                if (!duration.equals(totalTimeView.getText().toString())) {
                    totalTimeView.setText(duration);
                }
            }
        }


        @Override
        public void onUpdateBufferProgress(int bufferProgress) {
            // Values above 95 are raised to 100 so a nearly fully buffered track fills the bar,
            // e.g. 97 shows as 100.
            if (bufferProgress > 95) {
                bufferProgress = 100;
            }
            seekBar.setSecondaryProgress(bufferProgress);
        }
    };

    /**
     * Detaches what onCreate attached: each player listener is removed and nulled, for
     * finishThisListener the manager is released instead, EventBus is unregistered, and the static
     * download list is emptied for the next launch.
     */
    @Override
    protected void onDestroy() {
        Logger.info("NewAudioBookPalyActivit", "new audio book paly activity destroyed");
        if (webView != null) {
            webView.destroy();
        }

        if (playStateListener != null) {
            MusicPlayerManager.removePlayStateListener(playStateListener);
            playStateListener = null;
        }
        if (timesUpListener != null) {
            MusicPlayerManager.getInstance().removeOnTimesUpListener(timesUpListener);
            timesUpListener = null;
        }
        if (bufferingListener != null) {
            MusicPlayerManager.getInstance().removeOnMusicStatusListener(bufferingListener);
            bufferingListener = null;
        }
        if (finishThisListener != null) {
            MusicPlayerManager.getInstance().release();
            finishThisListener = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (downloadModels != null) {
            downloadModels.clear();
        }

        super.onDestroy();
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_audio_book_paly;
    }

    /**
     * Every activity result is also passed on to ShareManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Looks for a decor-view child whose id resource name is navigationBarBackground and returns
     * false when none matches.
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                String packageName = parent.getChildAt(i).getContext().getPackageName();
                // Children with id -1 are skipped because getResourceEntryName throws for an id
                // that is not a resource.
                if (parent.getChildAt(i).getId() != -1) {
                    String resourceEntryName = activity.getResources().getResourceEntryName
                            (parent.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 从书架移除文章
     *
     * @param bookId 商品Id
     */
    private void removeFromBookShelf(String bookId) {
        // On failure the added state is restored in the flag, icons and texts with an error toast;
        // on success the shelf change and status events are posted.
        new RemoveBookRackTask(this, new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object result, Exception exception) {
                handleRemoveResult(taskListener, (HttpResult) result, exception);
            }

            public void handleRemoveResult(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                if (result == null || !result.isSuccess()) {
                    ToastUtil.show(NewAudioBookPlayActivity.this, "网连接接错误");
                    bookDetail.addBookRack = true;
                    addShelfIcon1.setImageDrawable(getResources().getDrawable(R.drawable
                            .icon_new_audio_book_play_add_to_book_shelf_select));
                    addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                            .icon_new_audio_book_play_add_to_book_shelf_select));
                    addShelfText1.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                    addShelfText2.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                } else {
                    ToastUtil.show(NewAudioBookPlayActivity.this, "已移出书架");
                    EventBus.getDefault().post(new BookShelfChangeEvent(2));
                    EventBus.getDefault().post(new AudioBookShelfStatusEvent(bookDetail.lessonId, false));
                }
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onCancel() {

            }
        }, HttpResult.class, bookId,"1").execute();
    }

    /**
     * Mirror of removeFromBookShelf: failure puts back the not-added state, success posts the same
     * two events with true.
     */
    private void addToBookShelf(String bookId) {
        new AddBookRackTask(this, new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object result, Exception exception) {
                handleAddResult(taskListener, (HttpResult) result, exception);
            }

            public void handleAddResult(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                if (result == null || !result.isSuccess()) {
                    ToastUtil.show(NewAudioBookPlayActivity.this, "网络连接错误");
                    bookDetail.addBookRack = false;
                    addShelfIcon1.setImageDrawable(getResources().getDrawable(R.drawable
                            .icon_new_audio_book_play_add_to_book_shelf));
                    addShelfIcon2.setImageDrawable(getResources().getDrawable(R.drawable
                            .icon_new_audio_book_play_add_to_book_shelf));
                    addShelfText1.setText("加入书架");
                    addShelfText2.setText("加入书架");
                } else {
                    ToastUtil.show(NewAudioBookPlayActivity.this, R.string.ebook_shelf_added);
                    EventBus.getDefault().post(new BookShelfChangeEvent(2));
                    EventBus.getDefault().post(new AudioBookShelfStatusEvent(bookDetail.lessonId, true));
                }
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onCancel() {

            }
        }, HttpResult.class, bookId,"1").execute();
    }
}
