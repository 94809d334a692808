/*
 * Shows one course's detail page. The activity reads a lesson id from its launch intent and asks
 * the presenter to load the course on every resume. It renders the returned model into a header
 * (poster, title, author, group-buy panel), a tabbed pager of detail and catalogue fragments, and
 * a bottom purchase bar. The first successful load builds the tabs and fragments and sets
 * isRefresh; later loads only redraw the existing views and keep the selected tab. The bottom
 * bar's layout is a letter code chosen from purchase, VIP-mode, login, group-buy and coupon state.
 * Purchase-success events for the same lesson close the page.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.DurationFormatUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.audioplayer.PlayerShareHelper;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.adapter.ViewPagerCourseAdapter;
import com.alvalia.kt.ktandroid.aui.coursedetail.fragment.CourseCatalogueFragment;
import com.alvalia.kt.ktandroid.aui.coursedetail.fragment.CourseDetailsFragment;
import com.alvalia.kt.ktandroid.aui.coursedetail.presenter.CourseDetailPresenter;
import com.alvalia.kt.ktandroid.aui.coursedetail.presenter.CourseDetailPresenterImpl;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.aui.download.dialog.CourseOrTenbookDownloadDialogFragment;
import com.alvalia.kt.ktandroid.aui.ebook.widget.BookGroupBuyingLayout;
import com.alvalia.kt.ktandroid.aui.grouppurchase.GrouppurChaseProgressActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.vipscore.VipScoreView;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.CourseChooseTabModelDao;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.CourseChooseTabModel;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseAuthorInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.model.wxpay.MemberSourceInfo;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.MiniProgramShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.a.ShareMiniProgramInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.task.vip.ScoreInfoBean;
import com.alvalia.kt.ktandroid.task.vip.UserVipInfo;
import com.alvalia.kt.ktandroid.widget.ShareDistributorView;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view callbacks through which a load reports its outcome: showLoadViews,
 * showLoadDataSuccess, showLoadDataEmpty, showLoadDataFail and showLoadDataCancel. reloadData is
 * the one method here that starts a load.
 */
public class CourseDetailActivity extends BaseActivity implements CourseDetailView {
    /**
     * Intent extra key for the lesson id; both launch overloads write it and getIntentData reads
     * it.
     */
    private static final String LESSON_ID = "LESSON_ID";
    public static final String TAG = "Codownload_llurseDetailActivity";
    /**
     * Intent extra key for the flag that makes the first load open the catalogue tab; only the
     * three-argument launch writes it.
     */
    private static final String IS_FROM_BUYED = "IS_FROM_BUYED";
    /**
     * Kept in step with fragments: the title at index i labels the fragment at index i.
     * initfragments always appends the catalogue last, so the catalogue index is titleList.size()
     * - 1.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Each entry is also cast to a scrollable container in changeSelected, so every fragment
     * placed here must implement that interface.
     */
    private List<LazyFragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerCourseAdapter mAdapter;
    private ImageView lessonPosterIv;
    private SuspendedLayout stick;
    private TextView buyCountTv;
    private TextView courseTitleTv;
    private TextView courseDescTv;
    private LinearLayout downloadLl;
    private LinearLayout groupbuyInfoLl;
    private CircleImageView authorAvatarIv;
    private TextView authourNicknamTv;
    private TextView authourFollowTv;
    private SDFollowButton followButton;
    private LinearLayout authorInfoLl;
    private BookGroupBuyingLayout bookGroupBuyingLayout;
    private TextView groupbuyLabelTv;
    private ShareDistributorView ivShare;
    private ImageView ivBack;

    private CourseDetailsFragment courseDetailsFragment;
    private CourseCatalogueFragment catalogueFragment;
    private VipScoreView mVipScoreView;
    private CourseBottomBar courseBottomBar;

    /**
     * Stays null if opening the database session throws in initData; getInitSelectTab checks for
     * null before touching it.
     */
    private CourseChooseTabModelDao dao;

    private CourseDetailPresenter courseDetailPresenter;

    /**
     * Starts empty and is overwritten from the intent in initData; both launch overloads refuse a
     * null id, so a null here means the extra was never set.
     */
    String lessonId = "";

    /**
     * Latest model delivered to showLoadDataSuccess; it is null until the first successful load,
     * which is why the share and preload paths check it.
     */
    CourseDetailModel courseDetailModel;

    /**
     * False until the first data render completes. It decides between building the tabs and only
     * refreshing them, hides the loading view on reloads, and changes how failure and cancellation
     * are handled.
     */
    private boolean isRefresh = false;

    /**
     * Index of the page last shown; changeArticleOrder compares it with the catalogue index to
     * choose between toggling the order and switching pages.
     */
    private int lastSelectedIndex = 0;

    /**
     * True means the catalogue shows articles in the list's received order. When false, each newly
     * loaded article list is reversed in place before display, so a reload keeps the order the
     * user picked.
     */
    private boolean isUpOrder = true;

    /**
     * Read from the intent; defaults to false when the extra is absent, as with the two-argument
     * launch.
     */
    private boolean isFromBuyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData, so views and click listeners exist before the lesson id
        // is read; no load starts here, the first one comes from onResume.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
        initPresenter();
        initData();

        // Placed after initData so the read event carries the id from the intent instead of the
        // initial empty string.
        EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "lesson", lessonId, "");
    }

    /**
     * The database lookup is wrapped so any Throwable leaves dao null; the page then works without
     * remembering the preferred tab.
     */
    private void initData() {
        getIntentData();
        try {
            dao = GreenDaoUtil.getDaoSession().getCourseChooseTabModelDao();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-view record for this course; product type "1" is the same value stored in the WeChat
     * share parameters in initShareView.
     */
    @Override
    protected PvUvProductInfo getPvUvInfo() {
        PvUvProductInfo info = new PvUvProductInfo();
        info.productId = lessonId;
        info.productType = "1";
        return info;
    }

    /**
     * getBooleanExtra returns false when the flag was not put, so the two-argument launch yields
     * the normal tab choice.
     */
    private void getIntentData() {
        lessonId = getIntent().getStringExtra(LESSON_ID);
        isFromBuyed = getIntent().getBooleanExtra(IS_FROM_BUYED, false);
    }

    private void initPresenter() {
        courseDetailPresenter = new CourseDetailPresenterImpl(this);
    }

    /**
     * Returns null until the first successful load.
     */
    public CourseDetailModel getCourseDetailModel() {
        return courseDetailModel;
    }

    @Override
    protected void onDestroy() {
        // Releases the share manager's hold on this activity, then empties the fragment list and
        // the adapter's data.
        super.onDestroy();
        ShareManager.getDelegate().release(this);
        AppLogger.logInfo(TAG, "ondestroy in");
        if (fragments != null) {
            fragments.clear();
        }
        if (mAdapter != null) {
            mAdapter.clearData();
        }
    }

    /**
     * Does nothing for a null context or lesson id. An Application context has no task of its own,
     * and Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
     */
    public static void launch(Context context, String lessonId) {
        if (lessonId == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(LESSON_ID, lessonId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument launch, but also passes whether the caller comes from a purchase,
     * which steers the first tab toward the catalogue.
     */
    public static void launch(Context context, String lessonId, boolean isFromBuyed) {
        if (lessonId == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(IS_FROM_BUYED, isFromBuyed);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Login can change purchase and VIP state, so the course is fetched again; after the first
     * render this only refreshes views in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        reloadData();
    }

    /**
     * Closes the page once this lesson is bought. Events without an id, or for another lesson, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyCourseSuccessEvent event) {
        if (lessonId == null || event == null) {
            return;
        }
        if (event.getLessonId() == null) {
            return;
        }
        if (event.getLessonId().equals(lessonId)) {
            finish();
        }
    }

    /**
     * Same rule for a finished group purchase; this event exposes the lesson id as a field rather
     * than a getter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyGroupPurchaseSuccessEvent event) {
        if (lessonId == null || event == null) {
            return;
        }
        if (event.lessonId == null) {
            return;
        }
        if (event.lessonId.equals(lessonId)) {
            finish();
        }
    }

    /**
     * Warms the image cache with the image of the first audio article only. The loop stops at the
     * first match, and nothing is loaded if no article is audio.
     */
    private void preloadImg() {
        if (courseDetailModel == null) {
            return;
        }
        List<ArticleDetailModel> articleDetailModelList = courseDetailModel.getArticleDetailList();
        if (articleDetailModelList == null) {
            return;
        }

        for (ArticleDetailModel detailModel : articleDetailModelList) {
            if (detailModel.getArticleType() == ArticleDetailModel.ArticleType.AUDIO) {
                ImageLoaderUtils.preload(CourseDetailActivity.this, detailModel.getArticleImage());
                break;
            }
        }
    }


    /*——————————Courseview————————*/

    @Override
    public void showLoadViews() {
        // On a reload the current content stays visible with no spinner, so returning to the page
        // does not flash the loading view.
        if (!isRefresh) {
            vHelper.showLoading();
            vHelper.hideContent();
        }
    }

    @Override
    public void showLoadDataSuccess(CourseDetailModel courseDetail) {
        // A null model is logged and dropped, leaving the loading view as it was.
        if (courseDetail == null) {
            AppLogger.logError(TAG, "course detail model is null");
            return;
        }
        vHelper.hideLoading();
        vHelper.showContent();
        //存储章节信息
        this.courseDetailModel = courseDetail;

        //更新会员信息
        UserVipInfo userVipInfo = courseDetailModel.getUserVipInfo();
        // Copies the VIP flags into the shared user info so later isLoggedIn and VIP checks, here
        // and elsewhere, use the server's latest values.
        if (userVipInfo != null) {
            UserInfoUtil.setVipStatus(userVipInfo.userVipStatus);
            UserInfoUtil.setVip(userVipInfo.isVip);
            UserInfoUtil.setTrialVip(userVipInfo.isTrialVip);
        }

        // A course that is neither on sale nor already bought gets the off-shelf page. A bought
        // course that is no longer on sale still renders normally.
        if (!courseDetailModel.isSale() && !courseDetailModel.isPurchased()) {
            showEmptyView();
        } else {
            //第一次进入这个页面时显示页面，当重试和刷新页面时再次refreshView即可
            if (isRefresh) {
                // Reload path: fragments and tabs already exist, so only their data and the header
                // are refreshed.
                refreshDataViews();
            } else {
                showDataViews();
                // Set only after showDataViews, because showViewPager inside it picks the initial
                // tab only while isRefresh is still false.
                isRefresh = true;
            }

            //预加载
            preloadImg();
        }
    }

    @Override
    public void showLoadDataEmpty() {
        // Used when the course does not exist: the loading view is hidden and the empty view shows
        // a not-found message.
        vHelper.hideLoading();
        vHelper.getEmptyView().showEmptyData("该课程不存在");
    }


    /**
     * 处理vip打分信息
     *
     * @param vipScoreBean
     */
    protected void handleVipScore(ScoreInfoBean vipScoreBean, LessonVipInfoBean lessonVipInfoBean, UserVipInfo userVipInfo) {
        // Scores appear only for a logged-in user with score data. Otherwise any existing score
        // view is hidden. lessonVipInfoBean and userVipInfo only appear in the log message.
        if (UserInfoUtil.isLoggedIn() && vipScoreBean != null) {
            // A ViewStub can be inflated once and leaves the hierarchy afterwards, so the inflated
            // view is cached and later calls skip straight to binding.
            if (mVipScoreView == null) {
                AppLogger.logInfo(TAG, "will show vip score view");
                ViewStub vipscoreViewContainer = (ViewStub) findViewById(R.id.viewstub_vipscore_container);
                if (vipscoreViewContainer == null) {
                    AppLogger.logErrorAndSave(true, TAG, "vipscore container is null");
                    return;
                }
                // show
                vipscoreViewContainer.inflate();
                // find view
                mVipScoreView = (VipScoreView) findViewById(R.id.vipscoreview);

                mVipScoreView.setVisibility(View.VISIBLE);
                mVipScoreView.setmShowWhere(1);
                //先清除数据
                mVipScoreView.resetScores();
            }
            //绑定数据
            List<VipScoreView.ScoreItem> items = new ArrayList<>();
            List<Integer> prorateStarList = vipScoreBean.prorateStarList;
            // Takes at most five entries, one per star level, and stops early on a null or shorter
            // list; each item keeps its index i.
            for (int i = 0; prorateStarList != null && i < prorateStarList.size() && i < 5; i++) {
                Integer rate = prorateStarList.get(i);
                // Server values are scaled down by ten: a rate of 35 becomes 3.5.
                float rateF = rate * 1.0f;
                items.add(mVipScoreView.new ScoreItem(i, rateF / 10));
            }
            // Same scaling for the user's and the overall score: myScore 87 gives 8.7 and
            // totalScore 92 gives 9.2.
            float myScoreF = vipScoreBean.myScore * 1.0f / 10;
            float avgScoreF = vipScoreBean.totalScore * 1.0f / 10;
            mVipScoreView.setVisibility(View.VISIBLE);
            mVipScoreView.bindScores(myScoreF, avgScoreF, items, vipScoreBean.totalEvaluateCount);
        } else {
            AppLogger.logError(TAG, "vip score info or vipview is null:" + vipScoreBean
                    + "," + "vip info:" + lessonVipInfoBean + ",or no vip");
            if (mVipScoreView != null) {
                mVipScoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the off-shelf page. Its button opens the course list filtered by this course's
     * primary and secondary tag ids and then closes this page.
     */
    private void showEmptyView() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View emptyView = mInflater.inflate(R.layout.view_ebook_empty, null, false);
        TextView btnNotice = emptyView.findViewById(R.id.no_data_btn_text);
        TextView tvNotice = emptyView.findViewById(R.id.no_data_text);
        tvNotice.setText("由于版权/政策等相关原因，本课程已下架");
        btnNotice.setText("点我发现更多好课");

        btnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseTotalListActivity.launch(CourseDetailActivity.this, courseDetailModel.getPrimaryTagId(), courseDetailModel.getSecondaryTagId(), false);
                CourseDetailActivity.this.finish();
            }
        });

        // Replaces the empty view's default content with the custom layout before showing the
        // empty page.
        vHelper.getEmptyView().setEmptyDataView(emptyView);
        vHelper.showEmptyPage();
    }

    @Override
    public void showLoadDataFail() {
        // A failed reload shows the refresh-error state and a failed first load shows the full
        // load-error state.
        vHelper.hideLoading();
        if (isRefresh) {
            vHelper.showRefreshError();
        } else {
            vHelper.showLoadError();
        }
    }

    @Override
    public void showLoadDataCancel() {
        vHelper.hideLoading();
        // If a reload's request is cancelled the page exits through onSafeBack, which also clears
        // a stored course id. A cancelled first load shows the load error instead.
        if (isRefresh) {
            //刷新时网络请求cancel需退出页面
            onSafeBack();
        } else {
            vHelper.showLoadError();
        }

    }

    @Override
    public void reloadData() {
        // Starts every load: from onResume, after login, and when the group-buy countdown ends.
        courseDetailPresenter.loadData(this, lessonId);
    }

    @Override
    protected boolean enablePageTrace() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course;
    }

    @Override
    protected CharSequence getTitleText() {
        return "成长 · 示例阅读";
    }

    private void refreshDataViews() {
        // Tabs and fragments already exist, so only the catalogue receives the new model. The
        // fresh list is reversed in place when descending order was chosen. A null article list
        // returns before showCourseInfo, so the header is not redrawn either.
        if (catalogueFragment != null && courseDetailModel != null) {
            if (courseDetailModel.getArticleDetailList() == null) {
                return;
            }
            if (!isUpOrder) {
                //文章逆序
                Collections.reverse(courseDetailModel.getArticleDetailList());
            }
            catalogueFragment.refreshView(courseDetailModel, isUpOrder);
        }

        if (courseDetailModel != null) {
            showCourseInfo();
        }
    }

    private void showDataViews() {
        // Order matters: initfragments fills titles and fragments before bindTab builds the
        // adapter from them. showCourseInfo's tab selection then needs both the adapter and the
        // fragments for changeSelected.
        if (courseDetailModel == null) {
            return;
        }
        //先显示碎片和标签
        initfragments();
        bindTab();
        //然后显示课程基本信息
        showCourseInfo();
        //判断播放栏
        initMusicBar();
        //打分板块
        if (courseDetailModel.isCanShowScore()) {
            handleVipScore(courseDetailModel.getScoreInfo(), courseDetailModel.getLessonVipInfo(), courseDetailModel.getUserVipInfo());
        }
    }

    private void initfragments() {
        // The detail tab exists only when the model has a detail URL; the catalogue is always
        // added and always last. This gives one or two tabs, with the catalogue at index 1 or 0.
        if (!TextUtils.isEmpty(courseDetailModel.getDetailUrl())){
            titleList.add("详情");
            courseDetailsFragment = CourseDetailsFragment.newInstance();
            fragments.add(courseDetailsFragment);
        }
        titleList.add("目录");
        catalogueFragment = CourseCatalogueFragment.newInstance(vHelper);
        fragments.add(catalogueFragment);
    }

    /**
     * Shared by the first render and by reloads; on reloads showViewPager returns early, keeping
     * the user's tab.
     */
    private void showCourseInfo() {
        //显示课程详情
        showDetailViews();
        //显示底部条
        showVipBuyBtn();
        //选中初始页
        showViewPager();
    }

    /**
     * Codes read by CourseBottomBar.initView. A purchased course gets "B". For vipRightsType 1, a
     * logged-in member gets "C", others "A1" if sold singly or "A2" if not. Type 2 maps the same
     * cases to "E", "D1" and "D2". Type 0 follows the non-VIP rules. Any other type leaves "B".
     * Example: unpurchased, type 2, logged out, singleSale true gives "D1".
     */
    private String getVipBottomBarType(CourseDetailModel courseDetailModel, LessonVipInfoBean lessonVipBean) {
        String type = "B";

        if (courseDetailModel.isPurchased()) {
            // 已购买
            type = "B";
        } else {
            if (lessonVipBean.vipRightsType == 1) {
                // Member status requires both a login and the model's own VIP flag.
                if (UserInfoUtil.isLoggedIn() && courseDetailModel.getVipStatus()) {
                    // 大会员
                    type = "C";
                } else {
                    // 普通用户
                    if (lessonVipBean.singleSale) {
                        // 单卖
                        type = "A1";
                    } else {
                        // 不单卖
                        type = "A2";
                    }
                }
            } else if (lessonVipBean.vipRightsType == 2) {
                if (UserInfoUtil.isLoggedIn() && courseDetailModel.getVipStatus()) {
                    // 大会员
                    type = "E";
                } else {
                    // 普通用户
                    if (lessonVipBean.singleSale) {
                        // 单卖
                        type = "D1";
                    } else {
                        // 不单卖
                        type = "D2";
                    }
                }
            } else if (lessonVipBean.vipRightsType == 0) {
                // This branch repeats getNoVipBottomBarType, so type 0 courses get the same
                // group-buy and coupon codes as the non-VIP mode.
                if (UserInfoUtil.isLoggedIn()) {
                    // 登录用户
                    if (courseDetailModel.canGroupBuy()) {
                        // 可以拼团
                        if (courseDetailModel.hasJoinGroupBuy()) {
                            // 已经参与拼团
                            type = "G";
                        } else {
                            // 未参与拼团
                            if (courseDetailModel.shouldShowCoupon()) {
                                // 有推荐优惠券
                                type = "F4";
                            } else {
                                // 无推荐优惠券
                                type = "F3";
                            }
                        }
                    } else {
                        // 不可以拼团
                        if (courseDetailModel.shouldShowCoupon()) {
                            // 有推荐优惠券
                            type = "F2";
                        } else {
                            // 无推荐优惠券
                            type = "F1";
                        }
                    }
                } else {
                    // 未登录用户
                    if (courseDetailModel.canGroupBuy()) {
                        // 可以拼团
                        type = "F3";
                    } else {
                        type = "F1";
                    }
                }
            }
        }
        return type;
    }

    /**
     * A purchased course gets "B". A logged-in user with group buying gets "G" if already in a
     * group, else "F4" with a coupon or "F3" without. Without group buying the codes are "F2" and
     * "F1". A logged-out user gets "F3" or "F1" from group buying alone, ignoring coupons.
     * Example: logged in, no group buy, coupon shown gives "F2".
     */
    private String getNoVipBottomBarType(CourseDetailModel courseDetailModel) {
        String type = "B";

        if (courseDetailModel.isPurchased()) {
            type = "B";
        } else {
            if (UserInfoUtil.isLoggedIn()) {
                // 登录用户
                if (courseDetailModel.canGroupBuy()) {
                    // 可以拼团
                    if (courseDetailModel.hasJoinGroupBuy()) {
                        // 已经参与拼团
                        type = "G";
                    } else {
                        // 未参与拼团
                        if (courseDetailModel.shouldShowCoupon()) {
                            // 有推荐优惠券
                            type = "F4";
                        } else {
                            // 无推荐优惠券
                            type = "F3";
                        }
                    }
                } else {
                    // 不可以拼团
                    if (courseDetailModel.shouldShowCoupon()) {
                        // 有推荐优惠券
                        type = "F2";
                    } else {
                        // 无推荐优惠券
                        type = "F1";
                    }
                }
            } else {
                // 未登录用户
                if (courseDetailModel.canGroupBuy()) {
                    // 可以拼团
                    type = "F3";
                } else {
                    type = "F1";
                }
            }
        }
        return type;
    }

    private void showVipBuyBtn() {
        // Free courses hide the bar entirely and skip the tracking below.
        if (courseDetailModel.getPrice() <= 0) {
            // 免费资源
            courseBottomBar.setVisibility(View.GONE);
            return;
        }

        LessonVipInfoBean lessonVipBean = courseDetailModel.getLessonVipInfo();
        // Without VIP info for the lesson the bar keeps its current state and no detail-view event
        // is tracked.
        if (lessonVipBean == null) {
            return;
        }

        String barType = "";

        // 底部条的type
        if (UserInfoUtil.isVipModeEnabled()) {
            barType = getVipBottomBarType(courseDetailModel, lessonVipBean);
        } else {
            barType = getNoVipBottomBarType(courseDetailModel);
        }

        // The group-buy price is passed only when group buying is possible and the coupon price
        // only when a coupon is shown; otherwise 0 goes in that slot.
        courseBottomBar.setPrice(courseDetailModel.getPrice(), lessonVipBean != null ? lessonVipBean.vipPrice : 0,
                courseDetailModel.canGroupBuy() ? courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.groupBuyPrice : 0,
                courseDetailModel.shouldShowCoupon() ? courseDetailModel.getCouponItem().getCouponPrice() : 0, courseDetailModel.isTrial());
        courseBottomBar.initView(barType);

        // The detail-view event needs both the previous-page info and the model's tracking data.
        // An audio VIP status of 0 is sent as an empty string, any other value as its number in
        // text.
        if (lastPageInfo != null && courseDetailModel.getShenceDataBean() != null) {
            ShenceDataInfo shenceDataBean = courseDetailModel.getShenceDataBean();
            SensorsEventTracker.trackItemDetailsView("课程详情页", courseDetailModel.getWhaleId(), courseDetailModel.getLessonTitle(), "课程",
                    shenceDataBean.secondTagNames, lastPageInfo.totalPageId, courseDetailModel.isTrial(), UserInfoUtil.getAudioVipStatus() == 0 ? "" : UserInfoUtil.getAudioVipStatus() + "", shenceDataBean.isFree, shenceDataBean.vipTypeNamesOfFree);
        }
    }

    private void showViewPager() {
        // Both values are read before the reload check but only used on the first render.
        int price = courseDetailModel.getPrice();
        boolean isPay = courseDetailModel.isPurchased();

        // On reloads the pager keeps whatever page the user is on.
        if (isRefresh) {
            //刷新，自动取上个界面的取值
            return;
        }
        // Coming from a purchase opens the catalogue: index 1 when a detail tab precedes it,
        // otherwise 0.
        if (isFromBuyed) {
            setViewPage(hasCourseDetail() ? 1 : 0);
        } else if (!isPay && price > 0 && (!courseDetailModel.getVipStatus() || courseDetailModel.getLessonVipInfo() == null || courseDetailModel.getLessonVipInfo().vipRightsType != 1)) {
            //未购买的付费课程显示第一页
            setViewPage(0);
        } else {
            if (hasCourseDetail()) {
                setViewPage(getInitSelectTab());
            } else {
                setViewPage(0);
            }
        }

    }

    private void setViewPage(int position) {
        // The scroll container and index are set here directly rather than through the page-change
        // listener.
        viewPager.setCurrentItem(position);
        changeSelected(position);
        lastSelectedIndex = position;
    }

    private boolean hasCourseDetail() {
        // Repeats the test initfragments uses, so it tells whether the catalogue sits at index 1
        // or 0.
        return courseDetailModel != null && !TextUtils.isEmpty(courseDetailModel.getDetailUrl());
    }

    /**
     * 切换当前可滚动的容器
     *
     * @param position
     *         position
     */
    private void changeSelected(int position) {
        // Points the suspended header's scrolling at the fragment on screen; a position past the
        // fragment count is ignored.
        if (position >= fragments.size()) {
            return;
        }
        stick.getHelper().setCurrentScrollableContainer((MultiScrollableViewHelper.ScrollableContainer) fragments.get(position));
    }

    private void showDetailViews() {
        // A response that arrives after the activity is destroyed does not touch views or start
        // image loads.
        if (isDestroyedCompatible()) {
            return;
        }
        AppLogger.logInfo(TAG, "image url is:" + courseDetailModel.getLessonDetailImage());
        ImageLoaderUtils.loadIfValid(this, courseDetailModel.getLessonDetailImage(), lessonPosterIv);
        courseTitleTv.setText(courseDetailModel.getLessonTitle());
        courseDescTv.setText(courseDetailModel.getLessonDescription());
        // The buyer count is shown only for a paid course whose isShowPurchase is 1; e.g. 1200
        // buyers reads "1200人购买".
        if (courseDetailModel.getPrice() <= 0) {
            buyCountTv.setVisibility(View.GONE);
        } else {
            if (courseDetailModel.getIsShowPurchase() == 1) {
                buyCountTv.setText(courseDetailModel.getBuyCount() + "人购买");
                buyCountTv.setVisibility(View.VISIBLE);
            } else {
                buyCountTv.setVisibility(View.GONE);
            }

        }
        // Without author info the whole author row is hidden.
        if (courseDetailModel.getAuthorInfo() != null) {
            // 作者信息
            CourseAuthorInfo authorInfo = courseDetailModel.getAuthorInfo();
            ImageLoaderUtils.loadWithPlaceholder(this,
                    authorInfo.getAuthorAvatar(),
                    authorAvatarIv,
                    R.drawable.default_head_pic_52_52);
            // 关注信息
            if (authorInfo.getUserId() != null) {
                followButton.setData(authorInfo.getUserId(), authorInfo.isAttention());
                followButton.setAlwaysShow(true);
            }
            // 用户头像的点击事件，跳转到专属主页
            authorAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again inside the listener because the avatar is clickable whether or
                    // not the follow button was bound.
                    if (authorInfo.getUserId() != null) {
                        PersonalHomeActivity.launch(CourseDetailActivity.this, authorInfo.getUserId());
                    }
                }
            });
            // 用户名
            if (authorInfo.getAuthorNickName() != null) {
                authourNicknamTv.setText(authorInfo.getAuthorNickName());
            }
            authourFollowTv.setText(authorInfo.getFollowNumString());
            authorInfoLl.setVisibility(View.VISIBLE);
        } else {
            authorInfoLl.setVisibility(View.GONE);
        }
        if (courseDetailModel.canShowGroupBuyingLayout()) {
            // The panel is bound as a joiner of an existing group (isGroupBuyLauncher false), with
            // the group and config ids turned into strings. When its countdown ends, reloadData
            // fetches fresh state.
            groupbuyInfoLl.setVisibility(View.VISIBLE);
            LessonInfoBean lessonInfo = getPayLessonInfo();
            lessonInfo.isGroupBuy = true;
            lessonInfo.isGroupBuyLauncher = false;
            lessonInfo.groupBuyInfoId = ""+courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.groupId;
            lessonInfo.groupConfigId = "" + courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.configId;
            bookGroupBuyingLayout.bind(courseDetailModel.getSafeBookDetailGroupBuying(), lessonInfo, TAG, lastPageInfo);
            bookGroupBuyingLayout.setTimerListener(new BookGroupBuyingLayout.TimerCallback() {
                @Override
                public void onTimeDone() {
                    // 到时间后，刷新课程
                    reloadData();
                }
            });
        } else {
            groupbuyInfoLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page fetches the course again, so changes made by checkout or login
        // show up. This is also the first load, since onCreate starts none.
        reloadData();
    }

    private void initMusicBar() {
        if (courseDetailModel != null) {
            courseDetailModel.isShouldShowBuyBtn();
        }
    }


    @Override
    protected boolean isCheckPermissions() {
        return true;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    private void bindTab() {
        // setupWithViewPager below rebuilds the tab list from the adapter's page titles. The
        // custom views are therefore attached only after it, by index into titleList.
        for (String title : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        mAdapter = new ViewPagerCourseAdapter(getSupportFragmentManager(), fragments, titleList);
        viewPager.setAdapter(mAdapter);
        // A user swipe or tab tap restyles the tabs, switches the scroll container and records the
        // index that changeArticleOrder relies on.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateSelected(position);
                changeSelected(position);
                lastSelectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
            }
        }
        // Styles the first tab as selected right after binding; showViewPager may then move to
        // another page.
        updateSelected(0);
    }

    private int getInitSelectTab() {
        // Returns 1 (catalogue) only when both tabs exist and this lesson was last opened on the
        // same day; otherwise 0. Each call stores the current time for the lesson, inserting a row
        // on the first visit. Example: opened at 9:00 and again at 15:00 the same day gives 1;
        // first visit or a visit from yesterday gives 0.
        int loadType = 0;//判断加载哪个tab，0加载课程详情 1加载目录
        int size = titleList.size();
        // With a single tab nothing is chosen, but the timestamp is still recorded so a later
        // visit has a previous date to compare against.
        if (size < 2) {
            if (dao != null && lessonId != null) {
                CourseChooseTabModel tabModel = dao.queryBuilder().where(CourseChooseTabModelDao.Properties.LessonId.eq(lessonId)).build().unique();
                long timeStamp = System.currentTimeMillis();
                if (tabModel != null) {
                    tabModel.readTimeStamp = timeStamp;
                    dao.update(tabModel);
                } else {
                    CourseChooseTabModel model = new CourseChooseTabModel();
                    model.lessonId = lessonId;
                    model.readTimeStamp = timeStamp;
                    dao.insert(model);
                }
            }
        } else {
            if (dao != null && lessonId != null) {
                CourseChooseTabModel tabModel = dao.queryBuilder().where(CourseChooseTabModelDao.Properties.LessonId.eq(lessonId)).build().unique();
                long timeStamp = System.currentTimeMillis();
                if (tabModel != null) {
                    boolean isSameDay = DurationFormatUtils.isSameDay(timeStamp, tabModel.readTimeStamp);
                    if (isSameDay) {
                        loadType = 1;
                    }
                    tabModel.readTimeStamp = timeStamp;
                    dao.update(tabModel);
                } else {
                    CourseChooseTabModel model = new CourseChooseTabModel();
                    model.lessonId = lessonId;
                    model.readTimeStamp = timeStamp;
                    dao.insert(model);
                }
            }
        }
        return loadType;
    }

    private void updateSelected(int position) {
        // The selected tab gets dark text and a visible underline. Others get lighter text and an
        // INVISIBLE underline, which keeps its space so the labels do not shift.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View tabView = tabAt.getCustomView();
                RelativeLayout nv = tabView.findViewById(R.id.rl_column);
                TextView name = nv.findViewById(R.id.name);
                View line = nv.findViewById(R.id.line);
                if (i == position) {
                    //如果是选中的就把他设置为选中的颜色
                    name.setTextColor(getResources().getColor(R.color.color_333333));
                    line.setBackgroundColor(getResources().getColor(R.color.color_333333));
                    line.setVisibility(View.VISIBLE);
                } else {
                    //如果不是选中的就把他设置为没有选中的颜色
                    name.setTextColor(getResources().getColor(R.color.color_999999));
                    line.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public View getTabView(final int currentPosition) {
        // The last tab, the catalogue, shows the sort icon and handles its own clicks. Because
        // this layout consumes the click, tapping the catalogue tab reaches changeArticleOrder
        // rather than the tab's own selection, which is why that method switches the pager itself
        // when another page is showing.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_course_tab, null);
        TextView name = view.findViewById(R.id.name);
        name.setText(titleList.get(currentPosition));
        ImageView orderIv = view.findViewById(R.id.order_iv);
        if (currentPosition == titleList.size() - 1) {
            orderIv.setVisibility(View.VISIBLE);
            RelativeLayout relative = view.findViewById(R.id.rl_column);
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeArticleOrder();
                }
            });
        } else {
            orderIv.setVisibility(View.GONE);
        }
        return view;
    }

    private void changeArticleOrder() {
        // When the catalogue is already showing, a tap flips isUpOrder, swaps the icon, reverses
        // the model's article list in place and refreshes the catalogue. Otherwise it only
        // switches to the catalogue page.
        if (lastSelectedIndex == titleList.size() - 1) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(titleList.size() - 1);
            View customView = tabAt.getCustomView();
            RelativeLayout relative = customView.findViewById(R.id.rl_column);
            ImageView orderIv = relative.findViewById(R.id.order_iv);
            isUpOrder = !isUpOrder;
            if (isUpOrder) {
                orderIv.setImageResource(R.drawable.icon_course_detail_up_order);
            } else {
                orderIv.setImageResource(R.drawable.icon_course_detail_down_order);
            }
            if (courseDetailModel != null && courseDetailModel.getArticleDetailList() != null) {
                //文章逆序
                Collections.reverse(courseDetailModel.getArticleDetailList());
                catalogueFragment.refreshView(courseDetailModel, isUpOrder);
            }
        } else {
            //跳转目录tab
            viewPager.setCurrentItem(titleList.size() - 1);
        }
    }

    private List<ArticleDetailModel> getDownloadList() {
        // Never returns null. It keeps only video and audio articles with a non-empty compressed
        // URL, in the list's current order, which is reversed when descending order is on.
        List<ArticleDetailModel> downloads = new ArrayList<ArticleDetailModel>();
        if (courseDetailModel == null || courseDetailModel.getArticleDetailList() == null) {
            return downloads;
        }
        List<ArticleDetailModel> allData = courseDetailModel.getArticleDetailList();

        for (ArticleDetailModel model : allData) {
            if (TextUtils.isEmpty(model.getCompressedUrl())) {
                continue;
            }
            switch (model.getArticleType()) {
                case VIDEO:
                case AUDIO:
                    downloads.add(model);
                    break;
                default:
                    break;
            }
        }

        return downloads;
    }

    private void showDownloadDialog(){
        try {
            FragmentManager fm = getSupportFragmentManager();
            List<ArticleDetailModel> downloads = getDownloadList();
            // An empty list shows a toast instead of opening the download dialog.
            if (downloads.size() > 0) {
                CourseOrTenbookDownloadDialogFragment fragment = CourseOrTenbookDownloadDialogFragment.newInstance(downloads, "from_lesson",
                        courseDetailModel.getShenceDataBean());
                fragment.show(fm, "CourseDetailActivity");
            } else {
                ToastUtil.showToast(CourseDetailActivity.this, "没有可以下载的资源文件");
            }
        }catch (Exception e){}
    }

    private void initView() {
        lessonPosterIv = findViewById(R.id.lesson_poster_iv);
        buyCountTv = (TextView) findViewById(R.id.buy_count_tv);
        courseTitleTv = (TextView) findViewById(R.id.course_title_tv);
        courseDescTv = (TextView) findViewById(R.id.course_desc_tv);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        stick = (SuspendedLayout) findViewById(R.id.id_stick);
        downloadLl = findViewById(R.id.download_ll);
        authorAvatarIv = findViewById(R.id.author_avatar_iv);
        authourNicknamTv = findViewById(R.id.author_nickname_tv);
        authourFollowTv = findViewById(R.id.author_followers_tv);
        followButton = findViewById(R.id.follow_btn);
        authorInfoLl = findViewById(R.id.author_info_ll);
        groupbuyInfoLl = findViewById(R.id.groupbuy_info_ll);
        bookGroupBuyingLayout = findViewById(R.id.groupbuy_detail);
        groupbuyLabelTv = findViewById(R.id.groupbuy_label_tv);
        FontUtils.applyChineseFont(groupbuyLabelTv, this);
        courseBottomBar = (CourseBottomBar) findViewById(R.id.bottom_bar);
        // Runs after courseBottomBar is found, since it attaches the listener to that view.
        initBottomBtnClick();
        ivShare = (ShareDistributorView) findViewById(R.id.share_view);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSafeBack();
            }
        });
        downloadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are filtered; a logged-out user is sent to WeChat login instead of
                // the download dialog.
                if (ClickFilter.isRapidClick()) return;
                if (UserInfoUtil.isLoggedIn()) {
                    showDownloadDialog();
                } else {
                    LoginHelper.startWxLogin(CourseDetailActivity.this, false);
                }

            }
        });
        initShareView();
    }

    public static String getShareCourseTitle(String title) {
        // A logged-in user's title starts with their nickname, masked by PlayerShareHelper, then
        // the recommendation text and the course title. Logged-out users get a fixed app-level
        // prefix before the title.
        StringBuilder sb = new StringBuilder();
        if (UserInfoUtil.isLoggedIn()) {
            sb.append(PlayerShareHelper.maskMiddle(UserInfoUtil.getNickName()));
            sb.append("推荐你一门好课：");
            sb.append(title);
        } else {
            sb.append("示例阅读推荐你一门好课：");
            sb.append(title);
        }
        return sb.toString();
    }

    private void initShareView() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first load succeeds, share taps do nothing.
                if (courseDetailModel == null) {
                    return;
                }
                // Both the web link and the mini-program page path carry the lesson id; the link
                // is also used as the dialog title.
                String link = ApiPaths.shareBaseUrl+lessonId;
                final CourseDetailActivity activity = CourseDetailActivity.this;
                ShareMiniProgramInfo miniProgramInfo = new ShareMiniProgramInfo(getShareCourseTitle(courseDetailModel.getLessonTitle()), courseDetailModel.getLessonDescription(),
                        link, getShareCourseTitle(courseDetailModel.getLessonTitle()), courseDetailModel.getLessonDescription(),
                        "pages/lesson/showcase?id=" + lessonId);
                MiniProgramShareContent miniProgramShareContent = new MiniProgramShareContent(miniProgramInfo, new UMImage(CourseDetailActivity.this, courseDetailModel.getLessonDetailImage()));

                miniProgramShareContent.setListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    // Only a successful share awards points; errors and cancels do nothing.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        //分享成功
                        ShareClickUtil.awardSharePoints(CourseDetailActivity.this, 1, lessonId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        //分享失败
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        //分享取消
                    }
                });

                ShareNewDialog dialog = new ShareNewDialog.ShareDialogBuilder(miniProgramShareContent)
                        //设置分享面板Item
                        .setShareItems(ShareItems.getDefaultShareItems())
                        //设置分享链接相关信息
                        .setShareOption(new ShareLinkInfo(lessonId, "6", null))
                        .setTitle(link)
                        .setShareCallback((position, shareItem) -> {

                            // Each chosen share target is reported first. Codes "1" and "2" also
                            // store the product id and type 1 under a preference key, and the
                            // detail event is tracked only when the model has tracking data.
                            EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("lesson",
                                    activity.lessonId, shareItem.shareExtra.getCode(), TAG, "详情", lastPageInfo);

                            if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
                                WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
                                wXshareParamsEvent.setProductId(activity.lessonId);
                                wXshareParamsEvent.setProductType(1);
                                PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
                            }

                            String shareMedia = AudioBookUtils.getShareName(shareItem.shareExtra);
                            ShenceDataInfo shenceDataBean = activity.courseDetailModel.getShenceDataBean();
                            if (shenceDataBean != null) {
                                SensorsEventTracker.trackItemOperate("分享", "课程详情页", shenceDataBean.whaleId,
                                        activity.courseDetailModel.getLessonTitle(), "课程", shenceDataBean.secondTagNames, null, shareMedia, shenceDataBean.isFreeTry, shenceDataBean.vipTypeNamesOfFree);
                            }
                        })
                        .build();

                dialog.showDialog(CourseDetailActivity.this);
            }
        });
    }

    private void initBottomBtnClick() {
        // The listeners read courseDetailModel at click time; the bar is only set up by
        // showVipBuyBtn, after a model has loaded.
        courseBottomBar.setListener(new CourseBottomBar.CourseBottomBarListener() {
            @Override
            public void onFreePlayClick() {
                // 免费试听
                int index = getFirstTryIndex();

                // getFirstTryIndex returns -1 when no article is a trial, and then nothing opens.
                // The index refers to the list's current order, so in descending order it is the
                // first trial article as displayed.
                if (catalogueFragment != null && index >= 0) {
                    catalogueFragment.goSingleDetail(index, courseDetailModel.getArticleDetailList().get(index));
                }
            }

            @Override
            public void onPurchaseClick(String sourceOfShenceEvent) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // 单点购买课程
                if (UserInfoUtil.isLoggedIn()) {
                    // The bean starts with the full price. A member whose lesson has rights type 2
                    // is charged vipPrice instead: price 99 with vipPrice 69 sends "69". Group
                    // fields are cleared because this is a single purchase.
                    LessonInfoBean lessonInfoBean = getPayLessonInfo();
                    lessonInfoBean.price = courseDetailModel.getPrice() + "";
                    lessonInfoBean.isGroupBuy = false;
                    lessonInfoBean.isGroupBuyLauncher = false;
                    lessonInfoBean.groupBuyInfoId = null;
                    lessonInfoBean.groupConfigId = null;
                    lessonInfoBean.whaleId = courseDetailModel.getWhaleId();

                    LessonVipInfoBean vipInfoBean = courseDetailModel.getLessonVipInfo();
                    if (vipInfoBean != null && courseDetailModel.getVipStatus() && vipInfoBean.vipRightsType == 2) {
                        lessonInfoBean.price = vipInfoBean.vipPrice + "";
                    }
                    CheckoutNewActivity.launch(CourseDetailActivity.this, lessonInfoBean);
                } else {
                    LoginHelper.startWxLogin(CourseDetailActivity.this, false);
                }
                // Both purchase reports run even when the user was only sent to login.
                EventReporter.getInstance(CourseDetailActivity.this).savePurchaseEvent(TAG, lessonId, "1", lastPageInfo);
                SensorsEventTracker.trackItemDetailsBuyClick(sourceOfShenceEvent, "课程详情页",
                        courseDetailModel.getLessonTitle(),  courseDetailModel.getWhaleId(), "课程");
            }

            @Override
            public void onJoinMemberClick(String sourceOfShenceEvent) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // 开通大会员
                VipBuyDetailActivity.launch(CourseDetailActivity.this, courseDetailModel.getLessonId() + "", 1);
                // Stores that the VIP purchase was started from this course, saved as a JSON
                // preference.
                MemberSourceInfo sourceInfo = new MemberSourceInfo();
                sourceInfo.type = 1;
                sourceInfo.courseId = courseDetailModel.getLessonId() + "";
                PrefUtils.putJsonValue("member_source_info", sourceInfo);
                EventReporter.getInstance(CourseDetailActivity.this).savePurchaseEvent(TAG, lessonId, "1", lastPageInfo);
                SensorsEventTracker.trackItemDetailsBuyClick(sourceOfShenceEvent, "课程详情页", courseDetailModel.getLessonTitle(),
                        courseDetailModel.getWhaleId(), "大会员");
            }

            @Override
            public void onJoinMemberByExperienceClick(String sourceOfShenceEvent) {
                // 体验会员
                VipBuyDetailActivity.launch(CourseDetailActivity.this, null, 1);
                EventReporter.getInstance(CourseDetailActivity.this).savePurchaseEvent(TAG, lessonId, "1", lastPageInfo);
                EventReporter.getInstance(CourseDetailActivity.this).saveCommonClickEvent(TAG, "fission_classdetail_bar_click", "1", "");
                SensorsEventTracker.trackItemDetailsBuyClick(sourceOfShenceEvent, "课程详情页", courseDetailModel.getLessonTitle(),
                        courseDetailModel.getWhaleId(), "大会员");
            }

            @Override
            public void onPurchaseByMemberClick(String sourceOfShenceEvent) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                if (UserInfoUtil.isLoggedIn()) {
                    // Builds the same checkout bean as onPurchaseClick, including the rights-type
                    // 2 price; the only difference is the label "大会员" in the buy-click event.
                    LessonInfoBean lessonInfoBean = getPayLessonInfo();
                    lessonInfoBean.price = courseDetailModel.getPrice() + "";
                    lessonInfoBean.isGroupBuy = false;
                    lessonInfoBean.isGroupBuyLauncher = false;
                    lessonInfoBean.groupBuyInfoId = null;
                    lessonInfoBean.groupConfigId = null;
                    lessonInfoBean.whaleId = courseDetailModel.getWhaleId();

                    LessonVipInfoBean vipInfoBean = courseDetailModel.getLessonVipInfo();
                    if (vipInfoBean != null && courseDetailModel.getVipStatus() && vipInfoBean.vipRightsType == 2) {
                        lessonInfoBean.price = vipInfoBean.vipPrice + "";
                    }

                    CheckoutNewActivity.launch(CourseDetailActivity.this, lessonInfoBean);
                } else {
                    LoginHelper.startWxLogin(CourseDetailActivity.this, false);
                }
                EventReporter.getInstance(CourseDetailActivity.this).savePurchaseEvent(TAG, lessonId, "1", lastPageInfo);
                SensorsEventTracker.trackItemDetailsBuyClick(sourceOfShenceEvent, "课程详情页", courseDetailModel.getLessonTitle(),
                        courseDetailModel.getWhaleId(), "大会员");
            }

            @Override
            public void onPurchaseByGroupBuyClick(String sourceOfShenceEvent) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                if (UserInfoUtil.isLoggedIn()) {
                    // Opens checkout as the launcher of a new group at the group-buy price. It
                    // passes the group and config ids as strings and the member count needed for
                    // the group to succeed.
                    LessonInfoBean lessonInfoBean = getPayLessonInfo();
                    lessonInfoBean.price = courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.groupBuyPrice + "";
                    lessonInfoBean.isGroupBuy = true;
                    lessonInfoBean.isGroupBuyLauncher = true;
                    lessonInfoBean.groupBuyInfoId = ""+courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.groupId;
                    lessonInfoBean.groupConfigId = "" + courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.configId;
                    lessonInfoBean.totalGroupBuyMemberCount = courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.successPeopleNum;
                    lessonInfoBean.whaleId = courseDetailModel.getWhaleId();
                    CheckoutNewActivity.launch(CourseDetailActivity.this, lessonInfoBean);
                } else {
                    LoginHelper.startWxLogin(CourseDetailActivity.this, false);
                }
                EventReporter.getInstance(CourseDetailActivity.this).savePurchaseEvent(TAG, lessonId, "1", lastPageInfo);
                SensorsEventTracker.trackItemDetailsBuyClick(sourceOfShenceEvent, "课程详情页", courseDetailModel.getLessonTitle(),
                        courseDetailModel.getWhaleId(), "大会员");
            }

            @Override
            public void onGroupBuyProgressClick() {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // Opens the progress page for the course's group purchase, passing type 1 and the
                // group and config ids as strings.
                GrouppurChaseProgressActivity.launch(CourseDetailActivity.this, 1, ""+courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.groupId, "" + courseDetailModel.getSafeBookDetailGroupBuying().groupBuyInfo.configId);
            }

            @Override
            public void onVipBtnClick() {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // Scrolls the suspended layout by the header height so the tabs pin at the top,
                // then opens the catalogue at index 1 when a detail tab exists; otherwise the
                // catalogue is already the only page.
                stick.scrollTo(stick.getScrollX(), stick.getHeadHeight());
                if (hasCourseDetail()) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share manager so third-party share callbacks reach this
        // page.
        ShareManager.getDelegate().onActivityResult(CourseDetailActivity.this, requestCode, resultCode, data);
    }

    private int getFirstTryIndex() {
        // Returns the index of the first trial article in the list's current order, or -1 when
        // there is none or no model is loaded.
        if (courseDetailModel != null && courseDetailModel.getArticleDetailList() != null) {
            for (int i = 0; i < courseDetailModel.getArticleDetailList().size(); i++) {
                if (courseDetailModel.getArticleDetailList().get(i).isTryWatch()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private LessonInfoBean getPayLessonInfo() {
        // Fills only the shared fields; each caller then sets the price and group-buy fields.
        // Product type "0" marks a course, and a null model yields an empty bean.
        LessonInfoBean lessonInfoBean = new LessonInfoBean();
        if (courseDetailModel != null) {
            lessonInfoBean.lessonId = courseDetailModel.getLessonId() + "";
            lessonInfoBean.imageInList = courseDetailModel.getLessonDetailImage();
            lessonInfoBean.title = courseDetailModel.getLessonTitle();
            lessonInfoBean.desc = courseDetailModel.getLessonDescription();
            lessonInfoBean.setProductType("0"); // 0表示课程

            // 课程只使用横版封面
            lessonInfoBean.isVerticalImage = false;
        }
        return lessonInfoBean;
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected void onSafeBack() {
        // Removes a stored course id after the base back handling; the reload-cancel path also
        // leaves through here.
        super.onSafeBack();
        PrefUtils.removeValue("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID");
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
