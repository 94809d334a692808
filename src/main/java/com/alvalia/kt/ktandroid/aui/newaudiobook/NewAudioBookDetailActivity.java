/*
 * Shows the detail page of one audiobook, whose id arrives in the launch intent, and drives
 * listening, downloading, shelf, comment, share and purchase actions from it. On create it binds
 * the views, adds the comment fragment and fires four requests together: detail, catalog,
 * recommendations and group buying. When all succeed, the detail handler runs first, because the
 * catalog and group-buy handlers read the audioBookDetail and lessonInfo it builds. The detail
 * picks the bottom-bar state, and a group buy the user can join may then replace the purchase
 * button. Payment, login and shelf events, delivered on the main thread, trigger a reload or a
 * sync of the shelf labels.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AudioBookShareDialog;
import com.alvalia.kt.ktandroid.aui.coursedetail.checkout.CheckoutActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.BookDetailRelationBookLayout;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailHeaderLayout;
import com.alvalia.kt.ktandroid.aui.ebook.widget.BookGroupBuyingLayout;
import com.alvalia.kt.ktandroid.aui.grouppurchase.GrouppurChaseProgressActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.AudioBookCatalogActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.NewAudioBookDetailCatalogFragment;
import com.alvalia.kt.ktandroid.aui.newaudiobook.comment.NewAudioBookDetailCommentFragment;
import com.alvalia.kt.ktandroid.aui.newaudiobook.recommend.AudioBookDetailRecommendLayout;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.event.AudioBookShelfStatusEvent;
import com.alvalia.kt.ktandroid.event.BookShelfChangeEvent;
import com.alvalia.kt.ktandroid.event.PaymentSuccessEvent;
import com.alvalia.kt.ktandroid.event.LoginFinishEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.util.ViewClickUtils;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;
import com.alvalia.kt.ktandroid.task.audiobook.catalog.CatalogResult;
import com.alvalia.kt.ktandroid.task.audiobook.catalog.CatalogTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.EBookDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.console.GetAudiobookDetailTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.audiobook.recommend.GetRecommendAudioBookTask;
import com.alvalia.kt.ktandroid.task.audiobook.recommend.RecommendAudioBookResult;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.BookDetailGroupBuyingResult;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.DetailPageGroupBuyingInfoTask;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.SafeBookDetailGroupBuying;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.AudioBookSpreadView;
import com.alvalia.kt.ktandroid.widget.musicdialog.AudiobookDownloadDialogFragment;
import com.alvalia.kt.util.util.ScreenUtils;
import com.alvalia.kt.corelibrary.util.ToastHelper;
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

/**
 * Most handlers depend on audioBookDetail, which is null until the detail request has succeeded
 * once. lessonInfo is built only when the detail is not the off-sale case (isSale 1 and not
 * bought). It is the one object the checkout paths mutate before launching, each setting or
 * clearing its group-buy fields. Views are looked up once in findViews and reused by every reload.
 */
public class NewAudioBookDetailActivity extends BaseMusicActivity implements View.OnClickListener {
    /**
     * 有声书 id
     */
    private String bookId;

    /**
     * 有声书详情
     */
    private SafeAudioBookDetail audioBookDetail;

    /**
     * 有声书信息bean
     */
    private LessonInfoBean lessonInfo;

    /**
     * 目录列表
     */
    private ArrayList<CatalogInfo> catalogList;
    /**
     * 模型类
     */
    private List<MusicModel> musicModels;

    /**
     * 可试听或已购买的章节
     */
    private List<ArticleDetailModel> articleDetails = new ArrayList<>();

    /**
     * 所有分章是否有可以播放的
     */
    private boolean hasPlayableCatalog;
    /**
     * 第一个可以播放的音频
     */
    private CatalogInfo firstPlayableCatalog;
    /**
     * 评论
     */
    private NewAudioBookDetailCommentFragment commentFragment;

    /**
     * fragment 管理类
     */
    private FragmentManager fragmentManager;
    /**
     * fragment事务工具类
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * A tension of 3.0 makes the animated value run past its end further than the default tension
     * of 2.0 does, and then settle back.
     */
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3.0F);

    /**
     * title bar
     */
    private FrameLayout titleBarLayout;
    /**
     * scroll view
     */
    private AudioBookObservableScrollView scrollView;
    /**
     * 头部显示在标题栏的栏目
     */
    private MarqueeTextView titleTextView;
    /**
     * 标题栏展示标志
     */
    private boolean titleBarVisible;
    /**
     * 白色返回按钮
     */
    private ImageView backButtonWhite;
    /**
     * 分享按钮（黑色）
     */
    private ImageView shareButtonBlack;
    /**
     * 分享按钮（白色）
     */
    private ImageView shareButtonWhite;
    /**
     * 返回顶部按钮
     */
    private ImageView backToTopButton;
    /**
     * 头部布局
     */
    private EBookDetailHeaderLayout headerLayout;
    /**
     * 相关书籍
     */
    private BookDetailRelationBookLayout relationBookLayout;
    /**
     * 目录
     */
    private FrameLayout catalogContainer;
    /**
     * 章节总数
     */
    private TextView catalogCountText;
    /**
     * 查看完整目录
     */
    private TextView moreChapterText;
    /**
     * 评论
     */
    private TextView moreCommentText;
    /**
     * 目录标题
     */
    private TextView catalogTitleText;
    /**
     * 评论标题
     */
    private TextView commentTitleText;
    /**
     * 推荐标题
     */
    private TextView recommendTitleText;
    /**
     * 版权信息标题
     */
    private TextView copyrightTitleText;
    /**
     * 查看更多推荐
     */
    private TextView moreRecommendText;
    /**
     * 书籍推荐
     */
    private LinearLayout recommendSection;

    /**
     * Receives exactly the first two recommendations in handleRecommendResult; with fewer than
     * two, the whole recommendSection is hidden instead.
     */
    private AudioBookDetailRecommendLayout recommendLayout;

    /**
     * 版权信息
     */
    private TextView copyrightText;
    /**
     * 听一听
     */
    private TextView listenText;
    /**
     * 底部栏（无试读）
     */
    private LinearLayout bottomBarNoTrial;
    /**
     * 底部栏（有试读）
     */
    private LinearLayout bottomBarTrial;

    /**
     * 下载
     */
    private RelativeLayout downloadLayout, downloadWithTrailLayout;
    /**
     * 试读
     */
    private RelativeLayout trialLayout, trialWithTrialLayout;
    /**
     * 购买
     */
    private RelativeLayout purchaseLayout;
    /**
     * 购买
     */
    private TextView purchaseText;
    /**
     * 购买状态标识图标
     */
    private ImageView purchaseStateImage;
    /**
     * 加入书架
     */
    private RelativeLayout addToShelfLayout;
    /**
     * 加入书架 文字
     */
    private TextView addToShelfText;
    /**
     * 加入书架 图标
     */
    private ImageView addToShelfImage;
    /**
     * 加入书架（带试读）
     */
    private RelativeLayout addShelfWithTrailLayout;
    /**
     * 加入书架 文字（带试读）
     */
    private TextView addShelfWithTrailText;
    /**
     * 加入书架 图标（带试读）
     */
    private ImageView addShelfWithTrailImage;

    /**
     * 详情简介
     */
    private AudioBookSpreadView introduceView;

    // 拼单
    private TextView groupBuyingTitleText;
    /**
     * The direct-buy and launch buttons appear together only in showGroupBuyingDirectBuyState. The
     * process button appears alone only in showGroupBuyingProcessState. Every other bottom-bar
     * state hides all three.
     */
    private RelativeLayout groupBuyingDirectBuyLayout;
    private RelativeLayout groupBuyingLaunchLayout;
    private RelativeLayout groupBuyingProcessLayout;
    private TextView groupBuyingDirectPriceText;
    private TextView groupBuyingLaunchPriceText;
    /**
     * Assigned from a successful group-buy result while the book is unbought, even before the
     * canGroupBuy check, so it can hold data for a group buy that is not offered. The launch and
     * process clicks read its groupBuyInfo ids and return early while it is null.
     */
    private SafeBookDetailGroupBuying groupBuyingDetail;
    /**
     * Bound with the group detail, the shared lessonInfo, this page's name and lastPageInfo. Its
     * timer callback reloads the whole page.
     */
    private BookGroupBuyingLayout groupBuyingLayout;
    /**
     * Shown only when the user has not joined a group and the group list has entries. It is hidden
     * for a joined group and for a paid book already bought.
     */
    private LinearLayout groupBuyingContainer;

    /**
     * Returns silently when either argument is null, so a caller gets no error for a missing id.
     * The id travels under the "BOOK_ID" extra, which loadBookIdFromIntent reads back.
     */
    public static void start(Context context, String bookId) {
        if (context == null || bookId == null) {
            return;
        }
        Intent intent = new Intent(context, NewAudioBookDetailActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        if (context instanceof Application) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an activity, and an application context has no task of its own. Activity callers
            // keep the default flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reports this page to page-view tracking under the current bookId, which is null if the
     * intent carried no id. The product type code "2" is passed as given.
     */
    @Override
    protected PvUvProductInfo getPvUvInfo() {
        PvUvProductInfo productInfo = new PvUvProductInfo();
        productInfo.productId = bookId;
        productInfo.productType = "2";
        return productInfo;
    }

    /**
     * The order of these steps matters. bookId must be read before loadData sends it in every
     * request. findViews must run before setScrollListener and before any handler touches the
     * views. The comment fragment must exist before showCommentCount calls setupComments on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus throws if the same subscriber is registered
        // twice. onDestroy unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadBookIdFromIntent();
        findViews();
        initCommentFragment();
        setScrollListener();
        loadData();
        // The page-view record is sent on every create, even with a null id. The detail-open
        // record in loadBookIdFromIntent is sent only when an id was found.
        TraceRecorder.getInstance(BaseApplication.appContext).recordPageView(String.valueOf(UserInfoUtil.getUserId()), "audiobook", bookId);
    }

    /**
     * 获取bookId
     */
    private void loadBookIdFromIntent() {
        // Both the intent and its extras must be present. Otherwise bookId stays null, and the
        // requests in loadData are built with a null id.
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            bookId = getIntent().getStringExtra("BOOK_ID");
            if (bookId != null) {
                TraceRecorder.getInstance(this).recordDetailOpen(String.valueOf(UserInfoUtil.getUserId()), "audiobook", bookId);
            }
        }
    }

    /**
     * Assigns every view field and points the click listeners at this activity's onClick switch,
     * so it must run before any result handler. The section titles are wired through
     * ViewClickUtils.bind rather than setOnClickListener.
     */
    private void findViews() {
        //title bar
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_title);
        //scroll view
        scrollView = (AudioBookObservableScrollView) findViewById(R.id.scroll_activity_new_audio);
        titleTextView = (MarqueeTextView) findViewById(R.id.tv_head_title);
        backButtonWhite = (ImageView) findViewById(R.id.iv_back_white);
        shareButtonBlack = (ImageView) findViewById(R.id.iv_title_bar_share_black);
        shareButtonWhite = (ImageView) findViewById(R.id.iv_title_bar_share_white);
        backToTopButton = (ImageView) findViewById(R.id.iv_activity_new_audio_book_back_top);
        headerLayout = (EBookDetailHeaderLayout) findViewById(R.id.layout_activity_audio_book_detail_header);
        relationBookLayout = (BookDetailRelationBookLayout) findViewById(R.id.relation_ebook_layout);
        catalogContainer = (FrameLayout) findViewById(R.id.frame_activity_new_audio_book_detail_catalog);
        catalogCountText = (TextView) findViewById(R.id.tv_activity_new_audio_book_catalog_sum);
        moreChapterText = (TextView) findViewById(R.id.tv_activity_new_audio_book_to_more_chapter);
        moreCommentText = (TextView) findViewById(R.id.tv_activity_new_audio_book_to_more_comment);
        moreRecommendText = (TextView) findViewById(R.id.tv_activity_new_audio_book_to_more_recommend);
        recommendLayout = (AudioBookDetailRecommendLayout) findViewById(R.id.recommend_activity_new_audio_book);
        recommendSection = (LinearLayout) findViewById(R.id.ll_activity_new_audio_book_recommend_section);
        copyrightText = (TextView) findViewById(R.id.tv_activity_new_audio_book_copyright);
        listenText = (TextView) findViewById(R.id.listen_tv);
        bottomBarNoTrial = (LinearLayout) findViewById(R.id.ll_activity_new_audio_book_bottom_bar_no_trial);
        bottomBarTrial = (LinearLayout) findViewById(R.id.ll_activity_new_audio_book_bottom_bar_trial);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_download);
        trialLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_trail);
        purchaseLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_purchase);
        purchaseText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_purchase);
        purchaseStateImage = (ImageView) findViewById(R.id.iv_activity_new_audio_book_purchase_state);
        addToShelfLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_add_to_shelf);
        addToShelfText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_add_to_shelf);
        // 带试读的
        downloadWithTrailLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_download_with_trail);
        trialWithTrialLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_trial_with_trial);
        addShelfWithTrailLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_add_shelf_with_trail);
        addShelfWithTrailText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_add_shelf_with_trail);

        addToShelfImage = (ImageView) findViewById(R.id.iv_activity_new_audio_book_detail_add_to_shelf);
        addShelfWithTrailImage = (ImageView) findViewById(R.id.iv_activity_new_audio_book_detail_add_to_shelf_with_trail);

        groupBuyingTitleText = (TextView) findViewById(R.id.tv_activity_book_detail_group_buying_title);
        catalogTitleText = (TextView) findViewById(R.id.tv_activity_book_detail_catalog_title);
        commentTitleText = (TextView) findViewById(R.id.tv_activity_book_detail_comment_title);
        recommendTitleText = (TextView) findViewById(R.id.tv_activity_book_detail_recommend_title);
        copyrightTitleText = (TextView) findViewById(R.id.tv_activity_book_detail_copyright_title);

        groupBuyingDirectBuyLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_direct_buy);
        groupBuyingLaunchLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_launch);
        groupBuyingDirectPriceText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_purchase_group_buying_direct_price);
        groupBuyingLaunchPriceText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_purchase_group_buying_launch_price);
        groupBuyingProcessLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_process);
        groupBuyingLayout = findViewById(R.id.group_buy_book_detail);
        groupBuyingContainer = (LinearLayout) findViewById(R.id.ll_book_detail_group_buying);
        ViewClickUtils.bind(groupBuyingTitleText, this);
        ViewClickUtils.bind(catalogTitleText, this);
        ViewClickUtils.bind(commentTitleText, this);
        ViewClickUtils.bind(recommendTitleText, this);
        ViewClickUtils.bind(copyrightTitleText, this);

        shareButtonBlack.setOnClickListener(this);
        shareButtonWhite.setOnClickListener(this);
        backButtonWhite.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);
        moreChapterText.setOnClickListener(this);
        moreCommentText.setOnClickListener(this);
        moreRecommendText.setOnClickListener(this);
        trialLayout.setOnClickListener(this);
        trialWithTrialLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        downloadWithTrailLayout.setOnClickListener(this);
        purchaseLayout.setOnClickListener(this);
        addToShelfLayout.setOnClickListener(this);
        addShelfWithTrailLayout.setOnClickListener(this);
        groupBuyingProcessLayout.setOnClickListener(this);
        groupBuyingDirectBuyLayout.setOnClickListener(this);
        groupBuyingLaunchLayout.setOnClickListener(this);

        introduceView = (AudioBookSpreadView) findViewById(R.id.st_introduce);

        // On Lollipop and later, the content is laid out under the status bar (LAYOUT_FULLSCREEN
        // with LAYOUT_STABLE) and the bar itself is painted transparent, so the page's views reach
        // the top edge of the screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (null != window) {
                View decorView = window.getDecorView();
                if (null != decorView) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        // Applies the transparent colour again after vHelper updates the status bar. From here on,
        // the scroll listener switches between this and setStatusBarWhite.
        setStatusBarTransparent();
        //标题补齐状态栏高度
        final FrameLayout headLayout = (FrameLayout) findViewById(R.id.fl_head);
        if (headLayout != null) {
            // Posted so that it runs after the first layout pass, when headLayout already has
            // layout params to copy. The top margin equals the status bar height, which pushes the
            // head below the bar that the content now draws under. The new params are
            // RelativeLayout ones, so the parent is expected to be a RelativeLayout. Any exception
            // is printed and the head keeps its original margin.
            headLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headLayout.getLayoutParams());
                        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0);
                        headLayout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Hidden at start. The scroll listener shows it once the header title is no longer fully
        // on screen, and the off-sale branch of handleDetailResult shows it for good.
        titleBarLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the comment fragment to its container once per create, and showCommentCount fills it
     * after the detail loads. commitAllowingStateLoss lets the commit go through even after state
     * has been saved, in which case the fragment may be missing after a restore.
     */
    private void initCommentFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        commentFragment = new NewAudioBookDetailCommentFragment();
        fragmentTransaction.add(R.id.frame_activity_new_audio_book_detail_comment, commentFragment, "catalog_info");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 设置滚动监听
     */
    private void setScrollListener() {
        // Shows and hides the title bar with hysteresis: it appears only while scrolling down and
        // disappears only while scrolling up, and titleBarVisible stops it from toggling on every
        // event. isViewFullyVisible returns true when the header title is clipped. So scrolling
        // from 280 to 300 with the title partly gone shows the bar, the white status bar and the
        // back-to-top button. Scrolling back from 300 to 280 changes nothing until the title is
        // whole again.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY - oldScrollY > 0 && isViewFullyVisible(headerLayout.tvTitle) && !titleBarVisible) {
                    titleBarLayout.setVisibility(View.VISIBLE);
                    setStatusBarWhite();
                    titleBarVisible = true;
                    backToTopButton.setVisibility(View.VISIBLE);
                }
                if (scrollY - oldScrollY < 0 && !isViewFullyVisible(headerLayout.tvTitle) && titleBarVisible) {
                    titleBarLayout.setVisibility(View.GONE);
                    setStatusBarTransparent();
                    titleBarVisible = false;
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id for each listener registered in findViews. Several ids share a
        // branch: both share icons, both shelf buttons and both download buttons.
        switch (v.getId()) {
            case R.id.tv_activity_new_audio_book_to_more_chapter:
                // Needs the book id, the catalog, the detail and lessonInfo; until all have
                // loaded, the click does nothing. The buy-button type and the VIP flag passed on
                // are both derived from the same detail.
                if (bookId != null && catalogList != null && audioBookDetail != null && null != lessonInfo) {
                    // lessonInfo is shared with the group-buy launch case, which sets the group
                    // flags, group ids and group price. They are reset here so the catalog page sees a
                    // normal sale.
                    lessonInfo.isGroupBuy = false;
                    lessonInfo.isGroupBuyLauncher = false;
                    lessonInfo.groupConfigId = null;
                    lessonInfo.groupBuyInfoId = null;
                    lessonInfo.price = audioBookDetail.lessonPrice;
                    AudioBookCatalogActivity.launchForAudioBook(getActivity(), bookId, catalogList, lessonInfo, AudioBookUtils.getBuyButtonType(audioBookDetail), audioBookDetail.userVipInfo != null && audioBookDetail.userVipInfo.isVip);
                }
                break;
            case R.id.tv_activity_new_audio_book_to_more_comment:
                // Login is checked first. A bought or limited-free book opens the comment page
                // normally. Otherwise the page opens with posting blocked and a hint that the book
                // must be bought first.
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }

                if (audioBookDetail.isPurchase || audioBookDetail.restrictionStatus) {
                    CommentDetailActivity.launch(getActivity(), String.valueOf(audioBookDetail.lessonId), "4");
                } else {
                    CommentDetailActivity.launch(getActivity(), String.valueOf(audioBookDetail.lessonId), "4", true, "购买体验有声书后，才能发表评论~");
                }
                break;
            // The same flow as the comment link above, but the detail is null-checked before the
            // login check.
            case R.id.ll_activity_new_audio_book_comment:
                if (audioBookDetail == null) {
                    return;
                }
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }

                if (audioBookDetail.isPurchase || audioBookDetail.restrictionStatus) {
                    CommentDetailActivity.launch(getActivity(), String.valueOf(audioBookDetail.lessonId), "4");
                } else {
                    CommentDetailActivity.launch(getActivity(), String.valueOf(audioBookDetail.lessonId), "4", true, "购买体验有声书后，才能发表评论~");
                }
                break;
            case R.id.tv_activity_new_audio_book_to_more_recommend:
                // Opens the full audiobook list; the null and empty arguments are passed as given.
                AudioBookTotalListActivity.launch(getActivity(), null, "");
                break;
            case R.id.iv_back_white:
                onSafeBack();
                break;
            case R.id.iv_title_bar_share_black:
            case R.id.iv_title_bar_share_white:
                share();
                break;
            case R.id.iv_activity_new_audio_book_back_top:
                // Jumps to the top without animation. The scroll listener then sees scrollY fall,
                // and it hides the title bar and this button once the title is whole.
                scrollView.scrollTo(0, 0);
                break;
            case R.id.rl_activity_new_audio_book_detail_add_to_shelf:
            case R.id.rl_activity_new_audio_book_detail_add_shelf_with_trail:
                toggleShelf();
                break;
            case R.id.rl_activity_new_audio_book_detail_download:
            case R.id.rl_activity_new_audio_book_detail_download_with_trail:
                // A limited-free book the user has not bought cannot be downloaded. A bought book
                // passes this check even while it is limited-free.
                if (!audioBookDetail.isPurchase && audioBookDetail.restrictionStatus) {
                    ToastUtil.show(getActivity(), "限免书籍，暂不支持下载");
                    return;
                }

                // articleDetails holds only the chapters that were trial or purchased when the
                // catalog loaded, so a book with none of them shows the nothing-to-download toast.
                // The throttle runs before the login check, so a rapid second tap is dropped even
                // when the user is logged out.
                if (articleDetails != null && articleDetails.size() > 0) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    if (UserInfoUtil.isLogin()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Each accepted tap adds a new dialog fragment that holds the current
                        // articleDetails list.
                        transaction.add(AudiobookDownloadDialogFragment.getInstance(articleDetails), "fragment_music_dialog");
                        transaction.commitAllowingStateLoss();
                    } else {
                        WxLoginActivity.launch(this, false);
                    }
                } else {
                    ToastHelper.show("没有可以下载的内容");
                }

                break;
            case R.id.rl_activity_new_audio_book_trial_with_trial:
                // Plays the first chapter that was trial or purchased when the catalog loaded, and
                // does nothing until such a chapter is known.
                if (bookId == null || firstPlayableCatalog == null) {
                    return;
                }
                NewAudioBookPlayActivity.launch(getActivity(), bookId, firstPlayableCatalog.getArticleId());
                break;
            case R.id.rl_activity_new_audio_book_detail_trail:
                if (audioBookDetail == null) {
                    return;
                }
                // For bought books, a free one (price string "0") does nothing here and a paid one
                // opens the full catalog. For unbought books, a limited-free one plays chapter 0
                // and any other plays the first playable chapter, if there is one.
                if (audioBookDetail.isPurchase) {//已购买
                    if ("0".equals(audioBookDetail.lessonPrice)) {// 免费书籍，不做处理
                    } else {
                        if (bookId != null && catalogList != null) {
                            AudioBookCatalogActivity.launchForAudioBook(getActivity(), bookId, catalogList, lessonInfo, AudioBookUtils.getBuyButtonType(audioBookDetail), audioBookDetail.userVipInfo != null && audioBookDetail.userVipInfo.isVip);
                        }
                    }
                } else {//未购买
                    if (bookId == null || catalogList == null || catalogList.size() == 0) {
                        return;
                    }
                    if (audioBookDetail.restrictionStatus) { // 限免书籍，播放第一个
                        // get(0) cannot fail here, because the size check above has already
                        // returned on an empty catalog.
                        NewAudioBookPlayActivity.launch(getActivity(), bookId, catalogList.get(0).getArticleId());
                    } else {  //非限免书籍
                        if (null != firstPlayableCatalog) {
                            NewAudioBookPlayActivity.launch(getActivity(), bookId, firstPlayableCatalog.getArticleId());
                        }
                    }
                }
                break;
            case R.id.rl_activity_new_audio_book_detail_purchase:
            case R.id.rl_activity_new_audio_book_detail_group_buying_direct_buy:
                // Checks run in this order: login, loaded data, already bought, limited free. Only
                // a paid, unbought book reaches checkout, and each earlier exit shows a toast or
                // the login page.
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }

                if (null == audioBookDetail || null == lessonInfo) {
                    return;
                }

                if (audioBookDetail.isPurchase) {
                    ToastUtil.show(getActivity(), "已购买");
                    return;
                }

                if (audioBookDetail.restrictionStatus) {
                    // 限时免费，抓紧时间充电吧~
                    ToastUtil.show(getActivity(), "当前书籍限时免费，抓紧时间充电吧~");
                    return;
                }
                // lessonInfo may still carry group fields from an earlier launch click. They are
                // cleared, and the price is reset to the normal lesson price, so checkout sees an
                // ordinary sale.
                lessonInfo.isGroupBuy = false;
                lessonInfo.isGroupBuyLauncher = false;
                lessonInfo.groupConfigId = null;
                lessonInfo.groupBuyInfoId = null;
                lessonInfo.price = audioBookDetail.lessonPrice;
                CheckoutActivity.launch(getActivity(), lessonInfo, null);
                break;
            case R.id.rl_activity_new_audio_book_detail_group_buying_launch:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }

                if (null == audioBookDetail || null == lessonInfo || null == groupBuyingDetail) {
                    return;
                }

                if (audioBookDetail.isPurchase) {
                    ToastUtil.show(getActivity(), "已购买");
                    return;
                }

                // Turns the shared lessonInfo into a group-buy launch. It carries the group id and
                // config id as strings, the group price in place of the lesson price, and the
                // number of members a group needs. The direct-buy, catalog-click and more-chapter
                // paths clear these fields again.
                lessonInfo.isGroupBuy = true;
                lessonInfo.isGroupBuyLauncher = true;
                lessonInfo.groupBuyInfoId = String.valueOf(groupBuyingDetail.groupBuyInfo.groupId);
                lessonInfo.groupConfigId = String.valueOf(groupBuyingDetail.groupBuyInfo.configId);
                lessonInfo.price = String.valueOf(groupBuyingDetail.groupBuyInfo.groupBuyPrice);
                lessonInfo.totalGroupBuyMemberCount = groupBuyingDetail.groupBuyInfo.successPeopleNum;

                CheckoutActivity.launch(getActivity(), lessonInfo, null);
                break;
            case R.id.rl_activity_new_audio_book_detail_group_buying_process:
                // Taps within 1000 ms of the last one are dropped before any request is made. The
                // group's status is fetched again. A group that has succeeded reloads this page;
                // otherwise the progress page opens with type 2 and the same group and config ids.
                // A failed or unsuccessful result does nothing.
                if (ClickThrottle.isFastClick(1000L)) {
                    return;
                }
                if (null == groupBuyingDetail) {
                    return;
                }
                new GrouppurChaseInfoTask(this, new TaskListener<GrouppurChaseInfoResult>() {
                    @Override
                    public void onTaskStart(TaskListener<GrouppurChaseInfoResult> taskListener) {

                    }

                    @Override
                    public void onTaskComplete(TaskListener<GrouppurChaseInfoResult> taskListener, GrouppurChaseInfoResult result, Exception e) {
                        if (null != result && result.isSuccess()) {
                            if (result.transResult2Bean().isGroupbuySuccess()) {
                                // 拼团成功
                                reloadData();
                            } else {
                                GrouppurChaseProgressActivity.launch(NewAudioBookDetailActivity.this, 2, String.valueOf(groupBuyingDetail.groupBuyInfo.groupId), String.valueOf(groupBuyingDetail.groupBuyInfo.configId));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, GrouppurChaseInfoResult.class, String.valueOf(groupBuyingDetail.groupBuyInfo.groupId), String.valueOf(groupBuyingDetail.groupBuyInfo.configId)).execute();
                break;
        }
    }

    /**
     * These are base-class hooks: sliding back is on, this layout is the content, the title is
     * empty, the music bar is shown, and the standard toolbar is off because the page draws its
     * own title bar.
     */
    @Override
    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_audio_book;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    /**
     * Runs the four requests together through TaskExecutor. The identity converter passes each
     * result through unchanged, and onSuccess reads the results back from the map, keyed by task
     * class name. The order of the list does not decide the order of the handlers: onSuccess
     * always handles the detail first. Each reload calls this method again from the start.
     */
    private void loadData() {
        // 多个请求的组合
        List<TaskPair> list = new ArrayList<>();
        ResultConverter converter = new ResultConverter() {
            @Override
            public Object convert(Object object) {
                return object;
            }
        };
        // 详情
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("lessonId", bookId);
        // The tasks are built with no listener of their own, and their results come back through
        // the executor callback below.
        GetAudiobookDetailTask audiobookDetailTask = new GetAudiobookDetailTask(this, null, AudiobookDetailResult.class, bookId);
        TaskPair pair = new TaskPair(converter, audiobookDetailTask);
        // 目录
        CatalogTask catalogTask = new CatalogTask(this, null, CatalogResult.class,
                bookId, "1");
        TaskPair catalogPair = new TaskPair(converter, catalogTask);
        // 推荐
        Map<String, String> recommendParams = new HashMap<>();
        recommendParams.put("sourceId", bookId);
        GetRecommendAudioBookTask recommendTask = new GetRecommendAudioBookTask(this, null, RecommendAudioBookResult.class, recommendParams, "5");
        TaskPair recommendPair = new TaskPair(converter, recommendTask);

        // Group-buy info is requested even for books already bought; handleGroupBuyingResult
        // ignores it in that case.
        DetailPageGroupBuyingInfoTask groupBuyingInfoTask = new DetailPageGroupBuyingInfoTask(this, null, BookDetailGroupBuyingResult.class, bookId, "3");
        TaskPair taskPairGroupBuy = new TaskPair(converter, groupBuyingInfoTask);

        list.add(catalogPair);
        list.add(pair);
        list.add(recommendPair);
        list.add(taskPairGroupBuy);
        // onStart swaps the content for the loading view. Both onException and onError end on the
        // error view, and only onSuccess shows the content again.
        TaskExecutor.Callback callBack = new TaskExecutor.Callback() {
            @Override
            public void onStart() {
                vHelper.hideContentView();
                vHelper.showLoadingView();
            }

            @Override
            public void onException(List<Exception> exceptions) {
                vHelper.hideLoadingView();
                vHelper.showErrorView();
            }

            @Override
            public void onError() {
                vHelper.hideLoadingView();
                vHelper.showErrorView();
            }

            @Override
            public void onSuccess(Map<String, Object> valueMapping) {
                vHelper.hideLoadingView();
                vHelper.showContentView();
                // A false return means the off-sale page is shown, so the catalog, recommendation
                // and group-buy results are dropped.
                if (!handleDetailResult(valueMapping)) {
                    return;
                }
                handleCatalogResult(valueMapping);
                handleRecommendResult(valueMapping);
                handleGroupBuyingResult(valueMapping);
            }
        };

        new TaskExecutor(callBack, list.toArray(new TaskPair[]{})).execute();
    }

    /**
     * Returns false only in the off-sale case (isSale 1 and not bought). A missing detail returns
     * true, so the other handlers still run against whatever audioBookDetail already held, which
     * is null on the first load.
     */
    private boolean handleDetailResult(Map<String, Object> valueMapping) {
        AudiobookDetailResult audiobookDetailResult = (AudiobookDetailResult) valueMapping.get(GetAudiobookDetailTask.class.getName());
        if (audiobookDetailResult != null && audiobookDetailResult.getSafetyDate() != null) {
            //有声书信息
            audioBookDetail = audiobookDetailResult.getSafetyDate();
            headerLayout.setData(audioBookDetail);
            // 相关推荐
            if (audiobookDetailResult.getRelationBook() != null) {
                relationBookLayout.setVisibility(View.VISIBLE);
                // The related e-book is mapped to the e-book detail's relation type, so the shared
                // card layout can show it. The second argument, 1, is passed as given.
                relationBookLayout.bindData(toRelationBookInfo(audiobookDetailResult.getRelationBook()), 1);
            } else {
                relationBookLayout.setVisibility(View.GONE);
            }
            //isSale 为 1 且未购买时，展示 EmptyView
            if (audioBookDetail.isSale == 1 && !audioBookDetail.isPurchase) {
                // The empty view is inflated without a parent and added to fl_empty, and its
                // button opens the audiobook list and closes this page. The title bar is forced
                // visible with the book title but without the black share icon. The scroll content
                // and both bottom bars are hidden.
                View emptyView = LayoutInflater.from(this).inflate(R.layout.view_ebook_empty, null, false);
                (emptyView.findViewById(R.id.no_data_btn_text)).setOnClickListener(v -> {
                    onNoDataButtonClick(v);
                });
                FrameLayout v = (FrameLayout) findViewById(R.id.fl_empty);
                v.setVisibility(View.VISIBLE);
                v.addView(emptyView);
                titleBarLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(audioBookDetail.title);
                titleBarLayout.findViewById(R.id.iv_title_bar_share_black).setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                bottomBarNoTrial.setVisibility(View.GONE);
                bottomBarTrial.setVisibility(View.GONE);
                return false;
            } else {     //否则展示详情
                // 标题、简介、版权
                showBookInfo(audioBookDetail);
                showCommentCount(audioBookDetail.isPurchase);
                // 更新底部购买区域
                lessonInfo = new LessonInfoBean();
                // lessonInfo is rebuilt from scratch on each successful load, so group fields set
                // by earlier clicks do not survive a reload. The product type "10" and the
                // vertical-image flag are passed on to checkout as given.
                lessonInfo.title = audioBookDetail.title;
                lessonInfo.desc = "";
                lessonInfo.image = audioBookDetail.imgUrl;
                lessonInfo.imageInList = audioBookDetail.imgUrl;
                lessonInfo.price = audioBookDetail.lessonPrice;
                lessonInfo.lessonId = String.valueOf(audioBookDetail.lessonId);
                lessonInfo.setProductType("10");
                lessonInfo.isVerticalImage = true;
                // The bottom bar is chosen as follows. A bought free book gets the trial bar only.
                // A bought paid book gets the purchase button with the bought label and icon, and
                // the group list is hidden. An unbought limited-free book gets the purchase button
                // with the limited-free label. Any other unbought book gets the purchase button
                // with the formatted price. handleGroupBuyingResult may later replace either of
                // the unbought states.
                if (audioBookDetail.isPurchase) {
                    if ("0".equals(audioBookDetail.lessonPrice)) {
                        // 只显示试读
                        showTrialState();
                    } else {
                        // 显示添加书架、下载、目录
                        //拼单隐藏
                        groupBuyingContainer.setVisibility(View.GONE);
                        showPurchasedState();
                        purchaseText.setText("已购买");
                        purchaseStateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_audio_book_purchased));
                    }
                } else {
                    if (audioBookDetail.restrictionStatus) {
                        // 限免，显示添加书架、下载、立即收听
                        showFreeTrialState();
                        purchaseText.setText("限时免费");
                    } else {
                        // 显示添加书架、下载、立即购买
                        showPurchaseState();
                        purchaseText.setText("购 买 ¥ " + StringUtils.formatPrice(audioBookDetail.lessonPrice));
                    }
                }

                // Both shelf buttons, in the plain bar and in the trial bar, get the same label
                // and icon, whichever bar is visible.
                if (audioBookDetail.addBookRack) {
                    addShelfWithTrailText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                    addToShelfText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                    addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));
                    addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));
                } else {
                    addToShelfText.setText("加入书架");
                    addShelfWithTrailText.setText("加入书架");
                    addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));
                    addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));
                }
            }

        }
        return true;
    }

    /**
     * Opens the audiobook list and finishes this page, so going back does not return to the
     * off-sale view.
     */
    private void onNoDataButtonClick(View v) {
        AudioBookTotalListActivity.launch(this, null, null);
        finish();
    }

    /**
     * Builds three things from the catalog. catalogList is a new list that holds the same chapter
     * objects as the result. articleDetails feeds the download dialog, and musicModels holds the
     * playable audio. A null result or a null list leaves all three as they were and adds no
     * catalog fragment.
     */
    private void handleCatalogResult(Map<String, Object> valueMapping) {
        CatalogResult catalogResult = (CatalogResult) valueMapping.get(CatalogTask.class.getName());
        if (catalogResult != null && catalogResult.getCatalogList() != null) {
            //音频目录
            catalogList = new ArrayList<>();
            catalogList.addAll(catalogResult.getCatalogList());
            //播放信息
            if (catalogList.size() > 0) {
                // articleDetails is replaced only when the catalog is not empty; an empty catalog
                // keeps the previous list.
                articleDetails = new ArrayList<ArticleDetailModel>();
                articleDetails.clear();
                for (CatalogInfo catalogInfo : catalogList) {
                    // Each chapter is tested before the limited-free changes below touch it, so
                    // articleDetails gets only the chapters that were trial or purchased on the
                    // server. For example, chapters A (trial), B (locked) and C (purchased) give
                    // details for A and C, and A becomes firstPlayableCatalog.
                    if (catalogInfo.isTry() || catalogInfo.isPurchased()) {
                        ArticleDetailModel articleDetail = new ArticleDetailModel();
                        articleDetail.setArticleId(catalogInfo.getArticleId());
                        articleDetail.setLessonId(bookId);
                        articleDetail.setArticleImage(catalogInfo.getImgUrl());
                        articleDetail.setArticleTitle(catalogInfo.getArticleName());
                        articleDetail.setArticleUrl(catalogInfo.getUrl());
                        articleDetail.setM3u8Url(catalogInfo.getUrlM3u8());
                        articleDetail.setCompressedUrl(catalogInfo.getUrlCompressed());
                        articleDetail.setViewCount(catalogInfo.getTotalCount());
                        articleDetail.setTryWatch(catalogInfo.isTry());
                        articleDetail.setSortIndex(catalogInfo.getSortIndex());
                        articleDetail.setSize(catalogInfo.getFileSize());
                        articleDetail.setArticleType(ArticleDetailModel.ArticleType.AUDIO);
                        if (null != audioBookDetail) {
                            articleDetail.setLessonName(audioBookDetail.title);
                            articleDetail.setLessonPoster(audioBookDetail.imgUrl);
                        }
                        articleDetails.add(articleDetail);
                        // The first match wins. Once set, hasPlayableCatalog stays true for the
                        // life of the activity, so a reload keeps the chapter found by the first
                        // load.
                        if ((catalogInfo.isPurchased() || catalogInfo.isTry()) && !hasPlayableCatalog) {
                            hasPlayableCatalog = true;
                            firstPlayableCatalog = catalogInfo;
                        }
                        // For a limited-free book, every chapter is then marked purchased, and the
                        // playable chapters lose their trial flag. The catalog fragment and the
                        // music list therefore treat the whole book as owned rather than as a
                        // trial.
                        if (audioBookDetail.restrictionStatus) {
                            catalogInfo.setTry(false);
                        }
                    }
                    if (audioBookDetail.restrictionStatus) {
                        catalogInfo.setPurchased(true);
                    }
                }

                // Iterates the result's own list, whose chapter objects are the ones just changed.
                // A chapter is added when it is purchased or trial and has at least one audio URL,
                // or whenever the book is limited-free, in which case the URL check is skipped.
                // For example, a purchased chapter with only a plain URL gets urlOnline set to
                // that URL and urlDownload set to null.
                List<MusicModel> musicModelList = new ArrayList<>();
                for (CatalogInfo catalogInfo : catalogResult.getCatalogList()) {
                    if ((catalogInfo.isPurchased() || catalogInfo.isTry()) && (catalogInfo.getUrlCompressed() != null || catalogInfo.getUrlM3u8() != null || catalogInfo.getUrl() != null) || audioBookDetail.restrictionStatus) {
                        MusicModel musicModel = new MusicModel();
                        musicModel.articleId = catalogInfo.getArticleId();
                        musicModel.articleImgUrl = catalogInfo.getImgUrl();
                        musicModel.articleTitle = catalogInfo.getArticleName();
                        musicModel.musicType = 112;
                        musicModel.lessonId = bookId;
                        musicModel.urlDownload = catalogInfo.getUrlCompressed();
                        musicModel.urlOnline = catalogInfo.getUrlM3u8();
                        if (musicModel.urlOnline == null) musicModel.urlOnline = catalogInfo.getUrl();
                        musicModelList.add(musicModel);
                    }
                }
                musicModels = musicModelList;
            }
            //只展示5章
            showCatalog(catalogList);
        }
    }

    /**
     * Needs at least two recommendations; with fewer, or with a null result, the whole section is
     * hidden. Otherwise exactly the first two are shown, so a list of five shows items 0 and 1.
     */
    private void handleRecommendResult(Map<String, Object> valueMapping) {
        RecommendAudioBookResult recommendAudioBookResult = (RecommendAudioBookResult) valueMapping.get(GetRecommendAudioBookTask.class.getName());
        if (recommendAudioBookResult == null || recommendAudioBookResult.getRecommendList() == null || recommendAudioBookResult.getRecommendList().size() < 2) {
            recommendSection.setVisibility(View.GONE);
        } else {
            //数据够，可显示
            recommendLayout.setData(recommendAudioBookResult.getRecommendList().subList(0, 2));
        }
    }

    /**
     * Runs only for an unbought book with a successful result, and changes the bar only when
     * canGroupBuy is set. For a joined group, the process button replaces everything. Otherwise
     * the direct-buy and launch buttons replace the purchase button, showing the normal price and
     * the group price, and the group list appears when it has entries.
     */
    private void handleGroupBuyingResult(Map<String, Object> valueMapping) {
        BookDetailGroupBuyingResult result = (BookDetailGroupBuyingResult) valueMapping.get(DetailPageGroupBuyingInfoTask.class.getName());
        //已购买时，不处理拼团
        if (null != audioBookDetail && !audioBookDetail.isPurchase && null != result && result.isSuccess()) {
            groupBuyingDetail = result.getSafeDate();
            if (groupBuyingDetail == null || groupBuyingDetail.groupBuyInfo == null || !groupBuyingDetail.groupBuyInfo.canGroupBuy) {
                return;
            }
            //显示拼单
            purchaseLayout.setVisibility(View.GONE);
            if (groupBuyingDetail.groupBuyInfo.hasJoinGroup) {
                //拼单进行中
                showGroupBuyingProcessState();
                groupBuyingContainer.setVisibility(View.GONE);
            } else {
                //拼单列表
                if (groupBuyingDetail.groupBuyList != null && groupBuyingDetail.groupBuyList.size() > 0) {
                    groupBuyingContainer.setVisibility(View.VISIBLE);
                    // When the group list's timer fires, the whole page reloads, so the group
                    // states are fetched from the server again.
                    groupBuyingLayout.bind(groupBuyingDetail, lessonInfo, "NewAudioBookDetailActivity", lastPageInfo);
                    groupBuyingLayout.setTimerListener(() -> {
                        reloadOnTimerEnd();
                    });
                }
                //显示直接购买和发起拼单
                showGroupBuyingDirectBuyState();
                groupBuyingDirectPriceText.setText("¥ " + StringUtils.formatPrice(audioBookDetail.lessonPrice));
                // The two prices go through different formatters: formatPrice takes the lesson
                // price string, and formatAmount takes the group price value.
                groupBuyingLaunchPriceText.setText("¥ " + StringUtils.formatAmount(groupBuyingDetail.groupBuyInfo.groupBuyPrice));
            }
        }
    }

    private void reloadOnTimerEnd() {
        reloadData();
    }

    /**
     * Each of the six show...State methods sets both bars and the four buy buttons, so whichever
     * runs last decides what is visible, and they differ only in that choice. requestLayout is
     * then called on both bars.
     */
    private void showGroupBuyingDirectBuyState() {
        bottomBarNoTrial.setVisibility(View.VISIBLE);
        bottomBarTrial.setVisibility(View.GONE);

        groupBuyingDirectBuyLayout.setVisibility(View.VISIBLE);
        groupBuyingLaunchLayout.setVisibility(View.VISIBLE);
        groupBuyingProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);

        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    /**
     * Shows only the progress button, in the bar without trial.
     */
    private void showGroupBuyingProcessState() {
        bottomBarNoTrial.setVisibility(View.VISIBLE);
        bottomBarTrial.setVisibility(View.GONE);

        groupBuyingDirectBuyLayout.setVisibility(View.GONE);
        groupBuyingLaunchLayout.setVisibility(View.GONE);
        groupBuyingProcessLayout.setVisibility(View.VISIBLE);
        purchaseLayout.setVisibility(View.GONE);

        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    /**
     * Sets the same visibility as showPurchaseState; the caller adds the bought label and icon.
     */
    private void showPurchasedState() {
        bottomBarNoTrial.setVisibility(View.VISIBLE);
        bottomBarTrial.setVisibility(View.GONE);

        groupBuyingDirectBuyLayout.setVisibility(View.GONE);
        groupBuyingLaunchLayout.setVisibility(View.GONE);
        groupBuyingProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);

        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    /**
     * Shows only the purchase button; the caller writes the price into purchaseText.
     */
    private void showPurchaseState() {
        bottomBarNoTrial.setVisibility(View.VISIBLE);
        bottomBarTrial.setVisibility(View.GONE);

        groupBuyingDirectBuyLayout.setVisibility(View.GONE);
        groupBuyingLaunchLayout.setVisibility(View.GONE);
        groupBuyingProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);

        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    /**
     * Switches to the trial bar and hides all four buttons of the other bar. Used for bought free
     * books.
     */
    private void showTrialState() {
        bottomBarNoTrial.setVisibility(View.GONE);
        bottomBarTrial.setVisibility(View.VISIBLE);

        groupBuyingDirectBuyLayout.setVisibility(View.GONE);
        groupBuyingLaunchLayout.setVisibility(View.GONE);
        groupBuyingProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);

        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    /**
     * Like showPurchaseState, but also puts the purchased icon on the button. The caller pairs it
     * with the limited-free label.
     */
    private void showFreeTrialState() {
        bottomBarNoTrial.setVisibility(View.VISIBLE);
        bottomBarTrial.setVisibility(View.GONE);

        groupBuyingDirectBuyLayout.setVisibility(View.GONE);
        groupBuyingLaunchLayout.setVisibility(View.GONE);
        groupBuyingProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);
        purchaseStateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_audio_book_purchased));

        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    private void showBookInfo(SafeAudioBookDetail bookDetail) {
        if (bookDetail == null) {
            return;
        }

        titleTextView.setText(bookDetail.title);
        if (introduceView != null) {
            if (TextUtils.isEmpty(bookDetail.detailUrl)) {
                introduceView.setVisibility(View.GONE);
            } else {
                // Loaded asynchronously; the view keeps its current visibility until the request
                // finishes.
                loadDetailHtml(bookDetail.detailUrl);
            }
        }

        String copyRight = "本书由" + bookDetail.userInfo.nickName + "授权示例出品方进行制作及发行。\n版权所有·侵权必究";
        copyrightText.setText(copyRight);
    }

    /**
     * Each call adds a new catalog fragment to the container. The count shows every chapter, while
     * the fragment gets at most five. For example, 12 chapters show "12章节", and the fragment gets
     * subList(0, 5), a view backed by catalogList.
     */
    private void showCatalog(List<CatalogInfo> catalogInfos) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        catalogCountText.setText(catalogInfos.size() + "章节");

        NewAudioBookDetailCatalogFragment catalogFragment = NewAudioBookDetailCatalogFragment.newInstance(catalogInfos.size() > 5
                ? catalogInfos.subList(0, 5) : catalogInfos, true, "TYPE_AUDIOBOOK");
        fragmentTransaction.add(R.id.frame_activity_new_audio_book_detail_catalog, catalogFragment, "catalog_info");

        catalogFragment.setCatalogListener(new NewAudioBookDetailCatalogFragment.OnCatalogActionListener() {
            @Override
            public void onCatalogClick(CatalogInfo catalogInfo, int position) {
                if (catalogInfo == null) {
                    return;
                }

                // A playable chapter opens the player. A locked one, after login, starts a normal
                // checkout for the whole book, with the group fields cleared as in the direct-buy
                // path. A book already bought does nothing here.
                if (catalogInfo.isPurchased() || catalogInfo.isTry()) {
                    NewAudioBookPlayActivity.launch(getActivity(), bookId, catalogInfo.getArticleId());
                } else {
                    if (!UserInfoUtil.isLogin()) {
                        WxLoginActivity.launch(getActivity(), false);
                        return;
                    }
                    if (null == audioBookDetail || null == lessonInfo || audioBookDetail.isPurchase) {
                        return;
                    }
                    lessonInfo.isGroupBuy = false;
                    lessonInfo.isGroupBuyLauncher = false;
                    lessonInfo.groupConfigId = null;
                    lessonInfo.groupBuyInfoId = null;
                    lessonInfo.price = audioBookDetail.lessonPrice;
                    CheckoutActivity.launch(getActivity(), lessonInfo, null);
                }
            }

            @Override
            public void onOrderToggled() {

            }
        });

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * commentCount is a string parsed as an integer; zero or less hides the link, though its text
     * is still set. The fragment is told whether posting is allowed, which is when the book is
     * bought or limited-free. The numeric arguments are passed as given.
     */
    private void showCommentCount(boolean isPurchased) {
        if (audioBookDetail == null) {
            return;
        }

        if (Integer.parseInt(audioBookDetail.commentCount) <= 0) {
            moreCommentText.setVisibility(View.GONE);
        }

        moreCommentText.setText("查看全部" + audioBookDetail.commentCount + "条评论>");

        commentFragment.setupComments(4, String.valueOf(bookId), isPurchased || audioBookDetail.restrictionStatus, 3, 0, null, null);
    }

    /**
     * Needs the detail and a login. Removal asks for confirmation first, and only then calls
     * removeFromShelf, which updates the UI when its task starts. Adding updates the labels, the
     * icons and the flag at once, before the request, and addToShelf's failure callback puts them
     * back.
     */
    private void toggleShelf() {
        if (audioBookDetail == null) {
            return;
        }

        //如果没有登录，直接去登录
        if (!UserInfoUtil.isLogin()) {
            WxLoginActivity.launch(getActivity(), false);
            return;
        }

        if (audioBookDetail.addBookRack) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.showCancelAndConfirm(false, "", "是否将《" + audioBookDetail.title + "》移出书架",
                    "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeFromShelf(String.valueOf(audioBookDetail.lessonId));
                            // Set as soon as the request is started. removeFromShelf's start
                            // callback sets it as well, and its failure callback restores it to
                            // true.
                            audioBookDetail.addBookRack = false;
                        }
                    });
        } else {
            addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));
            addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));

            addToShelfText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
            addShelfWithTrailText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
            addToShelf(String.valueOf(audioBookDetail.lessonId));
            audioBookDetail.addBookRack = true;
        }
    }

    /**
     * Needs the detail. The title, image and description come from it, and the link is the fixed
     * audiobook share URL; desc fills both description arguments. A successful share requests
     * share points with the code 4 and the lesson id. Start, error and cancel are ignored.
     */
    private void share() {
        if (audioBookDetail == null) {
            return;
        }
        String title = audioBookDetail.title;
        String webUrl = ApiPaths.AUDIO_BOOK_SHARE_URL;
        AudioBookShareDialog dialog = AudioBookShareDialog.newInstance("示例听书App:" + title, webUrl, audioBookDetail.imgUrl,
                audioBookDetail.desc, audioBookDetail.desc, "fromAudiobook", String.valueOf(audioBookDetail.lessonId));
        dialog.setReportTarget("12", String.valueOf(audioBookDetail.lessonId));
        //分享回调
        dialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                BaseShareDialog.requestSharePoints(NewAudioBookDetailActivity.this, 4,
                        String.valueOf(audioBookDetail.lessonId));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Reused on every scroll callback, so isViewFullyVisible allocates no new Rect per event.
     */
    private Rect visibleRect;

    /**
     * view 完全显示时返回 false，否则返回 true
     */
    public boolean isViewFullyVisible(View view) {
        // getGlobalVisibleRect fills visibleRect with the on-screen part of the view. A false
        // return, or a rect smaller than the measured size in either direction, counts as clipped.
        // For example, a 400x60 title with only 400x30 on screen returns true. The final return is
        // reached only when visible is true, so it yields false.
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        boolean visible = view.getGlobalVisibleRect(visibleRect);
        if (!visible || visibleRect.width() < view.getMeasuredWidth() || visibleRect.height() < view.getMeasuredHeight()) {
            return true;
        }
        return !visible;
    }

    /**
     * Both status-bar methods act only on Lollipop and later, matching the check in findViews, and
     * both ask vHelper to update the status bar before setting the colour.
     */
    private void setStatusBarWhite() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            vHelper.updateStatusBar();
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.updateStatusBar();
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Triggered when a group buy succeeds, when the group list's timer fires, and by payment and
     * login events. Each run repeats the full flow, including adding another catalog fragment.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        loadData();
    }

    /**
     * Any payment success reloads this page and adds the paid lesson id to the shelf, whether or
     * not it is this book.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(PaymentSuccessEvent event) {
        reloadData();
        addToShelf(event.lessonId);
    }

    /**
     * A finished login reloads the page, so purchase and shelf state match the new user. It also
     * adds the event's lesson id to the shelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(LoginFinishEvent event) {
        reloadData();
        addToShelf(event.lessonId);
    }

    /**
     * Unregisters first, so no event reaches a page being torn down. introduceView is destroyed
     * and nulled, and the HTML callbacks check for null before touching it.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != introduceView) {
            introduceView.destroyWebview();
            introduceView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is also passed on to ShareManager, after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /*
     * 移除书架
     */
    private void removeFromShelf(String bookId) {
        // The bookId parameter shadows the field; callers pass the lesson id as a string. The UI
        // flips to not-added when the task starts, before any response, and a failure flips it
        // back. Completion shows the removed toast and posts BookShelfChangeEvent(2) on the bus.
        new RemoveBookRackTask(this, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> taskListener) {
                addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));
                addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));

                addToShelfText.setText("加入书架");
                addShelfWithTrailText.setText("加入书架");

                audioBookDetail.addBookRack = false;
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception e) {
                ToastUtil.show(NewAudioBookDetailActivity.this, R.string.ebook_shelf_removed);
                EventBus.getDefault().post(new BookShelfChangeEvent(2));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String s) {
                audioBookDetail.addBookRack = true;
                addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));
                addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));

                addToShelfText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                addShelfWithTrailText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    /*
     * 添加到书架
     */
    private void addToShelf(String bookId) {
        // The start callback is empty, because toggleShelf has already updated the UI. The payment
        // and login events call this without that update, so only the completion toast and the
        // event follow. On failure, the flag and both buttons go back to not-added.
        new AddBookRackTask(this, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception e) {
                ToastUtil.show(NewAudioBookDetailActivity.this, R.string.ebook_shelf_added);
                EventBus.getDefault().post(new BookShelfChangeEvent(2));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String s) {
                audioBookDetail.addBookRack = false;
                addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));
                addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));

                addToShelfText.setText("加入书架");
                addShelfWithTrailText.setText("加入书架");
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    /**
     * 书架同步用户状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookShelfStatusSyncEvent(AudioBookShelfStatusEvent event) {
        // Matches this page by comparing the string forms of the two ids. Only the labels and
        // icons change; audioBookDetail.addBookRack keeps the value toggleShelf last saw.
        if (bookId.equals(String.valueOf(event.bookId))) {

            if (event.added) {
                addToShelfText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                addShelfWithTrailText.setText(getString(R.string.ebook_bottom_bar_shelf_added));
                addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));
                addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf_select));
            } else {
                addToShelfText.setText("加入书架");
                addShelfWithTrailText.setText("加入书架");
                addToShelfImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));
                addShelfWithTrailImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_add_to_shelf));
            }
        }
    }

    /**
     * OkHttp runs these callbacks off the main thread, so both switch to the UI thread before
     * touching introduceView. Both return early if onDestroy has already nulled it. A network
     * failure hides the introduction. Any response, whatever its status code, has its body read as
     * a string and shown.
     */
    public void loadDetailHtml(String url) {
        final Request request = new Request.Builder().url(url).build();
        Call call = OKHttpUtils.getOKHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NewAudioBookDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (introduceView == null) {
                            return;
                        }
                        introduceView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String htmlContent = response.body().string();
                NewAudioBookDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (introduceView == null) {
                            return;
                        }
                        introduceView.setVisibility(View.VISIBLE);
                        introduceView.setWebContent(htmlContent);
                    }
                });
            }
        });
    }

    /**
     * The same-named e-book card reads the e-book detail's relation fields.
     */
    private static EBookDetailResult.RelationBookInfo toRelationBookInfo(AudiobookDetailResult.RelationEBook book) {
        // Copies only the id, the title and the three counts, with lessonId turned into a string.
        // Every other field of the new info keeps its default.
        EBookDetailResult.RelationBookInfo info = new EBookDetailResult.RelationBookInfo();
        info.lessonId = String.valueOf(book.lessonId);
        info.title = book.title;
        info.likeCount = book.likeCount;
        info.readCount = book.readCount;
        info.thoughtCount = book.thoughtCount;
        return info;
    }
}
