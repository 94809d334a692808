package com.alvalia.kt.ktandroid.aui.ebook.detail;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfItem;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.ebook.widget.BookGroupBuyingLayout;
import com.alvalia.kt.ktandroid.aui.grouppurchase.GrouppurChaseProgressActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookObservableScrollView;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.AudioBookCatalogActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.NewAudioBookDetailCatalogFragment;
import com.alvalia.kt.ktandroid.aui.newaudiobook.comment.NewAudioBookDetailCommentFragment;
import com.alvalia.kt.ktandroid.aui.newaudiobook.recommend.AudioBookDetailRecommendLayout;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookShelfStatusSyncEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.DownloadState;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.audiobook.recommend.GetRecommendAudioBookTask;
import com.alvalia.kt.ktandroid.task.audiobook.recommend.RecommendAudioBookResult;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;
import com.alvalia.kt.ktandroid.task.ebook.detail.EBookDetailResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.GetEBookDetailTask;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.BookDetailGroupBuyingResult;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.DetailPageGroupBuyingInfoTask;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.SafeBookDetailGroupBuying;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.AudioBookSpreadView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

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
 * 电子书详情
 */
public class EBookDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which launch stores the book id; initData reads it back into bookId.
     */
    public static final String FLAG_BOOK_ID = "BOOK_ID";
    public static final String FLAG_HISTORY_ID = "HISTORY_ARTICLE_ID";
    public static final String FLAG_FROM_COMMENT = "FROM_COMMENT";
    /**
     * Used as the page tag in purchase and share event reports and passed to the group-buying
     * layout.
     */
    public static final String TAG = "EBookDetailActivity";
    private TextView downloadTrialText;
    private TextView addToShelfTrialText;
    //下载状态
    private DownloadState downloadState = DownloadState.UN_DOWNLOAD;
    private ImageView addToShelfPurchasedIcon;
    private ImageView addToShelfIcon;
    private RelativeLayout addToShelfTrialLayout;
    private RelativeLayout trialWithTrialLayout;
    private RelativeLayout addToShelfLayout;
    private RelativeLayout purchaseLayout;
    /**
     * Checkout payload built in renderDetail. Click handlers overwrite its group-buy flags, price
     * and whaleId just before each checkout launch, so values left over from an earlier launch do
     * not leak into the next one.
     */
    private LessonInfoBean lessonInfo;
    private TextView purchaseText;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout catalogContainer;
    /**
     * Latest parsed book detail; null until the first load delivers data, and replaced on each
     * reload.
     */
    private SafeEBookDetail detail;
    private AudioBookSpreadView introduceView;
    /**
     * Set true by setupCatalogue when any chapter is readable; it is never set back to false.
     */
    private boolean hasReadableCatalogue;
    private NewAudioBookDetailCommentFragment commentFragment;
    /**
     * Purchase flag copied from detail in renderDetail; onResume passes it to the comment refresh.
     */
    private boolean purchased;
    private LinearLayout groupBuyingSection;
    /**
     * Group-buying data from the last load, stored even when canGroupBuy is false; the launch and
     * progress buttons read its groupId and configId.
     */
    private SafeBookDetailGroupBuying groupBuyingDetail;
    /**
     * Full chapter list, not the five-item preview, handed to the catalogue screen; it stays null
     * for a book without chapters, and then the more-chapters link does nothing.
     */
    private ArrayList<CatalogInfo> catalogList;
    private RelativeLayout groupDirectBuyLayout;
    private RelativeLayout groupLaunchLayout;
    private TextView groupLaunchPriceText;
    private RelativeLayout groupProcessLayout;
    private TextView groupDirectPriceText;

    private BookGroupBuyingLayout groupBuyingLayout;
    private TextView groupBuyingTitle;
    private TextView catalogTitle;
    private TextView commentTitle;
    private TextView recommendTitle;
    private TextView copyrightTitle;

    /**
     * Starts this screen for bookId and ignores a null context or id. An Application context has
     * no task of its own to start into, so FLAG_ACTIVITY_NEW_TASK is added, or startActivity would
     * throw.
     */
    public static void launch(Context context, String bookId) {
        if (context == null || bookId == null) {
            return;
        }
        Intent intent = new Intent(context, EBookDetailActivity.class);
        intent.putExtra(FLAG_BOOK_ID, bookId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String bookId;

    private ImageView backToTopButton;
    private FrameLayout titleBarLayout;
    private AudioBookObservableScrollView scrollView;
    private MarqueeTextView titleText;
    private ImageView shareButtonBlack;
    private ImageView shareButtonWhite;
    private ImageView backButton;
    private TextView moreChapterText;
    private TextView moreCommentText;
    private TextView moreRecommendText;
    private TextView copyrightText;
    private LinearLayout bottomBarNoTrial;
    private LinearLayout bottomBarTrial;
    private TextView readPurchasedText;
    private TextView readTrialText;
    private LinearLayout recommendSection;
    private TextView addToShelfText;
    private RelativeLayout downloadLayout;
    private TextView downloadText;
    private RelativeLayout trialLayout;
    private ImageView purchaseStateIcon;
    private RelativeLayout downloadTrialLayout;
    private TextView copyrightInfoText;
    private EBookDetailHeaderLayout headerLayout;
    private BookDetailRelationBookLayout relationBookLayout;
    private AudioBookDetailRecommendLayout recommendLayout;

    /**
     * Tracks whether the compact title bar is showing, so the scroll listener switches it only
     * once per crossing instead of on every scroll event.
     */
    private boolean titleBarShown;

    /**
     * Reused by isCover so no Rect is allocated on each scroll callback.
     */
    private Rect visibleRect;
    /**
     * Stays null if opening the database session fails; the download code checks for null before
     * querying.
     */
    private DownloadModelDao downloadModelDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. initData must set bookId and the DAO before anything loads,
        // and bindViews must run before the fragment, scroll listener and load touch views. The
        // comment fragment must exist before renderDetail calls updateCommentSection on it. The
        // isRegistered guard is there because EventBus throws if the same subscriber registers
        // twice.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        bindViews();
        showImmerse();

        addCommentFragment();
        setScrollListener();
        loadData();
        // Records a read event for this book under the current user id, with the type string
        // "ebook".
        EventReporter.getInstance(BaseApplication.mAppContext)
                .saveReadEvent(String.valueOf(UserInfoUtil.getUserId()), "ebook", bookId, "");
    }

    @Override
    protected PvUvProductInfo getPvUvInfo() {
        // Page-view tracking gets this book id and product type "3", the same type code sent with
        // purchase events.
        PvUvProductInfo pvUvProductInfo = new PvUvProductInfo();
        pvUvProductInfo.productId = bookId;
        pvUvProductInfo.productType = "3";
        return pvUvProductInfo;
    }

    private void initData() {
        // Only the id extra is read; without extras bookId stays null through loadData. The DAO
        // lookup catches any Throwable, so a database failure only leaves downloads disabled
        // instead of ending the screen.
        Intent intent = getIntent();
        if (intent != null && getIntent().getExtras() != null) {
            bookId = getIntent().getStringExtra(FLAG_BOOK_ID);
        }
        try {
            downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void bindViews() {
        // Looks up every view in activity_ebook_detail, gives the five section headings the
        // Chinese font and routes all buttons to onClick. The title bar starts hidden; the scroll
        // listener shows it once the header title scrolls out of full view.
        titleBarLayout = findViewById(R.id.fl_title);
        scrollView = findViewById(R.id.scroll_activity_new_audio);
        titleText = findViewById(R.id.tv_head_title);
        backButton = (ImageView) findViewById(R.id.iv_back_white);
        shareButtonBlack = (ImageView) findViewById(R.id.iv_title_bar_share_black);
        shareButtonWhite = (ImageView) findViewById(R.id.iv_title_bar_share_white);
        backToTopButton = (ImageView) findViewById(R.id.iv_activity_new_audio_book_back_top);
        headerLayout = (EBookDetailHeaderLayout) findViewById(R.id.layout_activity_ebook_detail_header);
        relationBookLayout = (BookDetailRelationBookLayout) findViewById(R.id.relation_audio_book_layout);
        catalogContainer = (FrameLayout) findViewById(R.id.frame_activity_new_audio_book_detail_catalog);
        moreChapterText = (TextView) findViewById(R.id.tv_activity_new_audio_book_to_more_chapter);
        moreCommentText = (TextView) findViewById(R.id.tv_activity_new_audio_book_to_more_comment);
        moreRecommendText = (TextView) findViewById(R.id.tv_activity_new_audio_book_to_more_recommend);
        recommendLayout = (AudioBookDetailRecommendLayout) findViewById(R.id.recommend_activity_new_audio_book);
        recommendSection = (LinearLayout) findViewById(R.id.ll_activity_new_audio_book_recommend_section);
        copyrightText = (TextView) findViewById(R.id.tv_activity_new_audio_book_copyright);
        copyrightInfoText = (TextView) findViewById(R.id.tv_activity_new_audio_book_copyright_info);
        bottomBarNoTrial = (LinearLayout) findViewById(R.id.ll_activity_new_audio_book_bottom_bar_no_trial);
        bottomBarTrial = (LinearLayout) findViewById(R.id.ll_activity_new_audio_book_bottom_bar_trial);
        readPurchasedText = (TextView) findViewById(R.id.tv_activity_ebook_detail_bottom_bar_read_with_purchased);
        readTrialText = (TextView) findViewById(R.id.tv_activity_ebook_detail_read_with_trail);
        addToShelfTrialText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_add_shelf_with_trail);
        addToShelfText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_add_to_shelf);
        addToShelfPurchasedIcon = (ImageView) findViewById(R.id.iv_activity_ebook_detail_add_to_shelf_purchased);
        addToShelfIcon = (ImageView) findViewById(R.id.iv_activity_ebook_detail_add_to_shelf_no_purchase);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_download);
        downloadText = (TextView) findViewById(R.id.download_tv);
        trialLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_trail);
        purchaseStateIcon = (ImageView) findViewById(R.id.iv_activity_new_audio_book_purchase_state);
        purchaseText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_purchase);
        downloadTrialLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_download_with_trail);
        downloadTrialText = (TextView) findViewById(R.id.download_tv_trail);
        trialWithTrialLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_trial_with_trial);
        addToShelfTrialLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_add_shelf_with_trail);
        addToShelfLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_add_to_shelf);
        purchaseLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_purchase);

        groupBuyingTitle = findViewById(R.id.tv_activity_book_detail_group_buying_title);
        groupBuyingLayout = findViewById(R.id.group_buy_ebook_detail);
        groupBuyingSection = (LinearLayout) findViewById(R.id.ll_book_detail_group_buying);

        catalogTitle = findViewById(R.id.tv_activity_book_detail_catalog_title);
        commentTitle = findViewById(R.id.tv_activity_book_detail_comment_title);
        recommendTitle = findViewById(R.id.tv_activity_book_detail_recommend_title);
        copyrightTitle = findViewById(R.id.tv_activity_book_detail_copyright_title);
        groupDirectBuyLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_direct_buy);
        groupLaunchLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_launch);
        groupDirectPriceText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_purchase_group_buying_direct_price);
        groupLaunchPriceText = (TextView) findViewById(R.id.tv_activity_new_audio_book_detail_purchase_group_buying_launch_price);
        groupProcessLayout = (RelativeLayout) findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_process);

        FontUtils.applyChineseFont(groupBuyingTitle, this);
        FontUtils.applyChineseFont(catalogTitle, this);
        FontUtils.applyChineseFont(commentTitle, this);
        FontUtils.applyChineseFont(recommendTitle, this);
        FontUtils.applyChineseFont(copyrightTitle, this);

        shareButtonBlack.setOnClickListener(this);
        shareButtonWhite.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);
        moreChapterText.setOnClickListener(this);
        moreCommentText.setOnClickListener(this);
        moreRecommendText.setOnClickListener(this);
        trialLayout.setOnClickListener(this);

        trialWithTrialLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        downloadTrialLayout.setOnClickListener(this);
        addToShelfTrialLayout.setOnClickListener(this);
        addToShelfLayout.setOnClickListener(this);
        purchaseLayout.setOnClickListener(this);
        groupProcessLayout.setOnClickListener(this);
        groupDirectBuyLayout.setOnClickListener(this);
        groupLaunchLayout.setOnClickListener(this);
        introduceView = (AudioBookSpreadView) findViewById(R.id.st_introduce);
        FrameLayout layout = findViewById(R.id.fl_head);

        titleBarLayout.setVisibility(View.GONE);
    }

    /**
     * 评论模块
     */
    private void addCommentFragment() {
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of not restoring it. The fragment stays empty until updateCommentSection fills it after
        // the detail loads.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        commentFragment = new NewAudioBookDetailCommentFragment();
        fragmentTransaction.add(R.id.frame_activity_new_audio_book_detail_comment, commentFragment, "catalog_info");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 监听滚动距离 控制标题栏的隐藏与显示 以及回顶按钮的显示
     */
    private void setScrollListener() {
        // Only the scroll direction matters. Scrolling down (dy > 0) while the header title is no
        // longer fully visible shows the title bar, a white status bar and the back-to-top button;
        // scrolling up once the title is fully visible again hides them. For example, scrollY 120
        // after 100 gives dy 20, a downward step. A zero dy, as on a horizontal-only change, does
        // nothing.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int dy = scrollY - oldScrollY;
                if (dy > 0) {
                    if (isCover(headerLayout.tvTitle) && !titleBarShown) {
                        titleBarLayout.setVisibility(View.VISIBLE);
                        setLightStatusBar();
                        titleBarShown = true;
                        backToTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (dy < 0) {
                    if (!isCover(headerLayout.tvTitle) && titleBarShown) {
                        titleBarLayout.setVisibility(View.GONE);
                        setDarkStatusBar();
                        titleBarShown = false;
                        backToTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //// INPUT

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // All clicks are dispatched here by view id. Every branch, including those that break
        // early, ends at the click-tracking call after the switch.
        switch (view.getId()) {
            case R.id.iv_back_white:
                onSafeBack();
                break;
            case R.id.iv_title_bar_share_black:
            case R.id.iv_title_bar_share_white:
                share();
                break;
            case R.id.rl_activity_new_audio_book_detail_add_shelf_with_trail:
            case R.id.rl_activity_new_audio_book_detail_add_to_shelf:
                // Ignored until detail is loaded, because addBookRack decides between adding and
                // removing.
                if (detail == null) {
                    break;
                }
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    break;
                }
                // A book already on the shelf asks for confirmation before removal, and the cancel
                // button only records the click; adding needs no confirmation.
                if (detail.addBookRack) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.showCancelAndConfirm(false, "",
                            "是否将《" + detail.title + "》移出书架", "取消", "确定",
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeFromShelf(String.valueOf(detail.lessonId));
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    addToShelf(String.valueOf(detail.lessonId));
                }
                break;
            case R.id.iv_activity_new_audio_book_back_top:
                // scrollTo fires the scroll listener with a negative dy, which hides the title bar
                // and this button once the header title is fully visible again.
                scrollView.scrollTo(0, 0);
                break;
            case R.id.tv_activity_new_audio_book_to_more_chapter:
                // Needs the full catalogList, so nothing happens before loading or for a book
                // without chapters. The group flags are reset because lessonInfo may still carry
                // them from a group-launch click.
                if (bookId != null && catalogList != null && detail != null && lessonInfo != null) {
                    lessonInfo.isGroupBuy = false;
                    lessonInfo.isGroupBuyLauncher = false;
                    lessonInfo.price = detail.lessonPrice;
                    if (detail.shenceDataInfo != null) {
                        lessonInfo.whaleId = detail.shenceDataInfo.whaleId;
                    }
                    AudioBookCatalogActivity.launchForEBook(getActivity(), bookId, catalogList, lessonInfo);
                }
                break;
            case R.id.tv_activity_new_audio_book_to_more_comment:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    break;
                }
                // Buyers, free books (price "0") and time-limited free books open the comment list
                // normally; everyone else opens it with a prompt to buy the book before posting.
                if (detail.isPurchase || "0".equals(detail.lessonPrice) || detail.restrictionStatus) {
                    CommentDetailActivity.launch(getActivity(),
                            String.valueOf(detail.lessonId), "8", 4, detail.title, detail.shenceDataInfo);
                } else {
                    CommentDetailActivity.launch(getActivity(),
                            String.valueOf(detail.lessonId), "8", true, "购买体验电子书后，才能发表评论~", 4, detail.title, detail.shenceDataInfo);
                }
                break;
            case R.id.tv_activity_new_audio_book_to_more_recommend:
                // Opens the general e-book list screen, which is not tied to the current book.
                EbookListActivity.launch(getActivity(), null, "");
                break;
            case R.id.rl_activity_new_audio_book_detail_purchase:
            case R.id.rl_activity_new_audio_book_detail_group_buying_direct_buy:
                // Login is checked before detail, so a logged-out user goes to login even while
                // the page is loading. A bought book only shows a toast, and a time-limited free
                // book shows its own toast and stops. Otherwise lessonInfo is reset to a regular
                // purchase at the full lesson price and checkout opens. A purchase event follows,
                // plus a buy-click event carrying the button text when tracking data exists.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    break;
                }
                if (detail == null || lessonInfo == null) {
                    break;
                }
                if (detail.isPurchase) {
                    ToastUtil.show(getActivity(), "已购买");
                } else {
                    if (detail.restrictionStatus) {
                        ToastUtil.show(getActivity(), "当前书籍限时免费，抓紧时间充电吧~");
                        break;
                    }
                    lessonInfo.isGroupBuy = false;
                    lessonInfo.isGroupBuyLauncher = false;
                    lessonInfo.price = detail.lessonPrice;
                    if (detail.shenceDataInfo != null) {
                        lessonInfo.whaleId = detail.shenceDataInfo.whaleId;
                    }
                    CheckoutNewActivity.launch(getActivity(), lessonInfo);
                    EventReporter.getInstance(this).savePurchaseEvent(TAG, bookId,
                            "3", lastPageInfo);
                    if (detail.shenceDataInfo != null) {
                        SensorsEventTracker.trackItemDetailsBuyClick(purchaseText.getText().toString(), "电子书详情页",
                                detail.title, String.valueOf(detail.shenceDataInfo.whaleId), "电子书");
                    }
                }
                break;
            case R.id.rl_activity_new_audio_book_detail_download:
            case R.id.rl_activity_new_audio_book_detail_download_with_trail:
                // Rapid repeat taps are dropped, so one press cannot start the same download
                // twice. Only bought or free books may download; time-limited free books are
                // refused with their own toast.
                if (ClickFilter.isRapidClick()) {
                    break;
                }
                if (UserInfoUtil.isLoggedIn()) {
                    if (detail.isPurchase || "0".equals(detail.lessonPrice)) {
                        toggleDownload();
                    } else {
                        if (detail.restrictionStatus) {
                            ToastUtil.show(getActivity(), "限免书籍暂不支持下载");
                            break;
                        }
                        ToastUtil.show(this, "请先购买书籍");
                    }
                } else {
                    LoginHelper.startWxLogin(this, false);
                }
                break;
            case R.id.rl_activity_new_audio_book_detail_trail:
            case R.id.rl_activity_new_audio_book_trial_with_trial:
                // Opens the reader at its default position and marks readState as 1 locally, so
                // both read buttons show the continue-reading text without a reload.
                ActNovel.launch(this, bookId);
                detail.readState = 1;
                readTrialText.setText("继续阅读");
                readPurchasedText.setText("继续阅读");
                break;
            case R.id.rl_activity_new_audio_book_detail_group_buying_launch:
                // Launching a group uses the group price and member count from groupBuyInfo and
                // sets both group flags, so checkout treats this user as the group launcher.
                // Direct buy shares the purchase branch above.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    break;
                }
                if (detail == null || lessonInfo == null
                        || groupBuyingDetail == null) {
                    break;
                }
                if (!detail.isPurchase) {
                    lessonInfo.isGroupBuy = true;
                    lessonInfo.isGroupBuyLauncher = true;
                    lessonInfo.groupBuyInfoId = String.valueOf(groupBuyingDetail.groupBuyInfo.groupId);
                    lessonInfo.groupConfigId = String.valueOf(groupBuyingDetail.groupBuyInfo.configId);

                    lessonInfo.price = String.valueOf(groupBuyingDetail.groupBuyInfo.groupBuyPrice);
                    lessonInfo.totalGroupBuyMemberCount = groupBuyingDetail.groupBuyInfo.successPeopleNum;
                    if (detail.shenceDataInfo != null) {
                        lessonInfo.whaleId = detail.shenceDataInfo.whaleId;
                    }
                    CheckoutNewActivity.launch(getActivity(), lessonInfo);
                    EventReporter.getInstance(this).savePurchaseEvent(TAG, bookId,
                            "3", lastPageInfo);
                } else {
                    ToastUtil.show(getActivity(), "已购买");
                }
                break;
            case R.id.rl_activity_new_audio_book_detail_group_buying_process:
                // A 1000 ms filter blocks double taps. The task asks whether the user's group has
                // completed: if it has, the page reloads to show the bought state; if not, the
                // progress screen opens for this group and config id. An empty or unsuccessful
                // result does nothing.
                if (ClickFilter.isRapidClickWithin(1000L)) {
                    break;
                }
                if (groupBuyingDetail == null) {
                    break;
                }
                new GrouppurChaseInfoTask(this, new TaskListener<GrouppurChaseInfoResult>() {
                    @Override
                    public void onTaskComplete(TaskListener<GrouppurChaseInfoResult> listener, GrouppurChaseInfoResult result, Exception e) {
                        if (result != null && result.isSuccess()) {
                            if (result.transResult2Bean().isGroupbuySuccess()) {
                                EBookDetailActivity.this.reloadData();
                            } else {
                                GrouppurChaseProgressActivity.launch(EBookDetailActivity.this,
                                        3,
                                        String.valueOf(groupBuyingDetail.groupBuyInfo.groupId),
                                        String.valueOf(groupBuyingDetail.groupBuyInfo.configId));
                            }
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener<GrouppurChaseInfoResult> listener) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, GrouppurChaseInfoResult.class,
                        String.valueOf(groupBuyingDetail.groupBuyInfo.groupId), String.valueOf(groupBuyingDetail.groupBuyInfo.configId))
                        .execute();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toggleDownload() {
        // Looks up the stored download record by the compressed file URL. With no record, or in
        // state UN_DOWNLOAD, it builds a BookShelfItem from detail, converts it to a DownloadModel
        // and queues it with DownloadManager, and progress then arrives through onEvent. A record
        // that exists but is hidden is made visible again and saved. A visible completed record
        // only shows a toast, and visible records in other states are left alone.
        if (downloadModelDao == null) {
            return;
        }
        DownloadModel downloadModel = downloadModelDao.queryBuilder()
                .where(DownloadModelDao.Properties.LinkUrl.eq(detail.urlCompress)).build().unique();
        if ((downloadState == DownloadState.UN_DOWNLOAD || downloadModel == null)) {
            if (detail == null || TextUtils.isEmpty(detail.urlCompress)) {
                ToastUtil.show(this, "下载失败");
                return;
            }
            BookShelfItem shelfItem = new BookShelfItem();
            shelfItem.setImgUrl(detail.imgUrl);
            shelfItem.setTitle(detail.title);
            shelfItem.setId("" + detail.lessonId);
            shelfItem.setSize(detail.fileSizeByte);
            shelfItem.setCoverUrl(detail.imgUrl);
            shelfItem.setTitleAlt(detail.title);
            shelfItem.setProductId("" + detail.lessonId);
            shelfItem.setUrl(detail.urlCompress);
            shelfItem.setCode(detail.code);
            shelfItem.setShouldBuyChapterIndex(detail.shouldBuyChapterIndex);
            shelfItem.setPurchased(detail.isPurchase);
            // The product type is the price parsed as an int, so a free book with price "0" is
            // stored with type 0.
            shelfItem.setProductType(StringUtils.parseIntSafe(detail.lessonPrice));
            shelfItem.setAuthor(detail.author);

            downloadText.setText("下载中");
            downloadTrialText.setText("下载中");
            NetworkHelper.setMobileDataAllowed(true);
            // conver to downloadModel
            DownloadModel model = DownloadModel.ebookDownloadInfoConverToDownloadModel(shelfItem, false, true);
            // start download
            DownloadManager.getInstance().download(model);

        } else {
            if (downloadModel != null) {
                if (downloadModel.isHide) {
                    downloadModel.setIsHide(false);
                    if (downloadModelDao != null) {
                        // hasKey chooses between update and insert, so un-hiding works whether or
                        // not the entity already carries a primary key.
                        if (downloadModelDao.hasKey(downloadModel)) {
                            downloadModelDao.update(downloadModel);
                        } else {
                            downloadModelDao.insert(downloadModel);
                        }
                    }
                    downloadText.setText("已下载");
                    downloadTrialText.setText("已下载");
                } else {
                    if (downloadState == DownloadState.COMPLETE) {
                        ToastUtil.show(this, "已下载完成");
                    }
                }
            }
        }
    }

    private void syncDownloadStatus(SafeEBookDetail detail) {
        // Reads the manager's current state for this URL into downloadState first, because the
        // labels depend on both that state and the database record.
        if (detail == null || TextUtils.isEmpty(detail.urlCompress)) {
            return;
        }
        fetchDownloadStatus(DownloadManager.getInstance(), detail.urlCompress);
        updateDownloadButtons();
    }

    private void updateDownloadButtons() {
        // Label rules: UN_DOWNLOAD or a hidden record shows "下载". A visible record shows "已下载"
        // when COMPLETE and "下载中" for PENDING, DOWNLOADING or PAUSED. With no record and any other
        // state, the labels are left as they were.
        if (detail == null || TextUtils.isEmpty(detail.urlCompress) || downloadModelDao == null) {
            return;
        }
        DownloadModel downloadModel = downloadModelDao.queryBuilder()
                .where(DownloadModelDao.Properties.LinkUrl.eq(detail.urlCompress)).build().unique();
        if (downloadState == DownloadState.UN_DOWNLOAD) {
            downloadText.setText("下载");
            downloadTrialText.setText("下载");
        } else {
            if (downloadModel != null) {
                if (downloadModel.isHide) {
                    downloadText.setText("下载");
                    downloadTrialText.setText("下载");
                } else {
                    if (downloadState == DownloadState.COMPLETE) {
                        downloadText.setText("已下载");
                        downloadTrialText.setText("已下载");
                    } else {
                        downloadText.setText("下载中");
                        downloadTrialText.setText("下载中");
                    }
                }
            }
        }
    }

    /**
     * 下载回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus status) {
        // Events whose url differs from this book's compressed file are ignored. ERROR is folded
        // into UN_DOWNLOAD, so the next tap starts the download afresh. Only COMPLETE refreshes
        // the labels and shows a toast; the other states just update downloadState.
        AppLogger.info("onEvent PackageDownloadStatus status = " + status);
        if (detail == null || TextUtils.isEmpty(detail.urlCompress)) {
            return;
        }
        if (!detail.urlCompress.equals(status.url)) {
            return;
        }
        switch (status.state) {
            case UN_DOWNLOAD:
                downloadState = DownloadState.UN_DOWNLOAD;
                break;
            case ERROR:
                downloadState = DownloadState.UN_DOWNLOAD;
                break;
            case PENDING:
                downloadState = DownloadState.PENDING;
                break;
            case DOWNLOADING:
                downloadState = DownloadState.DOWNLOADING;
                AppLogger.info("onDownloading progress = " + status.progress);
                break;
            case PAUSED:
                downloadState = DownloadState.PAUSED;
                break;
            case COMPLETE:
                downloadState = DownloadState.COMPLETE;
                updateDownloadButtons();
                ToastUtil.show(this, "已下载完成");
                AppLogger.info("PackageDownloadStatus COMPLETE");
                break;
            default:
        }
    }

    /**
     * 获取当前下载状态
     */
    private void fetchDownloadStatus(DownloadManager downloadManager, String url) {
        // Same state mapping as onEvent but with no UI work; status must not be null, since its
        // state is read directly. Any state outside the six listed leaves downloadState unchanged.
        PackageDownloadStatus status = downloadManager.getTaskInfo(url);
        AppLogger.error("getDownloadStatusItem  status = " + status);
        switch (status.state) {
            case UN_DOWNLOAD:
                downloadState = DownloadState.UN_DOWNLOAD;
                break;
            case ERROR:
                downloadState = DownloadState.UN_DOWNLOAD;
                break;
            case PENDING:
                downloadState = DownloadState.PENDING;
                break;
            case DOWNLOADING:
                downloadState = DownloadState.DOWNLOADING;
                break;
            case PAUSED:
                downloadState = DownloadState.PAUSED;
                break;
            case COMPLETE:
                downloadState = DownloadState.COMPLETE;
                break;
        }
    }

    //// DATA

    private void loadData() {
        // All three requests run through one TaskExecutor. The identity converter passes each raw
        // result through unchanged, and the render methods read them from the results map by task
        // class name.
        List<TaskPair> taskPairs = new ArrayList<>();
        ResultConverter converter = new ResultConverter() {
            @Override
            public Object convert(Object rawResult) {
                return rawResult;
            }
        };


        // 获取电子书详情
        Map<String, String> params = new HashMap<>();
        params.put("lessonId", bookId);
        params.put("catalogType", "2");
        GetEBookDetailTask bookTask = new GetEBookDetailTask(this, null, EBookDetailResult.class, params);
        TaskPair bookPair = new TaskPair(converter, bookTask);

        // 获取推荐
        Map<String, String> recommendParams = new HashMap<>();
        recommendParams.put("sourceId", bookId);
        GetRecommendAudioBookTask recommendTask = new GetRecommendAudioBookTask(this, null,
                RecommendAudioBookResult.class, recommendParams, "7");
        TaskPair recommendPair = new TaskPair(converter, recommendTask);

        // 此电子书参与的拼团活动
        DetailPageGroupBuyingInfoTask bookGroupBuyingTask = new DetailPageGroupBuyingInfoTask(this, null,
                BookDetailGroupBuyingResult.class, bookId, "4");
        TaskPair bookGroupBuyingPair = new TaskPair(converter, bookGroupBuyingTask);

        taskPairs.add(bookPair);
        taskPairs.add(recommendPair);
        taskPairs.add(bookGroupBuyingPair);

        new TaskExecutor(new TaskExecutor.Callback() {
            @Override
            public void onSuccess(Map<String, Object> results) {
                // renderDetail returns false for an unavailable book, whose empty view has already
                // replaced the page, so recommendations and group buying are skipped. Group buying
                // must render after the detail because it reads detail and lessonInfo set there.
                vHelper.hideLoadingView();
                vHelper.showContentView();
                if (!renderDetail(results)) {
                    return;
                }
                renderRecommend(results);
                // 拼团
                renderGroupBuying(results);
            }

            @Override
            public void onError() {
                // Any failure shows the failed-loading view; reloadData reruns the whole request
                // set.
                vHelper.hideLoadingView();
                vHelper.showLoadingFailedView();
            }

            @Override
            public void onException(List<Exception> errors) {
                vHelper.hideLoadingView();
                vHelper.showLoadingFailedView();
            }

            @Override
            public void onStart() {
                vHelper.showLoadingView();
                vHelper.hideLoadingFailedView();
            }
        }, taskPairs.toArray(new TaskPair[0])).execute();
    }

    private boolean renderDetail(Map<String, Object> raw) {
        // Missing detail data returns true, so the recommendation and group-buying sections still
        // render. The unavailable check reduces to: status is not NORMAL and the book is either
        // free or not bought. For example, a paid book with a non-NORMAL status still renders
        // normally for a user who bought it. The same book unbought, or any free book with that
        // status, shows the empty view.
        EBookDetailResult result = (EBookDetailResult) raw.get(GetEBookDetailTask.class.getName());
        if (result == null || result.getSafetyDate() == null) {
            return true;
        }
        detail = result.getSafetyDate();
        headerLayout.setData(detail);

        if (result.getRelationBook() != null) {
            relationBookLayout.setVisibility(View.VISIBLE);
            relationBookLayout.bindData(result.getRelationBook(), 0);
        } else {
            relationBookLayout.setVisibility(View.GONE);
        }

        if ((detail.lessonStatus != SafeEBookDetail.LessonStatus.NORMAL && !detail.isPurchase && !"0".equals(detail.lessonPrice))
                || (detail.lessonStatus != SafeEBookDetail.LessonStatus.NORMAL && "0".equals(detail.lessonPrice))) {
            // For an unavailable book the scroll content and both bottom bars are hidden. The
            // title bar is forced visible with the title and the black share icon hidden, because
            // the scroll listener can no longer reveal it.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.view_ebook_empty, null, false);
            FrameLayout emptyContainer = (FrameLayout) findViewById(R.id.fl_empty);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.addView(emptyView);

            titleBarLayout.setVisibility(View.VISIBLE);
            titleText.setText(detail.title);
            titleBarLayout.findViewById(R.id.iv_title_bar_share_black).setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            bottomBarTrial.setVisibility(View.GONE);
            bottomBarNoTrial.setVisibility(View.GONE);
            return false;
        }


        // lessonInfo is rebuilt on each successful load, so checkout gets the latest title, image
        // and base price, together with product type "18" and the vertical-image flag.
        lessonInfo = new LessonInfoBean();
        lessonInfo.title = detail.title;
        lessonInfo.desc = detail.desc;
        lessonInfo.image = detail.imgUrl;
        lessonInfo.imageInList = detail.imgUrl;
        lessonInfo.price = detail.lessonPrice;
        lessonInfo.lessonId = String.valueOf(detail.lessonId);
        lessonInfo.setProductType("18");
        lessonInfo.isVerticalImage = true;

        // Bottom-bar priority: a price of "0" wins over the purchase state, then bought, then
        // time-limited free, then the plain buy layout. renderGroupBuying may later replace the
        // buy button with group options.
        if ("0".equals(detail.lessonPrice)) {
            showFreeLayout();
        } else if (detail.isPurchase) {
            groupBuyingSection.setVisibility(View.GONE);
            showPurchasedLayout();
            purchaseStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_audio_book_purchased));
            purchaseText.setText("已购买");
        } else if (detail.restrictionStatus) {
            showRestrictedLayout();
            purchaseText.setText("限时免费");
        } else {
            showBuyLayout();
            purchaseText.setText("购 买 " + (ChannelUtils.isHuawei() ? StringUtils.formatCentsStringToYuan(detail.lessonPrice) + "点币" : "¥ " + StringUtils.formatCentsStringToYuan(detail.lessonPrice)));
        }
        purchased = detail.isPurchase;
        updateShelfButtons(detail.addBookRack);

        // readState 1 switches both read buttons to the continue-reading text; any other value
        // keeps the start-reading text.
        String txt = "开始阅读";
        if (detail.readState == 1) {
            txt = "继续阅读";
        }
        readTrialText.setText(txt);
        readPurchasedText.setText(txt);

        renderDetailInfo(detail);
        setupCatalogue(detail);
        syncDownloadStatus(detail);

        //判断是否购买
        updateCommentSection(detail.isPurchase);

        // The detail-view tracking event is sent only when the previous page is known and tracking
        // data came with the detail; a VIP status of 0 is sent as an empty string.
        if (lastPageInfo != null && detail.shenceDataInfo != null) {
            SensorsEventTracker.trackItemDetailsView("电子书详情页", detail.shenceDataInfo.whaleId, detail.title, "电子书",
                    detail.shenceDataInfo.secondTagNames, lastPageInfo.totalPageId, detail.isTrial,
                    UserInfoUtil.getAudioVipStatus() == 0 ? "" : String.valueOf(UserInfoUtil.getAudioVipStatus()),
                    detail.shenceDataInfo.isFree, detail.shenceDataInfo.vipTypeNamesOfFree
            );
        }

        return true;
    }

    private void setupCatalogue(SafeEBookDetail detail) {
        // Builds CatalogInfo entries numbered from 1. A chapter is marked as a trial when it is
        // readable and the book is neither bought nor free. Time-limited free books override every
        // chapter to readable and purchased, with no trial mark. The fragment gets at most the
        // first five entries: a 12-chapter book previews chapters 1 to 5, while catalogList keeps
        // all 12 for the full catalogue screen.
        if (detail.catalogues == null || detail.catalogues.size() <= 0) {
            return;
        }
        List<CatalogInfo> catalogInfoList = new ArrayList<>();
        int index = 1;
        for (SafeEBookDetail.Catalogue catalogue : detail.catalogues) {
            CatalogInfo info = new CatalogInfo();
            info.setArticleName(catalogue.title);
            info.setArticleId(catalogue.epubId);
            info.setEpubId(catalogue.epubId);
            info.setEpubHref(catalogue.epubHref);
            info.setTry(catalogue.canRead && !detail.isPurchase && !"0".equals(detail.lessonPrice));
            info.setPurchased(detail.isPurchase);
            info.setCanRead(catalogue.canRead);
            info.setCatalogLevel(catalogue.catalogLevel);
            if (catalogue.canRead) {
                hasReadableCatalogue = true;
            }
            // Reads the field detail rather than the parameter; renderDetail passes the same
            // object, so the two agree.
            if (this.detail.restrictionStatus) {
                info.setTry(false);
                info.setCanRead(true);
                info.setPurchased(true);
            }
            info.setIndex(index);
            index += 1;
            catalogInfoList.add(info);
        }
        catalogList = new ArrayList<>();
        catalogList.addAll(catalogInfoList);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // 注意 TYPE
        NewAudioBookDetailCatalogFragment detailCatalogFragment = NewAudioBookDetailCatalogFragment.newInstance(
                catalogInfoList.size() > 5 ? catalogInfoList.subList(0, 5) : catalogInfoList, true, "TYPE_EBOOK_NO_INDENT");
        fragmentTransaction.add(R.id.frame_activity_new_audio_book_detail_catalog,
                detailCatalogFragment, "catalog_info");


        // Readable or purchased chapters open the reader at that chapter's epub href. A locked
        // chapter sends a logged-out user to login, and otherwise opens a regular full-price
        // checkout unless detail is missing or already bought. The current detail field is read at
        // click time, so a reload changes what a click does.
        detailCatalogFragment.setCatalogListener(new NewAudioBookDetailCatalogFragment.OnCatalogActionListener() {
            @Override
            public void onOrderToggled() {

            }

            @Override
            public void onCatalogClick(CatalogInfo info, int index) {
                if (info == null) {
                    return;
                }
                if (info.isCanRead() || info.isPurchased()) {
                    ActNovel.launch(EBookDetailActivity.this, bookId, info.getEpubHref());
                    readTrialText.setText("继续阅读");
                    readPurchasedText.setText("继续阅读");
                } else {
                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(getActivity(), false);
                        return;
                    }
                    SafeEBookDetail current = EBookDetailActivity.this.detail;
                    if (current == null || lessonInfo == null || current.isPurchase) {
                        return;
                    }
                    lessonInfo.isGroupBuy = false;
                    lessonInfo.isGroupBuyLauncher = false;
                    lessonInfo.price = current.lessonPrice;
                    if (current.shenceDataInfo != null) {
                        lessonInfo.whaleId = current.shenceDataInfo.whaleId;
                    }
                    CheckoutNewActivity.launch(getActivity(), lessonInfo);
                }
            }
        });

        fragmentTransaction.commitAllowingStateLoss();
    }

    private void renderRecommend(Map<String, Object> raw) {
        // Fewer than two recommendations hide the whole section; otherwise exactly the first two
        // are shown. For instance, three results show items one and two, and one result shows
        // nothing.
        RecommendAudioBookResult result = (RecommendAudioBookResult) raw.get(GetRecommendAudioBookTask.class.getName());
        if (result == null || (result.getRecommendList() == null || result.getRecommendList().size() < 2)) {
            recommendSection.setVisibility(View.GONE);
            return;
        }
        recommendLayout.setData(result.getRecommendList().subList(0, 2));
    }

    private void renderGroupBuying(Map<String, Object> raw) {
        // Runs only for an unbought book whose group-buying request succeeded. The local detail
        // here shadows the field, which is why the list price is read through this.detail.
        // groupBuyingDetail is stored before the canGroupBuy check.
        if (detail == null) {
            return;
        }

        if (detail.isPurchase) {
            return;
        }

        BookDetailGroupBuyingResult result = (BookDetailGroupBuyingResult) raw.get(DetailPageGroupBuyingInfoTask.class.getName());
        if (result == null || !result.isSuccess()) {
            return;
        }
        SafeBookDetailGroupBuying detail = result.getSafeDate();
        groupBuyingDetail = detail;
        if (detail == null || detail.groupBuyInfo == null || !detail.groupBuyInfo.canGroupBuy) {
            return;
        }

        // Group buying replaces the single buy button. A user already in a group gets only the
        // progress button. Otherwise direct-buy and launch buttons appear, and the list section
        // shows only when there are groups to join.
        purchaseLayout.setVisibility(View.GONE);
        if (detail.groupBuyInfo.hasJoinGroup) {
            showGroupBuyJoinedLayout();
            groupBuyingSection.setVisibility(View.GONE);
        } else {
            if (detail.groupBuyList != null && detail.groupBuyList.size() > 0) {
                groupBuyingSection.setVisibility(View.VISIBLE);
                groupBuyingLayout.bind(detail, lessonInfo, TAG, lastPageInfo);
                // When the group layout's timer fires, the page reloads through
                // refreshAfterGroupBuy.
                groupBuyingLayout.setTimerListener(this::refreshAfterGroupBuy);
            }
            showGroupBuyingLayout();
            // The direct price is the lesson price string passed through formatCentsStringToYuan,
            // while the launch price is the numeric groupBuyPrice passed through formatCents. The
            // channel check chooses between a points suffix and a yuan-sign prefix.
            groupDirectPriceText.setText((ChannelUtils.isHuawei() ?
                    StringUtils.formatCentsStringToYuan(this.detail.lessonPrice) + "点币" : "¥ " + StringUtils.formatCentsStringToYuan(this.detail.lessonPrice)));
            groupLaunchPriceText.setText((ChannelUtils.isHuawei() ?
                    StringUtils.formatCents(detail.groupBuyInfo.groupBuyPrice) + "点币" : "¥ " + StringUtils.formatCents(detail.groupBuyInfo.groupBuyPrice)));
        }
    }

    private void refreshAfterGroupBuy() {
        reloadData();
    }

    private void renderDetailInfo(SafeEBookDetail detail) {
        if (detail == null) {
            return;
        }
        titleText.setText(detail.title);
        if (introduceView != null) {
            if (TextUtils.isEmpty(detail.detailUrl)) {
                introduceView.setVisibility(View.GONE);

            } else {
                getContentHtml(detail.detailUrl);
            }
        }
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("字数：").append(detail.wordCount).append("字").append("\n")
                .append("大小：").append(detail.fileSize).append("\n")
                .append("ISBN：").append(detail.isbn).append("\n")
                .append("出版社：").append(detail.publisher);
        copyrightInfoText.setText(infoBuilder);
        String managerNickName = detail.userInfo.nickName;
        String copyrightDescText =
                "本书由" + managerNickName + "授权示例数字出版机构进行制作及发行。\n" +
                        "版权所有·侵权必究";
        copyrightText.setText(copyrightDescText);
    }

    private void updateCommentSection(boolean canComment) {
        // commentCount is parsed as an int, so it must hold digits. Zero or less hides the see-all
        // link, though its text is still set. Commenting is allowed for buyers, free books and
        // time-limited free books, the same rule onClick uses.
        if (detail == null) {
            return;
        }

        if (Integer.parseInt(detail.commentCount) <= 0) {
            moreCommentText.setVisibility(View.GONE);
        }
        moreCommentText.setText("查看全部" + detail.commentCount + "条评论>");
        commentFragment.setupComments(8, String.valueOf(bookId), canComment || "0".equals(detail.lessonPrice) || detail.restrictionStatus, 3, 2,
                detail.title, detail.shenceDataInfo);
    }

    private void updateCommentSectionLite(boolean canComment) {
        // Called from onResume to refresh the comment list; it returns early until detail exists,
        // so the first resume before loading does nothing.
        if (detail == null) {
            return;
        }

        if (Integer.parseInt(detail.commentCount) <= 0) {
            moreCommentText.setVisibility(View.GONE);
        }
        moreCommentText.setText("查看全部" + detail.commentCount + "条评论>");

        commentFragment.refreshComments(8, String.valueOf(bookId),
                canComment || "0".equals(detail.lessonPrice), 3, true);
    }

    private void share() {
        // Builds a web share with the cover, a recommender line using the user's nickname or a
        // generic friend text, the description, and a link made from EBOOK_SHARE_URL_PREFIX plus
        // the lesson id. A successful share awards points through ShareClickUtil with code 12.
        if (detail == null) {
            return;
        }

        // shareInfo
        String coverUrl = detail.imgUrl;
        String title = detail.title;
        StringBuilder shareContentBuilder = new StringBuilder();
        shareContentBuilder.append(UserInfoUtil.isLoggedIn() ? UserInfoUtil.getAuditNickName() : "你的好友")
                .append("推荐给你《").append(title).append("》");
        String url = ApiPaths.EBOOK_SHARE_URL_PREFIX + detail.lessonId;
        WebShareContent shareContent = new WebShareContent(
                shareContentBuilder.toString(),
                detail.desc,
                url,
                new UMImage(this, coverUrl)
        );

        shareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ShareClickUtil.awardSharePoints(EBookDetailActivity.this, 12, String.valueOf(detail.lessonId));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });

        // Each chosen share target is reported as a share event. For share codes "1" and "2", the
        // product id and product type 1 are also saved under wx_share_param.
        new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(String.valueOf(detail.lessonId),
                        "17", null))
                .setTitle(url)
                .setShareCallback((which, item) -> {
                    EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent(
                            "lesson", String.valueOf(detail.lessonId),
                            item.shareExtra.getCode(), TAG, "\u8be6\u60c5", lastPageInfo);

                    // 微信好友或朋友圈分享时保存分享参数
                    if (item.shareExtra.getCode().equals("1") ||
                            item.shareExtra.getCode().equals("2")) {
                        WXshareParamsEvent wxshareParamsEvent = new WXshareParamsEvent();
                        wxshareParamsEvent.setProductId(String.valueOf(detail.lessonId));
                        wxshareParamsEvent.setProductType(1);
                        PrefUtils.putValue("wx_share_param", wxshareParamsEvent);
                    }
                })
                .build().showDialog(this);
    }

    /**
     * 判断一个控件是否被遮挡（未完全可见）
     *
     * @param view 被检查的 view
     * @return true 则被遮挡了，false 则完全可见
     */
    public boolean isCover(View view) {
        // getGlobalVisibleRect returns false when no part of the view is on screen; otherwise the
        // clipped rectangle is compared with the measured size. A 300×40 title whose visible rect
        // is 300×25 counts as covered.
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        boolean visible = view.getGlobalVisibleRect(visibleRect);
        boolean fullyVisible = visible && visibleRect.width() >= view.getMeasuredWidth()
                && visibleRect.height() >= view.getMeasuredHeight();
        return !fullyVisible;
    }


    private void setLightStatusBar() {
        // Both status-bar helpers act only on API 21 and up, where Window.setStatusBarColor
        // exists. White goes with the shown title bar and transparent with the immersive header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && vHelper != null) {
            vHelper.setImmersiveStatusBar();
            this.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    private void setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && vHelper != null) {
            vHelper.setImmersiveStatusBar();
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void showGroupBuyingLayout() {
        // Each show*Layout method sets the visibility of both bottom bars and all four action
        // buttons, so calling one fully replaces the previous state. This one shows the direct-buy
        // and group-launch buttons on the trial bar.
        bottomBarTrial.setVisibility(View.VISIBLE);
        bottomBarNoTrial.setVisibility(View.GONE);
        groupDirectBuyLayout.setVisibility(View.VISIBLE);
        groupLaunchLayout.setVisibility(View.VISIBLE);
        groupProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);
        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    private void showGroupBuyJoinedLayout() {
        // A user already in a group sees only the progress button, whose click checks whether the
        // group has completed.
        bottomBarTrial.setVisibility(View.VISIBLE);
        bottomBarNoTrial.setVisibility(View.GONE);
        groupDirectBuyLayout.setVisibility(View.GONE);
        groupLaunchLayout.setVisibility(View.GONE);
        groupProcessLayout.setVisibility(View.VISIBLE);
        purchaseLayout.setVisibility(View.GONE);
        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    private void showPurchasedLayout() {
        // Same visibility as showBuyLayout; renderDetail sets the purchased icon and text
        // separately.
        bottomBarTrial.setVisibility(View.VISIBLE);
        bottomBarNoTrial.setVisibility(View.GONE);
        groupDirectBuyLayout.setVisibility(View.GONE);
        groupLaunchLayout.setVisibility(View.GONE);
        groupProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);
        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    private void showBuyLayout() {
        bottomBarTrial.setVisibility(View.VISIBLE);
        bottomBarNoTrial.setVisibility(View.GONE);
        groupDirectBuyLayout.setVisibility(View.GONE);
        groupLaunchLayout.setVisibility(View.GONE);
        groupProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);
        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    private void showFreeLayout() {
        // Free books use the other bottom bar and hide every purchase-related button.
        bottomBarTrial.setVisibility(View.GONE);
        bottomBarNoTrial.setVisibility(View.VISIBLE);
        groupDirectBuyLayout.setVisibility(View.GONE);
        groupLaunchLayout.setVisibility(View.GONE);
        groupProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);
        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();

    }

    private void showRestrictedLayout() {
        // Like the buy layout, but the state icon switches to the purchased icon to go with the
        // time-limited free label.
        bottomBarTrial.setVisibility(View.VISIBLE);
        bottomBarNoTrial.setVisibility(View.GONE);
        groupDirectBuyLayout.setVisibility(View.GONE);
        groupLaunchLayout.setVisibility(View.GONE);
        groupProcessLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);
        purchaseStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_audio_book_purchased));
        bottomBarNoTrial.requestLayout();
        bottomBarTrial.requestLayout();
    }

    @Override
    public void reloadData() {
        // Called after payments, completed groups and the group timer; loadData then rebuilds
        // detail, lessonInfo and every section.
        super.reloadData();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(BuyEBookSuccessEvent event) {
        // Reloads to show the bought state, then adds the book to the shelf right away without
        // waiting for the reload to finish.
        reloadData();
        // 自动将购买的电子书加入书架(不管加书架是否成功)
        addToShelf(event.lessonId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(BuyGroupPurchaseSuccessEvent event) {
        reloadData();
        // 自动将拼团购买的电子书加入书架(不管加书架是否成功)
        addToShelf(event.lessonId);
    }

    /**
     * 电子书加入书架/移出书架状态同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookShelfStatusSyncEvent(EBookShelfStatusSyncEvent event) {
        // String.valueOf lets the event id be compared with the string bookId; only events for
        // this book change the buttons.
        if (bookId.equals(String.valueOf(event.id))) {
            updateShelfButtons(event.isAdded);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event handler runs on a destroyed page. The
        // intro web view is destroyed and cleared, so late HTML callbacks see null and return.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (introduceView != null) {
            introduceView.destroyWebview();
            introduceView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through onActivityResult and are forwarded to the share
        // delegate.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    private void removeFromShelf(String bookId) {
        // Sends the removal with action code "1". On success it updates the buttons, shows a toast
        // and posts BookShelfEvent(2); on any failure it resets the buttons to the added state.
        new RemoveBookRackTask(this, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    updateShelfButtons(false);
                    ToastUtil.show(EBookDetailActivity.this, R.string.ebook_shelf_removed);
                    EventBus.getDefault().post(new BookShelfEvent(2));
                } else {
                    updateShelfButtons(true);
                    ToastUtil.show(EBookDetailActivity.this, "网络连接错误");
                }
            }

            @Override
            public void onTaskFailure(String message) {
                updateShelfButtons(true);
            }

            @Override
            public void onCancel() {
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    private void addToShelf(String bookId) {
        // Mirrors removeFromShelf with action code "2". On success it marks the book as shelved
        // and posts BookShelfEvent(2); on failure it resets the buttons to not added.
        new AddBookRackTask(this, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    updateShelfButtons(true);
                    ToastUtil.show(EBookDetailActivity.this, R.string.ebook_shelf_added);
                    EventBus.getDefault().post(new BookShelfEvent(2));
                } else {
                    updateShelfButtons(false);

                    ToastUtil.show(EBookDetailActivity.this, "网络连接错误");
                }
            }

            @Override
            public void onTaskFailure(String message) {
                updateShelfButtons(false);
            }

            @Override
            public void onCancel() {
            }
        }, HttpResult.class, bookId, "2").execute();
    }

    private void updateShelfButtons(boolean added) {
        // Keeps the icons and texts of both bottom-bar variants in sync and stores the state in
        // detail.addBookRack, which the shelf click reads to choose between add and remove; detail
        // must already be set.
        int id = added ?
                R.drawable.icon_ebook_add_to_shelf_select :
                R.drawable.icon_ebook_add_to_shelf;
        addToShelfIcon.setImageDrawable(getResources().getDrawable(id));
        addToShelfPurchasedIcon.setImageDrawable(getResources().getDrawable(id));

        String txt = added ?
                "已加书架" : "加入书架";
        addToShelfTrialText.setText(txt);
        addToShelfText.setText(txt);
        detail.addBookRack = added;
    }

    @Override
    protected void onResume() {
        // Refreshes comments each time the page resumes, using the purchase flag from the last
        // load.
        super.onResume();
        updateCommentSectionLite(purchased);
    }

    public void getContentHtml(String url) {
        // Fetches the introduction HTML on an OkHttp background thread and posts the result to the
        // UI thread; a network failure hides the view. Both callbacks check introduceView for null
        // because onDestroy may already have cleared it.
        Request request = new Request.Builder().url(url).build();
        Call call = OKHttpUtils.getOKHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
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
                // The body is read on the network thread, because string() blocks and the body can
                // be consumed only once.
                String htmlContent = response.body().string();
                runOnUiThread(new Runnable() {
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


    // BASE OVERRIDE

    @Override
    public boolean needMusicBar() {
        // Base-class hooks: music bar shown, EventBus enabled, empty title, this layout,
        // permission check, page tracing and sliding all on.
        return true;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ebook_detail;
    }

    @Override
    protected boolean isCheckPermissions() {
        return true;
    }

    @Override
    protected boolean enablePageTrace() {
        return true;
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        // The standard toolbar is off because this page draws its own title bar, which the scroll
        // listener shows and hides.
        return false;
    }

}
