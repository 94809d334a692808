/*
 * Shows the detail page of one audiobook, chosen by the book id in the launch intent, with an
 * optional comment id to jump to. On creation it binds the views, adds the comment fragment and
 * runs three requests together through a TaskExecutor: catalog, book detail and group-buy info.
 * onSuccess hands each result to its handler. The handlers fill the header, catalog,
 * recommendation, group-buy and bottom-bar sections and store bookDetail, catalogList,
 * checkoutInfo and purchaseMode as shared state, which the bottom-bar, catalog and header
 * callbacks read to start playback or open checkout, membership or group-buy screens. Actions
 * tried while logged out are queued in pendingActions and replayed after a login event reloads the
 * page, and payment, membership, share, shelf and download events arrive over EventBus.
 */
package com.alvalia.kt.ktandroid.aui.listenbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioModelUtils;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.comment.view.CommentFragment;
import com.alvalia.kt.ktandroid.aui.comment.view.CommentScrollView;
import com.alvalia.kt.ktandroid.aui.download.dialog.AbDownloadDialogFragment;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.widget.BookGroupBuyingLayout;
import com.alvalia.kt.ktandroid.aui.grouppurchase.GrouppurChaseProgressActivity;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.BookShelfOptView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailEntityBookView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailGuideBuyView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailHeaderView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailRecommendView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailStretchView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailTetleView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.ListenBookBottomBarView;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.AudioBookCatalogActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.NewAudioBookDetailCatalogFragment;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.ShareRltEvent;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.audiobook.ProgressInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.wxpay.MemberSourceInfo;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.audiobook.catalog.CatalogResult;
import com.alvalia.kt.ktandroid.task.audiobook.catalog.CatalogTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.console.GetAudiobookDetailTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.audiobook.givebook.GiveBookResult;
import com.alvalia.kt.ktandroid.task.audiobook.givebook.GiveBookTask;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.BookDetailGroupBuyingResult;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.DetailPageGroupBuyingInfoTask;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.SafeBookDetailGroupBuying;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.homelabel.BookListsBean;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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
 * Implements View.OnClickListener only for the show-more-chapters text and the comment scroll
 * view, and onClick acts only on the former; every other control reports through its own callback
 * field below.
 */
public class ListenBookDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also passed as the page name in click, purchase and share events, so changing it changes the
     * reported page.
     */
    public static final String TAG = "ListenBookDetailActivity";

    /**
     * Intent extra key written by launch and launchSkip2Comment and read back in readIntentExtras.
     */
    public static final String FLAG_BOOK_ID = "BOOK_ID"; // 书籍id

    public static final String FLAG_COMMENT_ID = "COMMENT_ID"; // 评论id

    private ListenBookBottomBarView bottomBar;

    private CommentScrollView commentScrollView;

    private TextView catalogSumText;

    private TextView showMoreChapterView; // 显示更多章节

    private LinearLayout commentSection; // 评论区域

    private TextView groupBuyTitle; // 拼团课程标题

    private TextView catalogTitle; // 目录部分标题

    private BookGroupBuyingLayout groupBuyingLayout;

    private LinearLayout groupBuyingContainer;

    private DetailGuideBuyView guideBuyView; // 会员引导购买

    private DetailHeaderView headerView;

    private DetailStretchView stretchView;

    private DetailRecommendView recommendView;

    private DetailEntityBookView entityBookView;

    private LinearLayout catalogSection; // 目录列表

    private DetailTetleView titleView;

    private CommentFragment commentFragment;

    private String bookId; // 书籍id

    private String commentId; // 评论id

    /**
     * Holds at most one PENDING_ACTION_* code at a time, because every add in this class is
     * preceded by clear(); processPendingActions replays and empties it after each successful
     * load.
     */
    private ArrayList<Integer> pendingActions = new ArrayList<>(); // 待执行的动作

    /**
     * Last listening position from the catalog response; a later response without progress keeps
     * the earlier value, and startPlayback uses it to resume.
     */
    private ProgressInfo progressInfo;

    /**
     * Copy of the full catalog from the latest response; it stays null, or keeps an earlier load's
     * list, when a response has no entries, and then show-more and playback do nothing.
     */
    private ArrayList<CatalogInfo> catalogList;

    /**
     * Set by handleCatalogResult to the first entry that is purchased, on trial or can play; VIP
     * access alone never sets it.
     */
    private CatalogInfo firstPlayableCatalog; //第一篇可播放的文章

    /**
     * Once true, later catalog entries no longer replace firstPlayableCatalog.
     */
    private boolean hasPlayableCatalog; //是否有可以播放的文章，试听、购买、VIP免费听算可以播放，取第一篇可以播放的文章进行播放

    /**
     * Set in handleDetailResult and read by nearly every callback, most of which copy it into a
     * local and check it for null first.
     */
    private SafeAudioBookDetail bookDetail;

    /**
     * Rebuilt on every load in handleDetailResult; each purchase path overwrites the group-buy
     * flags and price before launching CheckoutNewActivity, so a new path must set all of them
     * too.
     */
    private LessonInfoBean checkoutInfo;

    /**
     * First set from AudioBookUtils.getBuyButtonType, then possibly replaced by "H" or "I" in
     * handleGroupBuyResult; onPlayPaidClick and showUnlockHint branch on it.
     */
    private String purchaseMode; // 购买模式

    /**
     * Remembered from the last give or share tap, so ShareRltEventCb knows whether a successful
     * share should also call GiveBookTask.
     */
    private boolean shareToGive;   //分享给好友

    /**
     * Group-buy data from the latest load; buyGroupPurchase and queryGroupBuyProgress read its
     * group and config ids.
     */
    private SafeBookDetailGroupBuying groupBuyDetail; // 拼团信息

    /**
     * Starts as an empty list, so isAllCompleted and the download click never receive null, even
     * when the catalog had no entries.
     */
    private List<ArticleDetailModel> downloadList = new ArrayList<>();

    /**
     * Only logs when the context is null or the id is empty. An Application context has no
     * activity task, so FLAG_ACTIVITY_NEW_TASK is added for it; an Activity context starts the
     * page in its own task.
     */
    public static void launch(Context context, String bookId) {
        if (context == null || TextUtils.isEmpty(bookId)) {
            AppLogger.logForObject(true, "skip to listen book detail but id or content is null");
            return;
        }
        Intent i = new Intent(context, ListenBookDetailActivity.class);
        i.putExtra(FLAG_BOOK_ID, bookId);
        if (context instanceof Application) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Behaves exactly like launch; no extra or flag marks this entry point.
     */
    public static void launchFromPurchased(Context context, String bookId) {
        launch(context, bookId);
    }

    /**
     * Like launch, but also passes commentId, which handleDetailResult later hands to the comment
     * fragment as the comment to show; a null commentId is passed as is.
     */
    public static void launchSkip2Comment(Context context, String bookId, String commentId) {
        if (context == null || TextUtils.isEmpty(bookId)) {
            AppLogger.logForObject(true, "skip to listen book detail but id or content is null");
            return;
        }
        Intent i = new Intent(context, ListenBookDetailActivity.class);
        i.putExtra(FLAG_BOOK_ID, bookId);
        i.putExtra(FLAG_COMMENT_ID, commentId);
        if (context instanceof Application) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected PvUvProductInfo getPvUvInfo() {
        PvUvProductInfo productInfo = new PvUvProductInfo();
        productInfo.productId = bookId;
        productInfo.productType = "2";
        return productInfo;
    }

    /**
     * The order matters here: bookId must be read from the intent before the requests are built
     * with it, and the views must be bound before the load callbacks write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(savedInstanceState);
        // EventBus throws when a subscriber registers twice, so registration is guarded; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        readIntentExtras();
        bindViews();
        addCommentFragment();
        loadDetailData();

        // Records a read event for the current user and book as soon as the page opens, whether or
        // not the load later succeeds.
        EventReporter.getInstance(BaseApplication.mAppContext)
                .saveReadEvent("" + UserInfoUtil.getUserId(), "audiobook", bookId, "");

    }

    /**
     * Leaves bookId and commentId null when the intent carries no extras.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        bookId = getIntent().getStringExtra(FLAG_BOOK_ID);
        commentId = getIntent().getStringExtra(FLAG_COMMENT_ID);
    }

    private void bindViews() {

        bottomBar = findViewById(R.id.bottom_bar);

        commentScrollView = findViewById(R.id.comment_scroll_view);
        headerView = findViewById(R.id.layout_header_view);  //顶部书籍信息区域
        catalogSumText = findViewById(R.id.tv_catalog_sum); //目录总数

        showMoreChapterView = findViewById(R.id.tv_show_more_chapter);
        commentSection = findViewById(R.id.ll_comment_section);
        groupBuyTitle = findViewById(R.id.tv_group_buy_title);
        catalogTitle = findViewById(R.id.tv_catalog_title);
        groupBuyingLayout = findViewById(R.id.group_buy_book_detail);
        groupBuyingContainer = findViewById(R.id.ll_book_detail_group_buying);
        guideBuyView = findViewById(R.id.layout_guide_buy_vip);

        FontUtils.applyFont(groupBuyTitle, this);
        FontUtils.applyFont(catalogTitle, this);

        // 显示更多章节
        showMoreChapterView.setOnClickListener(this);

        // 如果是青少年模式则 隐藏评论部分
        if (UserInfoUtil.isYoungMode()) {
            // In young mode the comment section is hidden; the comment fragment is still added and
            // bound.
            commentSection.setVisibility(View.GONE);
        }

        stretchView = findViewById(R.id.view_stretch_section);
        recommendView = findViewById(R.id.ll_recommend_section);
        entityBookView = findViewById(R.id.view_entity_section);
        // Both handlers navigate first and then log a click event; the ebook click adds the id and
        // a product type name as event parameters.
        entityBookView.setEntityListener(new DetailEntityBookView.EntityClickListener() {
            @Override
            public void onEbookClick(String ebookIds) {
                    AppLogger.logInfo(TAG, "ebook clicked, id:" + ebookIds);
                    EBookDetailActivity.launch(ListenBookDetailActivity.this, ebookIds);
                    Map<String,String> params = new HashMap<>();
                    params.put("product_Id",ebookIds);
                    params.put("product_type_name","电子书");
                    reportClickEvent("tsdetail_tjblock_sp_click","1",params);
            }
            @Override
            public void onEntityClick(String skipUrl) {
                AppLogger.logInfo(TAG, "entity clicked, skip url:" + skipUrl);
                YouzanActivity.launch(ListenBookDetailActivity.this, skipUrl);
                reportClickEvent("tsdetail_tjblock_sts_click","1",null);
            }
        });

        catalogSection = findViewById(R.id.ll_catalog_section);
        titleView = findViewById(R.id.view_title_section); //课程标题部分、赠送按钮和分享按钮

        titleView.setCallback(titleCallback);

        // 顶部书籍信息部分回调，负责下载
        headerView.setCallback(headerCallback);

        commentScrollView.setOnClickListener(this);
        // Only the bottom-reached callback does work: it asks the comment fragment for its next
        // page, so comments page in as the outer scroll view reaches its end.
        commentScrollView.setOnScrolldListener(new CommentScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int scrollX, int scrollY) {

            }

            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {
                commentFragment.loadMore();
            }
        });
    }

    /**
     * 添加评论fragment
     */
    private void addCommentFragment() {
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the cost of the fragment not being kept if that state is restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        commentFragment = new CommentFragment();
        transaction.add(R.id.fl_comment_detail_coutainer, commentFragment, "commentFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if (v.getId() == R.id.tv_show_more_chapter) {
            // Opens the full catalog only when bookId, catalogList, bookDetail and checkoutInfo
            // are all set, that is after a load with catalog entries; before that the tap does
            // nothing.
            if (bookId != null && catalogList != null && bookDetailModel != null && checkoutInfo != null) {
                // Resets checkoutInfo to a single purchase at the list price, since
                // buyGroupPurchase may have set the group-buy flags on the same object.
                checkoutInfo.isGroupBuy = false;
                checkoutInfo.isGroupBuyLauncher = false;
                checkoutInfo.price = bookDetailModel.lessonPrice;
                if (bookDetailModel.shenceDataInfo != null) {
                    checkoutInfo.whaleId = bookDetailModel.shenceDataInfo.whaleId;
                }
                AudioBookCatalogActivity.launchForAudioBook(getActivity(),
                        bookId, catalogList, checkoutInfo, purchaseMode, bookDetailModel.userVipInfo != null && bookDetailModel.userVipInfo.isVip);
            }
        }
        // Analytics tracking runs for every click, including on the comment scroll view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadDetailData() {

        List<TaskPair> taskPairs = new ArrayList<>();

        // Identity converter: each task's result object is stored unchanged, so onSuccess casts it
        // back to its own result class.
        ResultConverter converter = new ResultConverter() {
            @Override
            public Object convert(Object o) {
                return o;
            }
        };

        // 有声书详情
        GetAudiobookDetailTask bookDetailTask = new GetAudiobookDetailTask(this, null, AudiobookDetailResult.class, bookId);

        // 有声书目录
        CatalogTask catalogTask = new CatalogTask(this, null, CatalogResult.class, bookId, "1");

        // 有声书拼团信息
        DetailPageGroupBuyingInfoTask groupBuyingInfoTask = new DetailPageGroupBuyingInfoTask(this, null,
                BookDetailGroupBuyingResult.class, bookId, "3");

        // 注意顺序
        taskPairs.add(new TaskPair(converter, catalogTask));
        // onSuccess looks results up in the map by each task's class name, so each task class may
        // appear only once in this list.
        taskPairs.add(new TaskPair(converter, bookDetailTask));
        taskPairs.add(new TaskPair(converter, groupBuyingInfoTask));

        TaskExecutor te = new TaskExecutor(new TaskExecutor.Callback() {
            @Override
            public void onException(List<Exception> exceptions) {
                // Both failure callbacks swap the loading indicator for the error view and leave
                // every section and field as it was.
                vHelper.hideLoading();
                vHelper.showErrorView();
            }

            @Override
            public void onError() {
                vHelper.hideLoading();
                vHelper.showErrorView();
            }

            @Override
            public void onStart() {
                vHelper.hideErrorView();
                vHelper.showLoading();
            }

            @Override
            public void onSuccess(Map<String, Object> data) {
                vHelper.hideLoading();
                vHelper.showContentView();
                // A task that failed or returned nothing yields null here; the three handle
                // methods all accept null.
                AudiobookDetailResult bookDetailResult = (AudiobookDetailResult) data.get(GetAudiobookDetailTask.class.getName());
                // A false return means the page was switched to the empty layout; recommendations,
                // group-buy, pending actions and the bottom-bar listener are then skipped.
                if (!handleDetailResult(bookDetailResult)) {
                    AppLogger.logError(TAG, "will return");
                    return;
                }

                CatalogResult catalogResult = (CatalogResult) data.get(CatalogTask.class.getName());
                // Must run after handleDetailResult, because it reads bookDetail and returns early
                // while that is null.
                handleCatalogResult(catalogResult);

                // 相关推荐
                recommendView.showRecommend(bookDetailResult, recommendCallback);

                // 实体书推荐
                entityBookView.setData(bookDetailResult);

                // 拼团信息
                BookDetailGroupBuyingResult groupBuyingResult = (BookDetailGroupBuyingResult) data.get(DetailPageGroupBuyingInfoTask.class.getName());
                // Runs after handleDetailResult because it reads bookDetail.isPurchase, replaces
                // the purchaseMode set there and hands the group-buy layout the checkoutInfo built
                // there.
                handleGroupBuyResult(groupBuyingResult);

                // The title row gets the information block, or null when the detail data is
                // missing.
                titleView.setData(bookDetailResult != null && bookDetailResult.data != null ? bookDetailResult.data.getInformation() : null);

                // When the catalog had entries, downloadList was rebuilt earlier in this same
                // pass, so the header's downloaded mark matches the current catalog.
                boolean isDownloaded = AbDownloadDialogFragment.isAllCompleted(downloadList);
                headerView.setDownloaded(isDownloaded);

                // 处理登录前记录的待执行动作，此时书籍数据已获取
                processPendingActions();
                // processPendingActions runs only after all state is set, since a queued play
                // needs catalogList and firstPlayableCatalog; the bottom-bar listener is not
                // attached until this point.
                bottomBar.setListener(bottomBarCallback);
            }
        }, taskPairs.toArray(new TaskPair[0]));

        te.execute();
    }

    /**
     * Returns false only when it replaced the page with the empty layout; a null result or null
     * safe data returns true without touching any view or field.
     */
    private boolean handleDetailResult(AudiobookDetailResult result) {

        View emptyView;
        FrameLayout flEmpty;

        if (result == null || result.getSafetyDate() == null)
            return true;

        SafeAudioBookDetail bookDetailModel = result.getSafetyDate();
        bookDetail = bookDetailModel;


        headerView.setData(bookDetailModel);
        // When adding to the shelf needs a login, the request is queued as
        // PENDING_ACTION_ADD_SHELF and completed by processPendingActions after the login reload.
        headerView.setShelfCb(new BookShelfOptView.LoginRequiredListener() {
            @Override
            public void onLoginRequired() {
                pendingActions.clear();
                pendingActions.add(PENDING_ACTION_ADD_SHELF);
            }
        });

        if (DetailHeaderView.hasAd(bookDetailModel)) {
            if (stretchView != null) {
                // getLayoutParams is cast to LinearLayout.LayoutParams, so the stretch view must
                // sit directly inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stretchView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                stretchView.setLayoutParams(layoutParams);
            }
        }

        AudiobookDetailResult.GuideBean guideBean = null;
        if (result.data != null && result.data.getInformation() != null) {
            guideBean = result.data.getInformation().guide;
        }

        // A null guide is passed through when the response has no information block.
        guideBuyView.setGuideData(guideBean, "" + bookDetailModel.lessonId);

        // Takes the empty-layout branch when isSale is 1 and the book is either unpurchased at a
        // price other than "0", or priced "0"; for example isSale 1, isPurchase false and
        // lessonPrice "9.9" lands here, while isSale 0 never does.
        if ((bookDetailModel.isSale == 1 && !bookDetailModel.isPurchase && !"0".equals(bookDetailModel.lessonPrice))
                || (bookDetailModel.isSale == 1 && "0".equals(bookDetailModel.lessonPrice))) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.view_ebook_empty, null, false);
            flEmpty = findViewById(R.id.fl_empty);
            flEmpty.setVisibility(View.VISIBLE);
            flEmpty.addView(emptyView);

            // Hiding the scroll view and bottom bar and returning false stops onSuccess before any
            // other section is filled.
            commentScrollView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            titleView.hideGiveAndShare();
            return false;
        }

        // 显示版权及媒体说明信息
        showCopyrightAndMedia(bookDetailModel);

        // The comment fragment is bound only on this path, and the pending comment id from the
        // launch intent is handed over right after.
        commentFragment.bindData(4,
                "" + bookId, null, bookDetailModel.shenceDataInfo, commentScrollView, bookDetailModel.canComment,
                false);
        commentFragment.setPendingCommentId(commentId);
        // The cover URL is passed for two parameters; any group-buy fields set by earlier taps are
        // discarded with the old object.
        checkoutInfo = new LessonInfoBean(bookDetailModel.title, bookDetailModel.imgUrl, bookDetailModel.imgUrl,
                bookDetailModel.lessonPrice, String.valueOf(bookDetailModel.lessonId));
        checkoutInfo.setProductType("10");
        checkoutInfo.isVerticalImage = true;
        // Initial purchaseMode; handleGroupBuyResult may replace it with "H" or "I" later in the
        // same load.
        purchaseMode = AudioBookUtils.getBuyButtonType(bookDetailModel);

        bottomBar.showToolbars((result != null ? result.getBottomBarData() : null),
                bookDetailModel.userVipInfo != null && bookDetailModel.userVipInfo.isAudioVip);

        // 神策点击浏览
        if (null != lastPageInfo && null != bookDetailModel && null != bookDetailModel.shenceDataInfo) {
            SensorsEventTracker.trackItemDetailsView("听书详情页",
                    bookDetailModel.shenceDataInfo.whaleId, bookDetailModel.title,
                    "有声书", bookDetailModel.shenceDataInfo.secondTagNames,
                    lastPageInfo.totalPageId, bookDetailModel.isTrial,
                    UserInfoUtil.getVipLevel() == 0 ? "" : String.valueOf(UserInfoUtil.getVipLevel()),
                    bookDetailModel.shenceDataInfo.isFree,
                    bookDetailModel.shenceDataInfo.vipTypeNamesOfFree);
        }

        return true;
    }

    /**
     * Copies the catalog, builds downloadList, records the first playable entry and rewrites the
     * trial and purchased flags on each CatalogInfo in place, then shows the list.
     */
    private void handleCatalogResult(CatalogResult result) {
        if (result != null && result.getProgressInfo() != null) {
            progressInfo = result.getProgressInfo();
        }

        List<CatalogInfo> catalogInfoList = (result != null ? result.getCatalogList() : null);

        SafeAudioBookDetail bookDetailModel = bookDetail;

        // 没有目录时不显示目录
        if (catalogInfoList == null || catalogInfoList.size() <= 0 || bookDetailModel == null) {
            showCatalogList((List<CatalogInfo>) null);
            return;
        }

        catalogList = new ArrayList<>();
        catalogList.addAll(catalogInfoList);

        // 兼容新的下载模式
        downloadList = new ArrayList<>();

        for (CatalogInfo catalogInfo : catalogList) {
            // 下载
            if (catalogInfo.allowedDownload == 0 || catalogInfo.allowedDownload == 3) {
                ArticleDetailModel detailModel = AudioBookUtils.buildArticleDetail(bookDetailModel, catalogInfo, bookId);
                if (detailModel != null) {
                    downloadList.add(detailModel);
                }
            }

            //判断是否试听或已购
            if (catalogInfo.isTry() || catalogInfo.isPurchased() || AudioBookUtils.isVipAccessible(bookDetailModel) || catalogInfo.isCanPlay()) {
                //记录第一篇可以播放的文章
                if ((catalogInfo.isPurchased() || catalogInfo.isTry() || catalogInfo.isCanPlay()) && !hasPlayableCatalog) {
                    hasPlayableCatalog = true;
                    firstPlayableCatalog = catalogInfo;
                }
                // Clearing the trial mark changes the shared CatalogInfo objects that catalogList
                // and the catalog fragment shown next both hold.
                if (bookDetailModel != null && (bookDetailModel.restrictionStatus || catalogInfo.isPurchased())) {
                    //限免或已购时不显示试听角标
                    catalogInfo.setTry(false);
                }
            }

            // For restricted-free, VIP-accessible or purchased books, every chapter is marked
            // purchased and not on trial; for example with isPurchase true, every entry plays
            // directly from onCatalogClick.
            if ((bookDetailModel != null && bookDetailModel.restrictionStatus) ||
                    (bookDetailModel != null && AudioBookUtils.isVipAccessible(bookDetailModel)) ||
                    bookDetailModel.isPurchase) {
                //限免、会员可听或已购时解锁所有章节
                catalogInfo.setPurchased(true);
                catalogInfo.setTry(false);
            }
        }
        showCatalogList(catalogList);
    }

    private void handleGroupBuyResult(BookDetailGroupBuyingResult result) {
        // Skips everything for purchased books and failed requests, so purchaseMode keeps the
        // value set from the detail data.
        if (bookDetail == null || bookDetail.isPurchase || result == null || !result.isSuccess()) {
            return;
        }

        SafeBookDetailGroupBuying groupBuying = result.getSafeDate();
        groupBuyDetail = groupBuying;

        // Only a group-buyable book changes purchaseMode: "I" when the user already joined a group
        // and "H" otherwise, which onPlayPaidClick routes to the progress query or the group
        // checkout.
        if (groupBuying != null && groupBuying.groupBuyInfo != null
                && groupBuying.groupBuyInfo.canGroupBuy) {
            // 用户已经参与拼团
            if (groupBuying.groupBuyInfo.hasJoinGroup) {
                purchaseMode = "I";
                // The list of open groups is hidden once the user has joined one.
                groupBuyingContainer.setVisibility(View.GONE);
            } else {
                // 如果有拼团列表就显示
                if (groupBuying.groupBuyList != null && groupBuying.groupBuyList.size() > 0) {
                    groupBuyingContainer.setVisibility(View.VISIBLE);
                    groupBuyingLayout.bind(groupBuying, checkoutInfo, TAG, lastPageInfo);
                    // When a group's countdown ends, the layout calls back and the whole page
                    // reloads.
                    groupBuyingLayout.setTimerListener(this::refreshAfterGroupBuy);
                }
                // 可以拼团
                purchaseMode = "H";
            }
        }
    }

    // 拼团倒计时结束，刷新页面
    private void refreshAfterGroupBuy() {
        reloadData();
    }

    /**
     * True for purchased, restricted-free or VIP-accessible books, and false while bookDetail is
     * not loaded.
     */
    private boolean isPurchasedOrRestricted() {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        return bookDetailModel != null && (bookDetailModel.isPurchase
                 || bookDetailModel.restrictionStatus || AudioBookUtils.isVipAccessible(bookDetailModel));
    }

    /**
     * Picks a chapter to play from the loaded state; with no detail data or an empty catalog it
     * does nothing.
     */
    private void startPlayback() {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if (bookDetailModel == null || bookId == null
                || catalogList == null || catalogList.size() == 0)
            return;

        // 已经购买或者限免时，从记录的目录继续播放，如果没有记录的内容就从头开始播放
        if (isPurchasedOrRestricted()) {
            // Defaults to the first chapter and switches to the chapter whose article id matches
            // the saved progress; with catalog ids 41, 42, 43 and progress on 42 it plays 42, and
            // without progress it plays 41.
            String tmpWhaleId = catalogList.get(0).whaleId;
            // 有播放记录使用播放记录
            for (CatalogInfo catalogInfo : catalogList) {
                if (progressInfo != null && TextUtils.equals(catalogInfo.getArticleId(), "" + progressInfo.getArticleId())) {
                    tmpWhaleId = catalogInfo.whaleId;
                    break;
                }
            }

            goToPlayActivity(tmpWhaleId);
            return;
        }

        // 未购买、在支持试听的情况下选按上次阅读记录来播放或者播放第一篇可以播放和收听的节目

        if (progressInfo != null) {
            // For books not yet unlocked, the saved chapter is resumed only when it is on trial or
            // can play; otherwise the first playable entry plays, and with none the unlock hint is
            // shown.
            for (CatalogInfo catalogInfo : catalogList) {
                if (TextUtils.equals(catalogInfo.getArticleId(), "" + progressInfo.getArticleId()) && (catalogInfo.isTry() || catalogInfo.isCanPlay())) {
                    goToPlayActivity(catalogInfo.whaleId);
                    return;
                }
            }
        }

        if (firstPlayableCatalog != null) {
            goToPlayActivity(firstPlayableCatalog.whaleId);
        } else {
            showUnlockHint();
        }
    }

    public void goToPlayActivity(String whaleId) {
        // Hands the chapter's whaleId to the shared AudioPlayerController and passes fixed values
        // for all other arguments.
        AudioPlayerController.getInstance().playArticle(getActivity(), whaleId, null, 0.0F, 0L, false);
    }

    private void showUnlockHint() {
        // purchaseMode must be non-null here, as it is after any load that reached
        // handleDetailResult's end. Mode "B" prompts joining membership and shows nothing to a
        // user who is already a VIP, "E" mentions the member price, and any other mode asks the
        // user to buy.
        if (purchaseMode.equals("B")) {
            if (bookDetail.userVipInfo == null || !bookDetail.userVipInfo.isVip) {
                ToastUtil.show(this, "加入会员，解锁所有章节~");
            }
        } else if (purchaseMode.equals("E")) {
            ToastUtil.show(this, "购买后解锁所有章节，加入会员可享受会员价~");
        } else {
            ToastUtil.show(this, "购买后解锁所有章节~");
        }
    }


    /**
     * Download tap: blocked in young mode and for restricted-free books the user hasn't bought;
     * otherwise it opens the download dialog for downloadList, or starts login when signed out.
     */
    private DetailHeaderView.DownloadCallback headerCallback = new DetailHeaderView.DownloadCallback() {

        @Override
        public void onDownloadClick() {
            if(UserInfoUtil.isYoungMode()) {
                ToastUtil.showRes(ListenBookDetailActivity.this, R.string.teen_mode_ban_toast);
                return;
            }

            SafeAudioBookDetail bookDetailModel = bookDetail;
            // bookDetail must already be loaded here, because it is read without a null check.
            if (!bookDetailModel.isPurchase && bookDetailModel.restrictionStatus) {
                //限免的时候，非购买的情况下 不提供下载
                ToastUtil.show(getActivity(), "限免书籍，暂不支持下载");
                return;
            }

            if (downloadList != null && downloadList.size() > 0) {

                if (UserInfoUtil.isLogin()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    AbDownloadDialogFragment downloadFragment = AbDownloadDialogFragment.newInstance(downloadList, null);
                    transaction.add(downloadFragment, "fragment_music_dialog");
                    transaction.commitAllowingStateLoss();
                } else {
                    LoginHelper.startWxLogin(ListenBookDetailActivity.this, false);
                }

                // The download analytics event is sent whether the dialog opened or login was
                // started.
                if (null != bookDetailModel && null != bookDetailModel.shenceDataInfo) {
                    SensorsEventTracker.trackItemOperate("下载", "听书详情页", String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                            bookDetailModel.title, "有声书",
                            bookDetailModel.shenceDataInfo.secondTagNames, null, null,
                            bookDetailModel.shenceDataInfo.isFreeTry, bookDetailModel.shenceDataInfo.vipTypeNamesOfFree);
                }
                return;
            }

            // Reached only when downloadList is empty.
            ToastUtils.show("没有可以下载的内容");
        }
    };

    /**
     * Only records a book-list click event with the current book's analytics data; it does not
     * navigate.
     */
    private DetailRecommendView.RecommendClickListener recommendCallback = new DetailRecommendView.RecommendClickListener() {
        @Override
        public void onRecommendClick(BookListsBean booklist) {
            SafeAudioBookDetail bookDetailModel = bookDetail;
            if (null != bookDetailModel && null != bookDetailModel.shenceDataInfo) {
                SensorsEventTracker.trackItemOperate("点击书单", "听书详情页", String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                        bookDetailModel.title, "有声书",
                        bookDetailModel.shenceDataInfo.secondTagNames, null, null,
                        bookDetailModel.shenceDataInfo.isFreeTry, bookDetailModel.shenceDataInfo.vipTypeNamesOfFree);
            }
        }
    };

    private DetailTetleView.Callback titleCallback = new DetailTetleView.Callback() {
        @Override
        public void onBackClick() {
            onSafeBack();
        }

        @Override
        public void onGiveOrShare(boolean giveTo) {
            AppLogger.logError(TAG, "this share give:" + giveTo);
            // Stored before sharing starts so the later share result can be told apart as a gift
            // or a plain share.
            shareToGive = giveTo;
            String group = giveTo ? "tsdetail_zsbutton_click" : "tsdetail_fx_click";
            reportClickEvent(group, "1", null);
            ListenShareHelper.shareAudioBook(bookDetail, lastPageInfo, ListenBookDetailActivity.this, TAG, giveTo);
        }
    };

    /**
     * Codes queued in pendingActions and replayed by processPendingActions after a reload.
     */
    final int PENDING_ACTION_BUY_BOOK = 1;
    final int PENDING_ACTION_COMMON_PLAY = 2;
    final int PENDING_ACTION_ADD_SHELF = 3;

    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * the OkHttp callbacks in showCopyrightAndMedia post message 2 (content loaded) or 3 (request
     * failed) here to update the stretch view on the main thread.
     */
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // stretchView is set to null in onDestroy, so a response that arrives after
                    // destruction changes nothing.
                    if (stretchView != null) {
                        stretchView.setVisibility(View.VISIBLE);
                        stretchView.setWebContent(webContent);
                    }
                    break;
                case 3:
                    if (stretchView != null) {
                        stretchView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Written on the OkHttp thread just before message 2 is sent, and read by webHandler when that
     * message is handled.
     */
    private String webContent;
    /**
     * Maps each bottom-bar button to a play, login or purchase path; attached only after a
     * successful load.
     */
    private ListenBookBottomBarView.Listener bottomBarCallback = new ListenBookBottomBarView.Listener() {

        @Override
        public void onTryClick() {
            // 试听
            startPlayback();
        }

        @Override
        public void onPlayClick() {
            // 开始学习或继续学习
            startPlayback();
        }

        @Override
        public void onPlayFreeClick() {
            // 加入免费会员
            if (!UserInfoUtil.isLogin()) {
                // A signed-out user is sent to login and the play is queued, so it starts by
                // itself after the login event reloads the page.
                LoginHelper.startWxLogin(getActivity(), false);
                pendingActions.clear();
                pendingActions.add(PENDING_ACTION_COMMON_PLAY);
                return;
            }
            startPlayback();
        }

        @Override
        public void onBuyClick(String buttonName) {
            // 单卖
            if (ensureLoggedIn()) {
                buySingleLesson(buttonName);
            }
        }

        @Override
        public void onPlayTextClick(String buttonName) {
            // 加入会员
            if (ensureLoggedIn()) {
                openMemberPurchase(buttonName);
            }
        }

        @Override
        public void onPlayDiscountClick(String buttonName) {
            // 加入听书会员
            if (ensureLoggedIn()) {
                buyAudioVipRights(buttonName);
            }
        }

        // Takes the same path as the discount button; both go to buyAudioVipRights.
        @Override
        public void onPlayPriceClick(String buttonName) {
            // 听书会员价
            if (ensureLoggedIn()) {
                buyAudioVipRights(buttonName);
            }
        }

        @Override
        public void onPlayPaidClick(String buttonName) {
            // 拼团开启 / 查看拼团 / 单卖
            if ("I".equals(purchaseMode)) {
                // Mode "I" runs the progress query without a login check; "H" and every other mode
                // need a login first.
                queryGroupBuyProgress();
            } else if (ensureLoggedIn()) {
                if ("H".equals(purchaseMode)) {
                    buyGroupPurchase(buttonName);
                } else {
                    buySingleLesson(buttonName);
                }
            }
        }
    };

    /**
     * A signed-out tap queues PENDING_ACTION_BUY_BOOK; after login that action only tells the user
     * whether the book is already owned or free for them, and checkout is not reopened.
     */
    private boolean ensureLoggedIn() {
        if(!UserInfoUtil.isLogin()) {
            LoginHelper.startWxLogin(getActivity(), false);
            pendingActions.clear();
            pendingActions.add(PENDING_ACTION_BUY_BOOK);
            return false;
        }

        return true;
    }

    /**
     * Shared check for checkout paths: starts login without queuing anything when signed out,
     * returns false while data is missing, and stops with a toast when the book is owned or
     * currently free for a limited time.
     */
    private boolean checkPurchasable() {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if (!UserInfoUtil.isLogin()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return false;
        }

        if (bookDetailModel == null || checkoutInfo == null)
            return false;

        if (bookDetailModel.isPurchase) {
            ToastUtil.show(getActivity(), "已购买");
            return false;
        }

        // 如果是限免的时候
        if (bookDetailModel.restrictionStatus) {
            ToastUtil.show(getActivity(), "当前书籍限时免费，抓紧时间充电吧~");
            return false;
        }

        return true;
    }

    /**
     * Clears every group-buy field on checkoutInfo and sets the list price before checkout, since
     * buyGroupPurchase may have filled them on the same object.
     */
    private void buySingleLesson(String buttonName) {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if (!checkPurchasable()) {
            return;
        }

        if (bookDetailModel != null) {
            checkoutInfo.isGroupBuy = false;
            checkoutInfo.isGroupBuyLauncher = false;
            checkoutInfo.price = bookDetailModel.lessonPrice;
            // 拼团相关
            checkoutInfo.groupBuyInfoId = null;
            checkoutInfo.groupConfigId = null;

            if (bookDetailModel.shenceDataInfo != null) {
                checkoutInfo.whaleId = bookDetailModel.shenceDataInfo.whaleId;
                SensorsEventTracker.trackItemDetailsBuyClick(buttonName, "听书详情页", bookDetailModel.title,
                        String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                        "有声书");
            }

            CheckoutNewActivity.launch(getActivity(), checkoutInfo);
            EventReporter.getInstance(this).savePurchaseEvent(TAG, bookId, "2", lastPageInfo);
        }

    }

    /**
     * Stops when lessonVipInfo is missing, and userVipInfo must be non-null since it is read
     * directly. Checkout at the audio-VIP price happens only for an audio VIP with
     * audioVipRightsType 2, e.g. audioVipPrice 19.9 sets the price to "19.9"; every other case
     * opens the membership purchase instead and leaves the price unchanged.
     */
    private void buyAudioVipRights(String buttonName) {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if (!checkPurchasable() || bookDetailModel.lessonVipInfo == null) {
            return;
        }

        checkoutInfo.isGroupBuy = false;
        checkoutInfo.isGroupBuyLauncher = false;
        // 拼团相关
        checkoutInfo.groupBuyInfoId = null;
        checkoutInfo.groupConfigId = null;

        if (bookDetailModel.shenceDataInfo != null) {
            checkoutInfo.whaleId = bookDetailModel.shenceDataInfo.whaleId;
        }

        // 听书会员按会员价结算，否则进入会员购买
        if (bookDetailModel.userVipInfo.isAudioVip && bookDetailModel.lessonVipInfo.audioVipRightsType == 2) {
            checkoutInfo.price = String.valueOf(bookDetailModel.lessonVipInfo.audioVipPrice);
            CheckoutNewActivity.launch(getActivity(), checkoutInfo);
            EventReporter.getInstance(this).savePurchaseEvent(TAG, bookId, "2", lastPageInfo);
            if (bookDetailModel.shenceDataInfo != null) {
                SensorsEventTracker.trackItemDetailsBuyClick(buttonName, "听书详情页", bookDetailModel.title,
                        String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                        "有声书");
            }


        } else {
            openMemberPurchase(buttonName);
        }
    }

    /**
     * Fills checkoutInfo as a group launch: the group and config ids, the group price and the
     * required member count come from groupBuyDetail.groupBuyInfo, which is read without a check.
     * Unlike checkPurchasable, it doesn't block restricted-free books.
     */
    private void buyGroupPurchase(String buttonName) {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if (!UserInfoUtil.isLogin()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }

        if (bookDetailModel == null || checkoutInfo == null || groupBuyDetail == null) {
            return;
        }

        if (bookDetailModel.isPurchase) {
            ToastUtil.show(getActivity(), "已购买");
            return;
        }

        checkoutInfo.isGroupBuy = true;
        checkoutInfo.isGroupBuyLauncher = true;
        checkoutInfo.groupBuyInfoId = String.valueOf(groupBuyDetail.groupBuyInfo.groupId);
        checkoutInfo.groupConfigId = String.valueOf(groupBuyDetail.groupBuyInfo.configId);
        checkoutInfo.price = String.valueOf(groupBuyDetail.groupBuyInfo.groupBuyPrice);
        checkoutInfo.totalGroupBuyMemberCount = groupBuyDetail.groupBuyInfo.successPeopleNum;

        if (bookDetailModel.shenceDataInfo != null) {
            checkoutInfo.whaleId = bookDetailModel.shenceDataInfo.whaleId;
            SensorsEventTracker.trackItemDetailsBuyClick(buttonName, "听书详情页", bookDetailModel.title,
                    String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                    "有声书");
        }

        CheckoutNewActivity.launch(getActivity(), checkoutInfo);
        EventReporter.getInstance(this).savePurchaseEvent(TAG, bookId, "2", lastPageInfo);
    }

    private void queryGroupBuyProgress() {
        // Ignores taps within 1000 ms of the previous one and taps made while no group-buy data is
        // loaded.
        if (ClickFilter.isRapidClickWithin(1000L) || groupBuyDetail == null) {
            return;
        }

        // 查询拼团结果
        GrouppurChaseInfoTask grouppurChaseInfoTask = new GrouppurChaseInfoTask(this, new TaskListener<GrouppurChaseInfoResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener taskListener, GrouppurChaseInfoResult result, Exception e) {
                // A failed or empty response is ignored; a finished group reloads the page, and a
                // group still in progress opens the progress screen for the same group and config
                // ids.
                if (result == null || !result.isSuccess()) {
                    return;
                }

                if (result.transResult2Bean().isGroupbuySuccess()) { // 拼团成功,刷新页面
                    reloadData();
                } else { // 拼团中
                    GrouppurChaseProgressActivity.launch(ListenBookDetailActivity.this, 2,
                            String.valueOf(groupBuyDetail.groupBuyInfo.groupId),
                            String.valueOf(groupBuyDetail.groupBuyInfo.configId));
                }

            }

            @Override
            public void onCancel() {

            }
        }, GrouppurChaseInfoResult.class, String.valueOf(groupBuyDetail.groupBuyInfo.groupId),
                String.valueOf(groupBuyDetail.groupBuyInfo.configId));
        grouppurChaseInfoTask.execute();
    }

    /**
     * Opens the membership page, saves a MemberSourceInfo naming this book as the source under
     * "member_source_info", and reports the click and purchase events.
     */
    private void openMemberPurchase(String buttonName) {
        SafeAudioBookDetail bookDetailModel = bookDetail;
        if(bookDetailModel == null) {
            return;
        }

        VipBuyDetailActivity.launch(this, String.valueOf(bookDetailModel.lessonId), 0);
        MemberSourceInfo memberSourceInfo = new MemberSourceInfo();
        memberSourceInfo.type = 2;
        memberSourceInfo.courseId = bookId;
        PrefUtils.putJsonValue("member_source_info", memberSourceInfo);
        reportClickEvent("audioDetail_button_click", "1", null);

        EventReporter.getInstance(this).savePurchaseEvent(TAG, bookId, "2", lastPageInfo);
        if (bookDetailModel.shenceDataInfo != null) {
            SensorsEventTracker.trackItemDetailsBuyClick(buttonName, "听书详情页", bookDetailModel.title,
                    String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                    "听书会员");
        }


    }

    /**
     * The media section is hidden right away only when there is no URL; otherwise webHandler
     * decides its visibility when the request finishes.
     */
    private void showCopyrightAndMedia(SafeAudioBookDetail bookDetailModel) {
        if (bookDetailModel == null) {
            return;
        }

        if (stretchView != null) {
            // 媒体报道内容
            if (TextUtils.isEmpty(bookDetailModel.mediaHtmlUrl)) {
                stretchView.setVisibility(View.GONE);
            } else {
                Request request = new Request.Builder()
                        .url(bookDetailModel.mediaHtmlUrl)
                        .build();
                // The request runs on OkHttp's own threads, so neither callback may touch views
                // directly.
                OKHttpUtils.getOKHttpClient().newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                webHandler.sendEmptyMessage(3);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The whole body is read into memory as a string on the OkHttp
                                // thread before the handler is signalled.
                                webContent = response.body().string();
                                webHandler.sendEmptyMessage(2);
                            }
                        });
            }
        }

        // 版权信息
        TextView textView = findViewById(R.id.tv_copyright_content);
        if (TextUtils.isEmpty(bookDetailModel.copyRight)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(bookDetailModel.copyRight);
        }

    }

    private void showCatalogList(List<CatalogInfo> catalogInfoList) {
        String tmpStatus = "共";

        // The section is shown only for two or more entries, so a one-chapter catalog is hidden
        // just like an empty one.
        if (catalogInfoList != null && catalogInfoList.size() >= 2) {
            catalogSection.setVisibility(View.VISIBLE);
            SafeAudioBookDetail bookDetailModel = bookDetail;

            // With updateStatus 1 and articleTotal 30, the header reads "连载中|共30章节"; any status
            // other than 1 or 2 gives "共30章节". The count comes from bookDetail.articleTotal, not
            // from the list size.
            if (bookDetailModel != null && bookDetailModel.updateStatus == 1) {
                tmpStatus = "连载中|" + tmpStatus;
            } else if (bookDetailModel != null && bookDetailModel.updateStatus == 2) {
                tmpStatus = "已完结|" + tmpStatus;
            }

            String countPrefix = tmpStatus + bookDetailModel.articleTotal + "章节";
            catalogSumText.setText(countPrefix);

            int showCount = 5;

            // Only the first five entries reach the preview, e.g. 12 entries show 5; subList
            // returns a view over the caller's list, not a copy.
            if (catalogInfoList.size() > showCount) {
                catalogInfoList = catalogInfoList.subList(0, showCount);
            }

            NewAudioBookDetailCatalogFragment catalogFragment = NewAudioBookDetailCatalogFragment
                    .newInstance(catalogInfoList, true, "TYPE_AUDIOBOOK");
            // Each call adds a new catalog fragment under the tag catalog_info, wired to
            // catalogCallback.
            catalogFragment.setCatalogListener(catalogCallback);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_catalog_list, catalogFragment, "catalog_info");
            transaction.commitAllowingStateLoss();
        } else {
            catalogSection.setVisibility(View.GONE);
        }

    }

    /**
     * Null or empty params are sent as an empty string; otherwise Gson serializes them to JSON,
     * e.g. a single button_name entry becomes {"button_name":"true"}.
     */
    private void reportClickEvent(String group, String name, Map<String, String> params){
        String paramStr;
        if (params != null && !params.isEmpty()) {
            paramStr = GsonUtils.getGson().toJson(params);
            EventReporter.getInstance(getApplicationContext())
                    .saveCommonClickEvent(TAG, group, name, paramStr);
        } else {
            EventReporter.getInstance(getApplicationContext())
                    .saveCommonClickEvent(TAG, group, name, "");
        }
    }

    NewAudioBookDetailCatalogFragment.OnCatalogActionListener catalogCallback = new NewAudioBookDetailCatalogFragment.OnCatalogActionListener() {

        @Override
        public void onOrderToggled() {
        }

        @Override
        public void onCatalogClick(CatalogInfo catalogInfo, int position) {
            if (null == catalogInfo) {
                return;
            }

            SafeAudioBookDetail bookDetailModel = bookDetail;
            // Locked chapters never play from here: a signed-out user is sent to login, and a
            // signed-in user gets the unlock hint after checkoutInfo is reset to a single purchase
            // at the list price. Unlocked chapters play directly.
            if (!(isPurchasedOrRestricted() || catalogInfo.isPurchased() ||
                    catalogInfo.isTry() || catalogInfo.isCanPlay())) {

                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }

                if (bookDetailModel == null || checkoutInfo == null || bookDetailModel.isPurchase) {
                    return;
                }

                checkoutInfo.isGroupBuy = false;
                checkoutInfo.isGroupBuyLauncher = false;
                checkoutInfo.price = bookDetailModel.lessonPrice;

                showUnlockHint();

            } else {
                goToPlayActivity(catalogInfo.whaleId);
            }

            // The click is logged for locked and unlocked chapters alike, except when the locked
            // path returned early for login or missing data.
            Map<String, String> map = new HashMap<>();
            map.put("button_name", catalogInfo.isTry() ? "true":"false");
            reportClickEvent("tsdetail_mlblock_zj_click", "1", map);
            if(null != bookDetailModel && null != bookDetailModel.shenceDataInfo) {
                SensorsEventTracker.trackItemOperate("点击目录", "听书详情页", String.valueOf(bookDetailModel.shenceDataInfo.whaleId),
                        bookDetailModel.title, "有声书",
                        bookDetailModel.shenceDataInfo.secondTagNames, null, null,
                        bookDetailModel.shenceDataInfo.isFreeTry, bookDetailModel.shenceDataInfo.vipTypeNamesOfFree);
            }
        }
    };

    @Override
    protected boolean enablePageTrace() {
        return true;
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_listen_book_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    /**
     * The page shows its own title row, DetailTetleView with a back callback, instead of the
     * standard toolbar.
     */
    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    /**
     * Reruns all three requests; each handler rewrites its section, and processPendingActions runs
     * again once the new data arrives.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        loadDetailData();
    }

    /**
     * Both payment-success events reload on the main thread, so the bottom bar and catalog reflect
     * the purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(BuyAudioBookSuccessEvent event) {
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(BuyGroupPurchaseSuccessEvent event) {
        reloadData();
    }

    /**
     * Without a thread mode, EventBus calls these on the posting thread, and reloadData runs
     * there.
     */
    @Subscribe
    public void onBuyMemberSuccess(BuyMemberSuccessEvent event) {
        reloadData();
    }

    @Subscribe
    public void onBuyBookMemberSuccess(BuyListenBookMemberSuccessEvent event) {
        reloadData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then destroys the stretch view's web view; setting
        // stretchView to null makes any later webHandler message a no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (stretchView != null) {
            stretchView.destroyWebView();
            stretchView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share delegate, so share flows started from this page
        // receive their results.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    @Subscribe
    public void ShareRltEventCb(ShareRltEvent event) {
        AppLogger.logError(TAG, "share rlt:" + shareToGive + "," + event.isSuccess);
        // Only a successful share that began as a gift calls GiveBookTask, and bookDetail must be
        // loaded for its lessonId.
        if(shareToGive && event.isSuccess) {
            TaskListener3<GiveBookResult> giveListener = new TaskListener3<GiveBookResult>() {
                @Override
                public void onTaskFailure(String msg) {}

                @Override
                public void onTaskStart(TaskListener taskListener) {}

                @Override
                public void onTaskComplete(TaskListener taskListener, GiveBookResult result, Exception e) {
                    AppLogger.logInfo(TAG, "share rlt is:" + (result != null && result.isSuccess()));
                    if(result == null || !result.isSuccess()) {
                        // On failure, shows the server's message, or a generic failure toast when
                        // no result came back; success shows nothing.
                        String msg = result == null ? "赠送失败" : result.getMessage();
                        ToastUtil.show(ListenBookDetailActivity.this, msg);
                    }
                }

                @Override
                public void onCancel() {}
            };
            new GiveBookTask(this, giveListener, GiveBookResult.class, "" + bookDetail.lessonId).execute();
        }
    }

    @Subscribe
    public void LoginNotification(LoginEvent e) {
        // Code 0 counts as a successful login and reloads the page, which replays any queued
        // pending action.
        if(e.code == 0) {
            AppLogger.logError(TAG, "login ok");
            reloadData();
        }
    }

    @Subscribe
    public void onBookShelfEvent(BookShelfEvent e) {
        // Shelf events for other books are ignored; for this book, both the header and the
        // player's current-book shelf state are updated.
        if(TextUtils.equals(e.lessonId, bookId)) {
            headerView.setAddToShelf(e.isAdded);
            AudioModelUtils.updateCurrentBookrackState(e.lessonId, e.isAdded);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(PackageDownloadStatus download) {
        // The downloaded mark is recomputed only for completed packages that belong to this book's
        // downloadList.
        if (download.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            if(AudioBookUtils.containsDownloadedPackage(download, downloadList)) {
                boolean isDownloaded = AbDownloadDialogFragment.isAllCompleted(downloadList);
                headerView.setDownloaded(isDownloaded);
            }
        }
    }

    /**
     * Replays the queued actions against fresh data, then clears the queue so each one runs only
     * once.
     */
    private void processPendingActions(){
        for(int action: pendingActions) {
            SafeAudioBookDetail bookDetailModel = bookDetail;
            if (action == PENDING_ACTION_BUY_BOOK && bookDetailModel != null) {
                // A queued purchase does not reopen checkout; it only tells the user that the book
                // is owned, covered by audio membership (audioVipRightsType 1) or covered by the
                // main membership (vipRightsType 1). lessonVipInfo and userVipInfo must be
                // non-null for an unpurchased book.
                if (bookDetailModel.isPurchase) {
                    ToastUtil.show(this, "您已经购买了该有声书");
                } else if (bookDetailModel.lessonVipInfo.audioVipRightsType == 1 &&
                        bookDetailModel.userVipInfo.isAudioVip) {
                    ToastUtil.show(this, "您已是听书会员，可以直接听");
                } else if (bookDetailModel.lessonVipInfo.vipRightsType == 1 && bookDetailModel.userVipInfo.isVip) {
                    ToastUtil.show(this, "您是大会员，该本书可直接听");
                }
            } else if (action == PENDING_ACTION_COMMON_PLAY) {
                startPlayback();
            } else if(action == PENDING_ACTION_ADD_SHELF) {
                // Adds the book to the shelf unless the fresh detail data says it is already
                // there; bookDetail must be loaded on this path.
                if(bookDetailModel.addBookRack) {
                    ToastUtil.show(this, "您已加入书架");
                } else {
                    headerView.addToShelf("" + bookDetailModel.lessonId);
                }
            }
        }

        pendingActions.clear();
    }
}
