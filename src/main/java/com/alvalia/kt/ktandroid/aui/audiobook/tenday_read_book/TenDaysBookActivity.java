/*
 * Runs the screen for a ten-day reading book: an article page in a web view, a console sheet under
 * it, a catalog drawer at the side, audio playback and daily check-ins. onCreate reads the intent
 * extras, binds views and wires listeners. Offline, it only looks up the downloaded model for the
 * requested article and shows that article's name in the empty view. Online, loadData runs the
 * detail and catalog tasks together, fills the console, builds the catalog fragment and starts the
 * player. Each article shown goes through loadArticle, which switches the page mode, sets
 * currentArticleId, attempts a check-in, then fetches the article detail and its HTML. EventBus
 * events (music change, console commands, login) lead back into these same methods, and
 * isDrawerClosed is shared by the drawer and sheet callbacks to decide when the status bar
 * switches.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.audioplayer.PlayerShareHelper;
import com.alvalia.kt.ktandroid.aui.audiobook.catalog.CatalogFragment;
import com.alvalia.kt.ktandroid.aui.audiobook.console.ConsoleSheetBehavior;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console.TendayBookConsoleLayout;
import com.alvalia.kt.ktandroid.aui.download.dialog.CourseOrTenbookDownloadDialogFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent;
import com.alvalia.kt.ktandroid.eventbean.AudiobookDownloadCommandEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.PunchTodayEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.audiobook.articledetail.GetAudioBookArticleDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.articledetail.GetAudioBookArticleDetailTask;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.catalog.TenDayBookCatalogResult;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.catalog.TenDayBookCatlogTask;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.checkin.TenDayBookCheckInResult;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.checkin.TenDayBookCheckInTask;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail.GetTenDayBookDetailTask;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail.SafeTenDayBookDetail;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail.TenDayBookDetailResult;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.audiobook.AudioBookArticleEmptyView;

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

/**
 * Also handles clicks for the back icon, the drawer switch and the drawer close icon, all
 * dispatched by view id in onClick.
 */
public class TenDaysBookActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. Both launch helpers write the book id and history article id;
     * launchProcess adds PLAY_PROCESS and launch adds the download models. onCreate reads these
     * along with FLAG_FROM_COMMENT.
     */
    public static final String FLAG_BOOK_ID = "BOOK_ID";
    public static final String FLAG_HISTORY_ID = "HISTORY_ARTICLE_ID";
    public static final String FLAG_FROM_COMMENT = "FROM_COMMENT";
    public static final String PLAY_PROCESS = "PLAY_PROCESS";
    public static final String FLAG_DOWNLOAD_MODELS = "FLAG_DOWNLOAD_MODEL";
    public static final String FLAG_PERIOD_ID = "FLAG_PERIOD_ID";

    /**
     * Found in bindViews; llDrawerParent and audioBookLayout are then handed to
     * CoverSizeHelper.adjustCoverLayout in onCreate.
     */
    private RelativeLayout rlDrawerParent;
    private LinearLayout llDrawerParent;
    @BindView(R.id.iv_back)
    ImageView backIV;
    /**
     * bindViews assigns this again with findViewById on the same id, after ButterKnife.bind has
     * run in onCreate.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.iv_drawer_switch)
    ImageView drawerSwitch;     //查看目录小图标
    private RelativeLayout audioBookLayout;
    @BindView(R.id.activity_audio_book_console)
    TendayBookConsoleLayout consoleLayout;      //底部课程详情、目录、下载等
    /**
     * Built in bindViews from nestedScrollView, so bindViews must run before initListeners and the
     * drawer and catalog callbacks that call setState.
     */
    private ConsoleSheetBehavior sheetBehavior; //课程详情、目录、下载等界面折叠展开
    private ImageView drawerCloseIV;    //关闭目录的叉号
    /**
     * Only set and committed inside setupCatalogFragment; each call begins a new transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private CatalogFragment catalogFragment;        //抽屉内的目录
    @BindView(R.id.view_transition)
    View viewTransition;        //目录抽屉滑动过去渐变黑色
    @BindView(R.id.empty_view)
    AudioBookArticleEmptyView emptyView;    //加载失败图片
    @BindView(R.id.activity_audio_book_frame_content)
    FrameLayout flContent;
    @BindView(R.id.web_view)
    LocalWebView webView;       //课程主体内容
    @BindView(R.id.activity_audio_book_nest_scroll)
    NestedScrollView nestedScrollView;

    /**
     * Sent as tenBookId to both load tasks, as periodId in the check-in, and stored as lessonId on
     * each downloadable model.
     */
    private String bookId;      //十日读书籍id
    /**
     * When non-null, the back icon calls onSafeBack and setupPlayer opens this article. When null,
     * the screen stays in detail mode.
     */
    private String historyArticleId;    //当前文章Id
    private boolean fromComment;
    /**
     * Defaults to 0 when the extra is absent. A value below 1 lets setupPlayer keep an
     * already-playing copy of the same article running.
     */
    private int playProcess;
    /**
     * Only present when started through launch; used offline to find the article name to show.
     */
    private ArrayList<DownloadModel> downloadModels;

    /**
     * Set only when the detail task returns safety data; it is also used as the poster source for
     * download models.
     */
    private SafeTenDayBookDetail safeDetail;
    private TenDayBookCatalogResult.TenBookInfoBean tenBookInfo;
    private List<CatalogInfo> catalogList;
    private List<ArticleDetailModel> articleModels = new ArrayList<>();
    /**
     * Set by loadArticle before punchCheckIn, which matches catalog entries against it; onShare
     * matches against it as well.
     */
    private String currentArticleId;
    /**
     * Stored by setPageMode and set directly to 2 by setupPlayer. The back icon reads it to decide
     * whether to return to detail mode.
     */
    private int pageMode = 1;                   //1-课程详情，2-加载文章
    /**
     * After the first load that returns a catalog, later loads update the existing fragment
     * instead of adding another one.
     */
    boolean hasCatalogLoaded = false;           //目录是否已经加载
    /**
     * True after restoreStatusBar and false after setTransparentStatusBar. The drawer and sheet
     * callbacks read it, so each status bar switch happens once rather than on every slide event.
     */
    private boolean isDrawerClosed = true;      //课程划开的目录是否已关闭
    /**
     * Recomputed from scratch on each check-in pass as the number of catalog entries whose
     * punchType is non-zero.
     */
    private int finishedCount = 0;              //十日读书打卡成功数
    /**
     * Seeded from the catalog's selfAllPunchCount and increased by one for each successful
     * check-in.
     */
    private int punchCount = 0;                 //十日读书自己的打卡数

    /**
     * Logs and returns without starting anything if the context is null or either id is empty. A
     * non-Activity Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the
     * flag is added only in that case.
     */
    public static void launchProcess(Context context, String tenDayId, String articleId, int playProcess){
        if(context == null || TextUtils.isEmpty(tenDayId) || TextUtils.isEmpty(articleId)){
            AppLogger.logError("TenDayBookActivity","input is null:" + tenDayId + "," + articleId);
            return;
        }
        Intent intent = new Intent(context,TenDaysBookActivity.class);
        intent.putExtra(FLAG_BOOK_ID,tenDayId);
        intent.putExtra(FLAG_HISTORY_ID,articleId);
        intent.putExtra(PLAY_PROCESS,playProcess);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * downloadModels must really be an ArrayList because it is cast for
     * putParcelableArrayListExtra; the ids are not checked here.
     */
    public static void launch(Context context, String tenDayId,String articleId,List<DownloadModel> downloadModels){
        if(context == null || downloadModels == null){
            return;
        }
        ArrayList<DownloadModel> models = (ArrayList<DownloadModel>) downloadModels;
        Intent intent = new Intent(context,TenDaysBookActivity.class);
        intent.putExtra(FLAG_BOOK_ID,tenDayId);
        intent.putExtra(FLAG_HISTORY_ID,articleId);
        intent.putParcelableArrayListExtra(FLAG_DOWNLOAD_MODELS,models);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays content out behind the status bar; restoreStatusBar then immediately paints the bar
        // white and marks the drawer as closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android大于5.0实现全屏方式
            View decorView = getWindow().getDecorView(); //获取DecorView实例
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; //全屏样式标记位
            decorView.setSystemUiVisibility(option); //设置标记位
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        restoreStatusBar();

        Intent intent = getIntent();
        // Without an extras bundle every field keeps its default, so bookId and historyArticleId
        // stay null.
        if (intent != null && intent.getExtras() != null) {
            bookId = getIntent().getStringExtra(FLAG_BOOK_ID);
            historyArticleId = getIntent().getStringExtra(FLAG_HISTORY_ID);
            fromComment = getIntent().getBooleanExtra(FLAG_FROM_COMMENT, false);
            playProcess = getIntent().getIntExtra(PLAY_PROCESS, 0);
            downloadModels = getIntent().getParcelableArrayListExtra(FLAG_DOWNLOAD_MODELS);
        }

        ButterKnife.bind(this);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bindViews();
        CoverSizeHelper.adjustCoverLayout(llDrawerParent, audioBookLayout);

        initListeners();
        initDrawerListener();

        // Offline there is no loading at all. The screen only finds the download whose articleId
        // equals historyArticleId. For example, models for articles A and B with history B shows
        // B's name; with no match it logs and returns, leaving the layout unchanged.
        if (!NetworkHelper.isNetworkAvailable()) {
            DownloadModel downloadModel = null;
            for (int i = 0; downloadModels != null && i < downloadModels.size(); i++) {
                DownloadModel candidate = downloadModels.get(i);
                if (TextUtils.equals(historyArticleId, candidate.articleId)) {
                    downloadModel = candidate;
                    break;
                }
            }
            if (downloadModel == null) {
                AppLogger.logError("TenDayBookActivity", "no network, cannout found play mode");
                return;
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setArticleNameAndShow(downloadModel.articleName);
        } else {
            loadData();
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tenday_book;
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    /**
     * pageMode always becomes setMode, but the views change only for the pair (2,1) or (1,2).
     * (2,1) hides the web view and empty view, shows flContent, hides the drawer switch and locks
     * the drawer shut. (1,2) shows the switch, unlocks the drawer and shows the web view. Any
     * other pair only stores the mode. loadArticle always passes (1,2).
     */
    private void setPageMode(int mode, int setMode) {
        pageMode = setMode;
        if (setMode == 1 && mode == 2) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.GONE);
            flContent.setVisibility(View.VISIBLE);

            drawerSwitch.setVisibility(View.GONE);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (setMode == 2 && mode == 1) {
            drawerSwitch.setVisibility(View.VISIBLE);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The listener is attached before the commit. commitAllowingStateLoss lets a load that
     * finishes after onSaveInstanceState still add the fragment instead of throwing.
     */
    private void setupCatalogFragment(List<CatalogInfo> catalogList) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        catalogFragment = CatalogFragment.newInstance(catalogList, true);
        fragmentTransaction.add(R.id.catalog_slide_container, catalogFragment, "slide_catalog_fragment");
        catalogFragment.setListener(new CatalogFragment.CatalogListener() {
            @Override
            public void onCatalogClick(CatalogInfo item, int position) {
                onCatalogItemClick(item, position);
            }

            @Override
            public void onListTouched() {
                // Touching the catalog list puts the sheet in state 4 and scrolls the sheet's
                // scroll view back to its top, the same pair used by the other touch handlers.
                sheetBehavior.setState(4);
                nestedScrollView.scrollTo(0, 0);
            }
        });
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initDrawerListener() {
        // The drawer starts locked shut; setupPlayer or setPageMode(1,2) unlocks it once an
        // article is shown.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // The first movement of the drawer switches the bar to transparent. That call
                // clears isDrawerClosed, so the remaining slide events skip it.
                if (slideOffset > 0 && isDrawerClosed) {
                    setTransparentStatusBar();
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer also resets the sheet to state 4 and its scroll to the top,
                // so the drawer never sits over an expanded console.
                sheetBehavior.setState(4);
                nestedScrollView.scrollTo(0, 0);
                setTransparentStatusBar();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                restoreStatusBar();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void bindViews() {
        rlDrawerParent = (RelativeLayout) findViewById(R.id.rl_drawer_parent);
        llDrawerParent = (LinearLayout) findViewById(R.id.ll_drawer_parent);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerSwitch = (ImageView) findViewById(R.id.iv_drawer_switch);
        drawerSwitch.setOnClickListener(this);
        backIV.setOnClickListener(this);

        consoleLayout = (TendayBookConsoleLayout) findViewById(R.id.activity_audio_book_console);
        audioBookLayout = (RelativeLayout) findViewById(R.id.rl_audio_book);

        // The peek height tracks the bottom of the console's tab row on every layout pass, so it
        // changes whenever the head's text wraps differently.
        sheetBehavior = ConsoleSheetBehavior.from(nestedScrollView);
        // collapsed, the sheet shows the console's head down to its tab row, as tall as the head's text lines lay out
        consoleLayout.findViewById(R.id.layout_audio_book_console_tab).addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> sheetBehavior.setPeekHeight(bottom));

        // Clicks on this icon reach onClick through its iv_drawer_close case, which closes the
        // drawer.
        drawerCloseIV = (ImageView) LayoutInflater.from(this).inflate(R.layout.include_audio_book_drawer, null).findViewById(R.id.iv_drawer_close);
        drawerCloseIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (this.historyArticleId != null){
                    this.onSafeBack();
                }else {
                    sheetBehavior.setState(4);
                    if (pageMode == 2) {
                        setPageMode(2, 1);
                    }
                }
                break;
            case R.id.iv_drawer_switch:
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.iv_drawer_close:
                drawer.closeDrawer(Gravity.START);
                break;
        }
    }

    /**
     * Runs the catalog and detail tasks as one batch through TaskExecutor, with an identity
     * converter, so each raw result comes back in a map keyed by its task's class name. onStart
     * shows loading. onSuccess handles the detail first, so safeDetail and the console are ready
     * before the catalog builds the download models that read it. Either failure path replaces the
     * content with the error view.
     */
    private void loadData() {
        List<TaskPair> taskListeners = new ArrayList<>();
        final ResultConverter converter = new ResultConverter() {
            @Override
            public Object convert(Object origin) {
                return origin;
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("tenBookId", bookId);
        params.put("articleId", historyArticleId);
        GetTenDayBookDetailTask detailTask = new GetTenDayBookDetailTask(this, null, TenDayBookDetailResult.class, params);
        TaskPair detailPair = new TaskPair(converter, detailTask);

        TenDayBookCatlogTask catlogTask = new TenDayBookCatlogTask(this, null,
                            TenDayBookCatalogResult.class, bookId);
        taskListeners.add(new TaskPair(converter, catlogTask));


        taskListeners.add(detailPair);
        TaskExecutor.Callback callback = new TaskExecutor.Callback() {
            @Override
            public void onSuccess(Map<String, Object> taskResults) {
                vHelper.dismissLoading();
                vHelper.showContentView();

                // Results are looked up by the task's class name, which is the key TaskExecutor
                // uses for each pair here.
                TenDayBookDetailResult detailResult = (TenDayBookDetailResult) taskResults.get(GetTenDayBookDetailTask.class.getName());
                if (detailResult != null && detailResult.getSafetyDate() != null ){
                    safeDetail = detailResult.getSafetyDate();
                    consoleLayout.setData(bookId,safeDetail);
                    setupConsoleListener();
                }

                TenDayBookCatalogResult catalogResult = (TenDayBookCatalogResult) taskResults.get(TenDayBookCatlogTask.class.getName());
                if ( catalogResult != null && catalogResult.getCatalogList() != null ) {
                    tenBookInfo = catalogResult.getTenDayBookInfo();
                    // The count must be a plain integer string, because Integer.parseInt throws on
                    // anything else. For example, "3" gives punchCount 3; null or empty leaves the
                    // previous value.
                    if (tenBookInfo.getSelfAllPunchCount() != null && !tenBookInfo.getSelfAllPunchCount().isEmpty()){
                        punchCount = Integer.parseInt(tenBookInfo.getSelfAllPunchCount());
                    }
                    catalogList = new ArrayList<>();
                    catalogList.addAll(catalogResult.getCatalogList());
                    // An empty catalog skips the fragment, the player and the model rebuild, so
                    // articleModels keeps whatever an earlier load built. hasCatalogLoaded still
                    // becomes true.
                    if (catalogList.size() > 0) {
                        if (hasCatalogLoaded && catalogFragment != null) {
                            catalogFragment.updateCatalogs(catalogList);
                        } else {
                            setupCatalogFragment(catalogList);
                        }
                        // Console state is applied before setupPlayer, so a comment launch shows
                        // the comment tab with the sheet at state 3 before the article starts
                        // loading.
                        initConsoleState();
                        setupPlayer(catalogList);

                        // Only unlocked entries become downloadable models. For example, ten
                        // entries with three unlocked give three models, and onDownload hands this
                        // list to the download dialog.
                        articleModels = new ArrayList<>();
                        for (CatalogInfo info : catalogList) {
                            if (!info.isLock()) {
                                ArticleDetailModel model = new ArticleDetailModel();
                                model.setArticleId(info.getArticleId());
                                model.setLessonId(bookId);
                                model.setArticleImage(info.getImgUrl());
                                model.setArticleTitle(info.getArticleName());
                                model.setArticleUrl(info.getUrl());
                                model.setM3u8Url(info.getUrlM3u8());
                                model.setCompressedUrl(info.getUrlCompressed());
                                model.setViewCount(info.getTotalCount());
                                model.setTryWatch(true);
                                model.setSize(info.getFileSize());
                                model.setArticleType(ArticleDetailModel.ArticleType.AUDIO);
                                model.setSortIndex(info.getSortIndex());
                                // Lesson name and poster are set only when the detail call
                                // returned data; otherwise the models go without them.
                                if (safeDetail != null){
                                    model.setLessonName(tenBookInfo.getTitle());
                                    model.setLessonPoster(safeDetail.imgUrl);
                                }

                                articleModels.add(model);
                            }
                        }
                    }
                    hasCatalogLoaded = true;
                }
            }

            @Override
            public void onError() {
                // Both failure callbacks dismiss loading and show the error view; no partial
                // result is kept.
                vHelper.dismissLoading();
                vHelper.showErrorView();
            }

            @Override
            public void onException(List<Exception> exceptions) {
                vHelper.dismissLoading();
                vHelper.showErrorView();
            }

            @Override
            public void onStart() {
                vHelper.hideErrorView();
                vHelper.showLoading();
            }
        };

        // The array is sized from the list so toArray fills it in place, keeping the catalog task
        // first and the detail task second.
        TaskPair[] taskPairs = new TaskPair[taskListeners.size()];
        TaskExecutor executor = new TaskExecutor(callback, taskListeners.toArray(taskPairs));
        executor.execute();
    }

    /**
     * checkin
     */
    private void punchCheckIn() {
        // Does nothing until tenBookInfo and catalogList are set by a successful loadData. Nothing
        // is sent once the book is due. Only the catalog entry matching currentArticleId with
        // punchType 0 sends a check-in. An entry that is already punched only has finishedCount
        // recounted.
        if (tenBookInfo == null || catalogList == null || tenBookInfo.isDue()) {
            return;
        }
        // There is no break, so every entry whose id matches is handled.
        for (final CatalogInfo catalogInfo : catalogList) {
            if (TextUtils.equals(catalogInfo.getArticleId(), currentArticleId)) {
                if (catalogInfo.getPunchType() == 0) {
                    Map<String, String> params = new HashMap<>();
                    // The check-in is keyed by book (periodId), article (productId) and that
                    // entry's day number.
                    params.put("periodId",bookId);
                    params.put("productId",currentArticleId);
                    params.put("punchDay",String.valueOf(catalogInfo.getDay()));
                   // Only completion is acted on; start, failure and cancel do nothing, so a
                   // failed request leaves the entry unpunched and nothing is shown.
                   TaskListener checkInListener = new TaskListener3<TenDayBookCheckInResult>() {
                        @Override
                        public void onTaskStart(TaskListener innerListener) {

                        }

                        @Override
                        public void onTaskComplete(TaskListener innerListener, TenDayBookCheckInResult attachment, Exception exception) {
                            handleCheckInResult(innerListener, attachment, exception);
                        }

                        @Override
                        public void onTaskFailure(String message) {

                        }

                        @Override
                        public void onCancel() {

                        }

                       public void handleCheckInResult(TaskListener<TenDayBookCheckInResult> listener, TenDayBookCheckInResult result, Exception exception){
                           // Success marks the entry as punched (1), so loading the same article
                           // again only recounts, without sending a second check-in.
                           if (result != null && result.isSuccess()){
                               punchCount++;
                               catalogInfo.setPunchType(1);
                               EventReporter.getInstance(TenDaysBookActivity.this).savePunchEvent(String.valueOf(UserInfoUtil.getUserId()),
                                       bookId,
                                       currentArticleId,
                                       catalogInfo.getDay(),
                                       !catalogInfo.isToday()
                               );
                               // This preference marks an entry from the home page. It is reported
                               // once, then cleared here and again in onDestroy, so only the first
                               // successful check-in for that book in this screen is attributed to
                               // it.
                               String tenDayBookId = PrefUtils.getString("from_home_page_tenday_detail_tenday_book_id");
                               if (tenDayBookId != null && tenDayBookId.equals(bookId)) {
                                   EventReporter.getInstance(TenDaysBookActivity.this).savePunchFromEvent(String.valueOf(UserInfoUtil.getUserId()),
                                           bookId,
                                           currentArticleId,
                                           "ten",
                                           !catalogInfo.isToday());
                                   PrefUtils.putValue("from_home_page_tenday_detail_tenday_book_id", null);
                               }

                               // Only a check-in for today's entry posts PunchTodayEvent.
                               if (catalogInfo.isToday()){
                                   EventBus.getDefault().post(new PunchTodayEvent());
                               }

                               // Recounts every non-zero entry, including this one just set to 1.
                               // For example, nine already punched plus this one gives 10.
                               finishedCount = 0;
                               for (CatalogInfo info:catalogList){
                                   if(info.getPunchType() != 0){
                                       finishedCount++;
                                   }
                               }

                               // Ten punched entries end the book. For today's entry a toast is
                               // shown; for a back-filled day a share popup is shown instead. The
                               // finish event is reported either way. Exactly one means the first
                               // check-in: a partake event plus a toast. Any other count shows
                               // only the toast.
                               if(finishedCount == 10){
                                   if(catalogInfo.isToday()){
                                       CheckinToast.showCheckinToast(TenDaysBookActivity.this,
                                               catalogInfo.isToday(), finishedCount, result.getCheckInResult().obtainPointsMessage);
                                   }else{
                                       try {
                                           // The popup is skipped while the activity is finishing,
                                           // and any exception from building it is swallowed.
                                           if (!TenDaysBookActivity.this.isFinishing()) {
                                               new SharePopup(TenDaysBookActivity.this).setShareListener(this::playCurrentMusic);
                                           }
                                       } catch (Exception e) {

                                       }
                                   }
                                   EventReporter.getInstance(TenDaysBookActivity.this).savePunchFinishEvent(String.valueOf(UserInfoUtil.getUserId()),
                                           bookId,
                                           currentArticleId);
                               }else if(finishedCount == 1){
                                   EventReporter.getInstance(TenDaysBookActivity.this).savePartakeEvent(String.valueOf(UserInfoUtil.getUserId()),
                                           bookId,
                                           currentArticleId
                                   );
                                   CheckinToast.showCheckinToast(TenDaysBookActivity.this,
                                           catalogInfo.isToday(), finishedCount, result.getCheckInResult().obtainPointsMessage);
                               }else{
                                   CheckinToast.showCheckinToast(TenDaysBookActivity.this,
                                           catalogInfo.isToday(), finishedCount, result.getCheckInResult().obtainPointsMessage);
                               }
                           }
                       }

                       // Shares whatever PlayerController reports as current, which can differ
                       // from the article just checked in.
                       private void playCurrentMusic() {
                           MusicModel current = PlayerController.getCurrentMusic();
                           PlayerShareHelper.shareArticle(TenDaysBookActivity.this,current);
                       }
                   };

                    TenDayBookCheckInTask checkInTask = new TenDayBookCheckInTask(getActivity(),
                            checkInListener,TenDayBookCheckInResult.class,params);
                    checkInTask.execute();
                } else {
                    // An entry already punched sends nothing; finishedCount is only brought up to
                    // date.
                    finishedCount = 0;
                    for (CatalogInfo info:catalogList){
                        if(info.getPunchType() != 0){
                            finishedCount++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on each successful load with a non-empty catalog, so a comment launch reopens the
     * comment tab and puts the sheet at state 3 every time.
     */
    private void initConsoleState() {
        if(fromComment){
            consoleLayout.showCommentTab();
            sheetBehavior.setState(3);
        }
    }

    /**
     * Without a history article nothing is opened. Otherwise it sets pageMode to 2 directly,
     * unlocks the drawer and loads the article, which also sends a check-in.
     */
    private void setupPlayer(List<CatalogInfo> catalog) {
        if (historyArticleId == null) {
            return;
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.setInScrollView(false);
        }
        pageMode = 2;
        drawerSwitch.setVisibility(View.VISIBLE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        loadArticle(historyArticleId);
        MusicModel musicModel = PlayerController.getCurrentMusic();
        // Playback is left alone only when the player is already playing this same article and no
        // resume position above 0 was given. For example, playProcess 0 with that article playing
        // keeps going, while playProcess 30 restarts it at 30 through playArticle.
        if (PlayerController.isPlaying() && musicModel != null && TextUtils.equals(historyArticleId, musicModel.articleId) && playProcess < 1) {
            AppLogger.logInfo("TenDayBookActivity", "there is will updata music");
        } else {
            // Matching ignores the lock flag and does not stop at the first hit, so every entry
            // with this article id calls playArticle.
            for (CatalogInfo item : catalog) {
                if (historyArticleId.equals(item.getArticleId())) {
                    AppLogger.logInfo("TenDayBookActivity", "there is will set progress");
                    AudioPlayerController.getInstance().playArticle(this,
                        item.whaleId,
                        null, playProcess, 0, false);
                }
            }
        }
    }

    /**
     * A null or locked item shows a status toast whose value is computed against today's entry:
     * tapping position 5 while today is day 3 gives 5 + 1 − 3 = 3. Note that the locked branch
     * reads catalogList. An unlocked item loads its article and plays it from 0. Either way, the
     * drawer closes and the sheet resets.
     */
    private void onCatalogItemClick(CatalogInfo item, int position) {
        if (item == null || item.isLock()) {
            for (CatalogInfo e : catalogList) {
                if (e.isToday()) {
                    CheckinToast.showChapterStatusToast(this, 3, position + 1 - e.getDay());
                }
            }
        } else {
            webView.setInScrollView(false);
            loadArticle(item.getArticleId());
            AudioPlayerController.getInstance().playArticle(this,
                item.whaleId,null, 0, 0, false);
        }
        if (drawer != null) {
            drawer.closeDrawer(Gravity.START);
        }
        sheetBehavior.setState(4);
        nestedScrollView.scrollTo(0, 0);
    }


    /**
     * Runs on the main thread. The catalog highlight always follows the player, but the displayed
     * article is switched only for musicType 113, so player-driven track changes reload the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder modelHolder) {
        if (modelHolder != null && modelHolder.model != null) {
            MusicModel model = modelHolder.model;
            AppLogger.logError("TenDayBookActivity", "on music changed:" + modelHolder.model);
            if (catalogFragment != null) {
                catalogFragment.updatePlaying(model);
            }
            if (model.musicType == 113) {
                loadArticle(model.articleId);
            }
        }
    }

    /**
     * Each touch handler returns false so the view still gets the touch after the sheet is reset.
     */
    private void initListeners() {
        webView.setOnTouchListener((v, event) -> onWebViewTouch(v, event));

        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sheetBehavior.setState(4);
                nestedScrollView.scrollTo(0, 0);
                return false;
            }
        });

        // The tint follows the slide in bands: 0 gives no tint; up to 0.4 gives 102; up to 0.6
        // gives 255 × offset, for example 0.5 gives 127; above that it is 153. Since 0.4 × 255 =
        // 102 and 0.6 × 255 = 153, the bands meet without jumps. Any movement turns the status bar
        // transparent, and returning to 0 restores it.
        sheetBehavior.setSheetCallback(new ConsoleSheetBehavior.SheetCallback() {
            @Override
            public void onSlide(@NonNull View sheet, float slidIndex) {
                int alpha = 0;
                if (slidIndex == 0) {
                    if (!isDrawerClosed) {
                        restoreStatusBar();
                    }
                } else if (slidIndex <= 0.4) {
                    alpha = 102;
                    if (isDrawerClosed) {
                        setTransparentStatusBar();
                    }
                } else if (slidIndex <= 0.6) {
                    alpha = (int) (255 * slidIndex);
                    if (isDrawerClosed) {
                        setTransparentStatusBar();
                    }
                } else {
                    alpha = (int) 153;
                    if (isDrawerClosed) {
                        setTransparentStatusBar();
                    }
                }
                viewTransition.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }

            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {

            }
        });
    }

    /**
     * There is no threadMode, so EventBus's default posting mode runs loadData on whatever thread
     * posted the login event.
     */
    @Subscribe
    public void loginNotification(LoginEvent event) {
        loadData();
    }

    private boolean onWebViewTouch(View view, MotionEvent event) {
        sheetBehavior.setState(4);
        nestedScrollView.scrollTo(0, 0);
        return false;
    }

    /**
     * Called on each successful detail load; each call replaces the previous listener on the
     * console.
     */
    private void setupConsoleListener() {
        consoleLayout.setConsoleListener(new TendayBookConsoleLayout.ConsoleListener() {
            @Override
            public void onDownload() {
                // Logged-out users are sent to login. Logged-in users get nothing while the
                // catalog is unloaded, a toast if it is empty, and silence if no entry is
                // unlocked.
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                } else {
                    if (catalogList != null) {
                        if (catalogList.size() == 0) {
                            ToastUtil.showToast(TenDaysBookActivity.this, "没有可下载内容");
                            return;
                        }
                        if (articleModels.size() == 0) {
                            return;
                        }
                        CourseOrTenbookDownloadDialogFragment
                            .newInstance(articleModels,"from_tenday_read",null).show(getSupportFragmentManager(),"TenDayBookActivity");
                    }
                }
            }

            @Override
            public void onPurchase() {

            }

            @Override
            public void onShare() {
                // Shares only when the shown article is one of this book's catalog entries, and
                // what it shares is the player's current track.
                if (catalogList == null) {
                    return;
                }
                for (CatalogInfo info : catalogList) {
                    if (TextUtils.equals(info.getArticleId(), currentArticleId)) {
                        MusicModel current = PlayerController.getCurrentMusic();
                        PlayerShareHelper.shareArticle(TenDaysBookActivity.this,current);
                        break;
                    }
                }
            }
        });

    }

    /**
     * currentArticleId must be set before punchCheckIn, which matches on it. The check-in is
     * attempted before the detail request starts, whether or not the article content loads
     * afterwards.
     */
    private void loadArticle(String articleId) {
        setPageMode(1, 2);
        currentArticleId = articleId;
        punchCheckIn();
        GetAudioBookArticleDetailTask detailTask = new GetAudioBookArticleDetailTask(getActivity(), new TaskListener<GetAudioBookArticleDetailResult>() {
            @Override
            public void onTaskStart(TaskListener innerListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener innerListener, GetAudioBookArticleDetailResult attachment, Exception exception) {
                handleArticleDetail(innerListener, attachment, exception);
            }

            @Override
            public void onCancel() {
                vHelper.dismissLoading();
            }

            public void handleArticleDetail(TaskListener<GetAudioBookArticleDetailResult> listener, GetAudioBookArticleDetailResult result, Exception exception) {
                vHelper.dismissLoading();
                // A null result means the request never returned data: the empty view switches to
                // its network-error state and a toast is shown.
                if (result == null) {
                    emptyView.setNetErrorState();
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                } else if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String articleContent = result.data.information.detailUrl;
                    if (!TextUtils.isEmpty(articleContent) && webView != null) {
                        emptyView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        getContentHtml(articleContent);
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webView.scrollTo(0, 0);
                    } else {
                        // With no detail URL the empty view shows the catalog name for this
                        // article and replaces the web view.
                        if (catalogList != null && catalogList.size() > 0) {
                            for (CatalogInfo info : catalogList) {
                                if (info.getArticleId().equals(articleId)) {
                                    emptyView.setArticleNameAndShow(info.getArticleName());
                                }
                            }
                        }
                        if (webView != null) {
                            webView.setVisibility(View.GONE);
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other failures toast the server message, except login failures, which show
                    // nothing here.
                    if (!result.isLoginFail()) {
                        ToastUtil.showToast(getActivity(), result.getMessage());
                    }
                }
            }
        }, GetAudioBookArticleDetailResult.class, articleId);
        detailTask.execute();
    }

    /**
     * 获取音书文章data存储的html content
     */
    public void getContentHtml(String url) {
        Request request = new Request.Builder().url(url).build();
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null || emptyView == null) {
                            return;
                        }
                        webView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for an unsuccessful status; only a successful one is
                // rendered, and any other status swaps in the empty view.
                final boolean ok = response.isSuccessful();
                final String html = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null || emptyView == null) {
                            return;
                        }
                        if (!ok) {
                            webView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        webView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        webView.showHtml(html);
                    }
                });
            }
        });
    }

    /**
     * Shares its name with the music handler, but EventBus dispatches by parameter type, so only
     * download command events arrive here. TYPE_BACK also makes the console visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(AudiobookDownloadCommandEvent commandEvent) {

        switch (commandEvent.getCommandType()) {
            case "TYPE_BACK":
                sheetBehavior.setState(4);
                consoleLayout.setVisibility(View.VISIBLE);
                break;

            case "TYPE_DOWN":
                sheetBehavior.setState(4);
                nestedScrollView.scrollTo(0, 0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsoleControlEvent(AudiobookConsoleControlEvent event) {
        switch (event.commandType) {
            case "TYPE_DOWN":
                // TYPE_DOWN only acts while the console is visible. TYPE_EDIT puts the sheet at
                // state 3 and posts the full scroll so it runs after the sheet lays out.
                if (consoleLayout.getVisibility() == View.VISIBLE) {
                    sheetBehavior.setState(4);
                    nestedScrollView.scrollTo(0, 0);
                }
                break;
            case "TYPE_EDIT":
                sheetBehavior.setState(3);
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        PrefUtils.putValue("from_home_page_tenday_detail_tenday_book_id", null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 恢复状态栏
     */
    private void restoreStatusBar() {
        isDrawerClosed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.setDarkStatusBarIcons();
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Transparent bar with light icons; clearing isDrawerClosed keeps repeated slide events from
     * calling this again.
     */
    private void setTransparentStatusBar() {
        isDrawerClosed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.setLightStatusBarIcons();
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
