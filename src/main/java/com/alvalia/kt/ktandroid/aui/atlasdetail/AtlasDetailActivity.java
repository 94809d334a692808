/*
 * A detail screen for one image set, identified by a chip id from the intent, that fetches its
 * content and fills a swipeable image pager, author row, optional product card, ad banner, hot
 * comments and view count. onCreate reads the extras and calls initViews, which finds and wires
 * the views and ends by calling loadData. loadData runs GetAtlasDetailTask, and a good result goes
 * to bindData, which fills the views and attaches the pager and scroll listeners. bindData stores
 * productId, productType, ownerId and imgHeights in fields that onClick and the page listener read
 * later. Sharing, reporting and commenting go through the share dialog and login checks.
 */
package com.alvalia.kt.ktandroid.aui.atlasdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.comment.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.pinterest.action.ShareGuideHelper;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment.CommentAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment.CommentItem;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.ImgInfo;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.atlasdetail.AtlasDetailResult;
import com.alvalia.kt.ktandroid.task.atlasdetail.GetAtlasDetailTask;
import com.alvalia.kt.ktandroid.widget.ExtendTextView;
import com.alvalia.kt.ktandroid.widget.InnerViewPager;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.ktandroid.widget.introview.DetailIntroPopupWindow;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareView;
import com.alvalia.kt.ktandroid.widget.pinterestview.FeedDetailFollowView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the back buttons, the author row, the product card and its buy button, and
 * the comment cover; the other clickable views get their own anonymous listeners in initViews.
 */
public class AtlasDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. launch puts only CHIP_ID, so a screen started that way reads null for
     * IMG_URL and 0 for WIDTH and HEIGHT in onCreate.
     */
    public static final String CHIP_ID = "chipId";
    public static final String IMG_URL = "imgurl";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    private InnerViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private TextView imgNumView;
    private FrameLayout imgNumLayout;

    private FrameLayout titleLayout;
    private MarqueeTextView headTitleView;

    private TextView titleView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private SDFollowButton followButton;
    private ExtendTextView detailTextView;
    private View blankSectionView;
    private ImageView adImageView;

    private RelativeLayout productKcLayout;
    private RelativeLayout productBookLayout;
    private ImageView productImgView;
    private ImageView productBookImgView;
    private TextView productTitleView;
    private TextView productPriceView;
    private LinearLayout productLayout;

    private TextView purchasedView;
    private TextView purchasedBookView;
    private TextView briefIntroView;
    private TextView discountPriceView;
    private Button buyButton;

    private FrameLayout commentBottomLayout;
    private FrameLayout commentModuleLayout;
    private TextView commentCountView;
    private RecyclerView commentRecyclerView;

    private FeedDetailFollowView followView;
    private TextView lookTimesView;
    private View lineView;
    private LinearLayout watchCountLayout;

    private ObservableScrollView scrollView;
    private View blankView;

    /**
     * Image size hints from the intent, used only to give the pager a height before the data
     * arrives; with width 0 the pager keeps its layout height until bindData resizes it.
     */
    int width;
    int height;

    private CommonLikeShareView likeShareView;
    private ImageView detailAvatarView;
    private LinearLayout detailCommentLayout;
    private ShareGuideHelper dragLayoutHelper;
    /**
     * Pixel height for each entry of the image list, in the same order, filled by bindData and
     * read by the page listener, whose position index must stay within this list.
     */
    private List<Integer> imgHeights = new ArrayList<>();

    /**
     * Share image passed to UMImage in share(); null when the caller did not put IMG_URL.
     */
    String imgUrl;
    private int commentLikeCount;
    private int productType;
    /**
     * The "" defaults are replaced later: chipId by the intent extra, which may be null, and
     * productId and ownerId by bindData, so onClick checks both null and empty before it navigates
     * with them.
     */
    private String chipId = "";
    private String productId = "";
    private String ownerId = "";
    private Boolean isCommentLike = false;
    /**
     * Set only when the fetched detail is non-empty, so share() falls back to its default
     * description in every other case.
     */
    private String detailText;

    /**
     * Replaced by the "global_rect" int array from the extras in initViews whenever the intent
     * carries any extras.
     */
    private int[] globalRect = new int[5];

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected PvUvProductInfo getPvUvInfo() {
        // Page-view record keyed by chipId with a fixed type string, read through the base class
        // because enablePageTrace returns true.
        PvUvProductInfo pvUvProductInfo = new PvUvProductInfo();
        pvUvProductInfo.productId = chipId;
        pvUvProductInfo.productType = "4";
        return pvUvProductInfo;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected boolean enablePageTrace() {
        return true;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_atlas_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is made transparent before super.onCreate runs.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(savedInstanceState);


        // From Lollipop on, the layout flags let the content draw behind a transparent status bar;
        // initViews later moves the header down by the status bar height so it does not sit under
        // the system icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }

        // The extras are read before initViews because initViews uses chipId for the like/share
        // view and the fetch, and uses width and height to size the pager.
        chipId = getIntent().getStringExtra(CHIP_ID);
        imgUrl = getIntent().getStringExtra(IMG_URL);
        width = getIntent().getIntExtra(WIDTH, 0);
        height = getIntent().getIntExtra(HEIGHT, 0);
        initViews();
        // The scroll listener set up in initViews reads this helper only when the bottom is
        // reached, after onCreate has assigned it; when the guide shows, the share button
        // animates.
        dragLayoutHelper = new ShareGuideHelper(this, R.id.drag_layout);
        dragLayoutHelper.setListener(new ShareGuideHelper.GuideListener() {
            @Override
            public void onShow() {
                likeShareView.startShareAnimation();

            }
        });
        //阅读事件上报
        EventReporter.getInstance(this).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "chip", chipId, "5");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 进入此页面,需要传入的参数
     *
     * @param context Activity
     * @param chipId  图集id
     */
    public static void launch(Activity context, String chipId) {
        // A null chip id or context just returns, so no screen is opened without an id.
        if (chipId == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, AtlasDetailActivity.class);
        intent.putExtra(CHIP_ID, chipId);
        context.startActivity(intent);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The view lookups and listeners below must be in place before loadData at the end of this
        // method, because bindData writes into these fields.
        purchasedView = findViewById(R.id.tv_product_purchased);
        purchasedBookView = findViewById(R.id.tv_product_purchased_book);
        briefIntroView = findViewById(R.id.tv_product_brief_introduction);
        discountPriceView = findViewById(R.id.tv_product_discount_price);
        buyButton = findViewById(R.id.btn_product_buy);
        buyButton.setOnClickListener(this);

        final FrameLayout headLayout = findViewById(R.id.fl_head);

        imgNumView = (TextView) findViewById(R.id.tv_img_num);
        imgNumLayout = (FrameLayout) findViewById(R.id.fl_img_num);

        adImageView = (ImageView) findViewById(R.id.iv_feed_detail_ad);

        commentBottomLayout = (FrameLayout) findViewById(R.id.fl_comment_bottom);
        // In young mode the bottom comment bar is hidden; bindData also hides the ad and the
        // comment module in this mode.
        if (UserInfoUtil.isYoungMode()) {
            commentBottomLayout.setVisibility(View.GONE);
        }
        if (headLayout != null) {
            // post runs after the header is attached, then rebuilds its params with a top margin
            // equal to the status bar height. Only width and height carry over from the old
            // params, and the other margins become 0.
            headLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(headLayout.getLayoutParams());
                        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
                        headLayout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        headTitleView = (MarqueeTextView) findViewById(R.id.tv_head_title);

        titleLayout = findViewById(R.id.fl_title);
        // The white title bar starts hidden; the scroll listener in bindData shows it once the
        // pager scrolls out of view.
        titleLayout.setVisibility(View.GONE);

        findViewById(R.id.iv_back_white).setOnClickListener(this);
        findViewById(R.id.iv_back_black).setOnClickListener(this);

        blankSectionView = findViewById(R.id.blank_section_for_comment_and_course);

        viewPager = findViewById(R.id.vp_imgs);
        indicatorLayout = findViewById(R.id.img_indicator);
        titleView = (TextView) findViewById(R.id.tv_title);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_time);
        followButton = (SDFollowButton) findViewById(R.id.btn_attention);
        findViewById(R.id.ll_person_info).setOnClickListener(this);

        detailTextView = findViewById(R.id.tv_extend);

        productKcLayout = findViewById(R.id.ral_product_kc);
        productBookLayout = findViewById(R.id.ral_product_book);
        productImgView = findViewById(R.id.iv_product_img);
        productBookImgView = findViewById(R.id.iv_product_img_book);
        productTitleView = findViewById(R.id.tv_product_title);
        productPriceView = (TextView) findViewById(R.id.tv_product_price);
        productLayout = (LinearLayout) findViewById(R.id.ll_product);
        lineView = findViewById(R.id.line_for_course_and_comment);
        productLayout.setOnClickListener(this);

        commentModuleLayout = findViewById(R.id.fl_comment_module);
        commentCountView = findViewById(R.id.tv_comment_count2);
        commentRecyclerView = findViewById(R.id.rv_comment);
        // The list sits inside the scroll view, so it neither takes focus nor scrolls by itself,
        // and the outer view does all the scrolling.
        commentRecyclerView.setFocusable(false);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commentRecyclerView.setNestedScrollingEnabled(false);
        findViewById(R.id.cover).setOnClickListener(this);

        followView = findViewById(R.id.feed_detail_follow);
        followView.setOnClickListener(this);
        lookTimesView = findViewById(R.id.tv_look_times);
        watchCountLayout = findViewById(R.id.ll_watch_count);

        blankView = findViewById(R.id.blank);

        likeShareView = findViewById(R.id.comment_like_share);
        // The like/share view gets the chip id with the type string "3", the same string passed to
        // CommentDetailActivity and the comment dialog.
        likeShareView.setNetData(chipId, "3");
        likeShareView.setPageId(getClass().getSimpleName());

        detailAvatarView = findViewById(R.id.iv_detail_avatar);
        detailCommentLayout = findViewById(R.id.ll_for_detail_comment);
        detailCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开评论弹窗
                openCommentDialog(chipId, "3");
            }
        });

        // Shows the signed-in user's avatar beside the comment entry, with a default picture until
        // it loads.
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), detailAvatarView, R.drawable.default_head_pic_100_100);

        likeShareView.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailActivity.launch(AtlasDetailActivity.this, chipId, "3");

            }
        });

        likeShareView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Scales the pager to the screen width at the image ratio, for example screen 1080, width
        // 540 and height 720 give 1080 / 540 × 720 = 1440 px; skipped when width is 0, which
        // avoids a division by zero.
        if (width != 0) {
            int ivCoverHeight = (int) (DensityUtils.getScreenWidth() * 1.0f / width * height);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ivCoverHeight;
            viewPager.setLayoutParams(layoutParams);
        }

        Bundle bundle = getIntent().getExtras();
        // Replaces the default five-element array with the caller's "global_rect" extra.
        if (bundle != null) {
            globalRect = bundle.getIntArray("global_rect");
        }
        // Reaching the bottom asks the guide helper to show near the share button, passing the
        // current scroll offset so it can place itself.
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onTopReached() {

            }

            @Override
            public void onBottomReached() {
                dragLayoutHelper.showGuide(likeShareView.getShareViewLocation(), scrollView.getScrollY());
            }
        });
        // The slide gesture registered here finishes the screen through onSafeBack.
        DetailIntroPopupWindow.register(this, scrollView, new DetailIntroPopupWindow.DetailIntroListener() {
            @Override
            public void onSlide() {
                onSafeBack();
            }
        });
        // The fetch starts after every view and listener above is set, so bindData never meets an
        // unassigned field.
        loadData();

        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a signed-in user; otherwise the login flow starts and the report
                // screen is not opened.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(AtlasDetailActivity.this,false);
                    return;
                }
                CommentReportActivity.launch(getActivity(), "0", chipId, "1");
            }
        });
    }


    private void share() {
        // The title comes from titleView, which bindData fills, so sharing before the data arrives
        // sends an empty title.
        String title = titleView == null ? "" : titleView.getText().toString();
        String desc = detailText == null || TextUtils.isEmpty(detailText) ? "每天进步一点点，遇见更好的自己~" : detailText;
        // The share link is ApiPaths.ATLAS_SHARE_URL with the chip id appended; the same string is
        // also used as the dialog title.
        final StringBuilder url = new StringBuilder(ApiPaths.ATLAS_SHARE_URL);
        url.append(chipId);
        WebShareContent webShareContent = new WebShareContent(title, desc,
                url.toString(), new UMImage(this, imgUrl));
        webShareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a completed share awards points; start, error and cancel do nothing.
                ShareClickUtil.awardSharePoints(AtlasDetailActivity.this, 3, chipId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        // The dialog offers the default share items, and its callback sends the chosen item to
        // onShareResult.
        ShareNewDialog shareNewDialog = new ShareNewDialog
                .ShareDialogBuilder(webShareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(chipId, "1", null))
                .setTitle(url.toString())
                .setShareCallback((type, shareItem) -> onShareResult(type, shareItem))
                .build();
        shareNewDialog.showDialog(this);
    }

    private void onShareResult(int type, ShareItem shareItem) {
        // Every share choice is logged with the item's code; codes "1" and "2" also store a
        // WXshareParamsEvent under "wx_share_param" with this chip id and product type 3, for code
        // that reads that preference later.
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("chip", chipId
                , shareItem.shareExtra.getCode(), "AtlasDetailActivity", "详情", lastPageInfo);
        if (shareItem.shareExtra.getCode().equals("1")
                || shareItem.shareExtra.getCode().equals("2")) {
            final WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
            wXshareParamsEvent.setProductId(chipId);
            wXshareParamsEvent.setProductType(3);
            PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
        }

    }

    /**
     * 获取数据
     */
    private void loadData() {
        // The task fetches the detail for chipId and reports back through onTaskComplete, where
        // each outcome picks a view state.
        new GetAtlasDetailTask(this, new TaskListener<AtlasDetailResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<AtlasDetailResult> atlasDetailResultTaskListener, AtlasDetailResult atlasDetailResult, Exception e) {
                // A null result is treated as a network failure: the broken-network state with a
                // retry arrow, plus a toast.
                if (atlasDetailResult == null) {
                    vHelper.showNetworkBrokenWithArrow();
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                } else if (atlasDetailResult.isSuccess() && atlasDetailResult.data.information != null) {
                    vHelper.hideAllStates();
                    bindData(atlasDetailResult.data.information);
                } else {
                    // Any other result is either a deleted item, which gets the empty state with a
                    // message, or a failure, which shows the server message in a toast.
                    if(atlasDetailResult.isDelAlready()){
                        vHelper.showEmptyWithArrow("该内容已被删除");
                    }else {
                        vHelper.showNetworkBrokenWithArrow();
                        ToastUtil.showToast(getActivity(), atlasDetailResult.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, AtlasDetailResult.class, chipId).execute();
    }

    /**
     * Fills every section from one fetched item and attaches the pager and scroll listeners;
     * reloadData runs it again through loadData.
     */
    private void bindData(final AtlasDetailResult.DataBean.InformationBean informationBean) {
        // An empty or null image list skips the pager setup entirely, leaving its adapter unset
        // and the indicators untouched.
        if (informationBean.imgList != null && informationBean.imgList.size() > 0) {
            int viewWidth = DensityUtils.getScreenWidth();
            for (ImgInfo imgInfo : informationBean.imgList) {
                // Scales each image to the screen width at its own ratio, for example screen 1080
                // with a 720 × 960 image gives 1080 / 720 × 960 = 1440 px.
                int imgViewHeight = (int) (viewWidth * 1f / imgInfo.img_width * imgInfo.img_length);
                imgHeights.add(imgViewHeight);
            }
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // The pager starts at the first image's height; onPageScrolled blends heights from
            // then on.
            layoutParams.height = imgHeights.get(0);
            viewPager.setLayoutParams(layoutParams);

            pagerAdapter = new AtlasPagerAdapter(getActivity(), informationBean.imgList);
            viewPager.setAdapter(pagerAdapter);

            // Dots and the "n/total" counter only make sense for more than one image, so a single
            // image hides both.
            if (informationBean.imgList.size() > 1) {
                indicatorLayout.setVisibility(View.VISIBLE);
                imgNumLayout.setVisibility(View.VISIBLE);
                buildIndicator(informationBean.imgList.size());
                // buildIndicator only adds empty ImageViews, so updateIndicator must follow to
                // give them their drawables, with page 0 highlighted.
                updateIndicator(0);
                imgNumView.setText("1" + "/" + informationBean.imgList.size());
            } else {
                indicatorLayout.setVisibility(View.GONE);
                imgNumLayout.setVisibility(View.GONE);
            }
        }

        // The ad banner and the blank section beside it are hidden when there is no recommended ad
        // or young mode is on.
        if (informationBean.recommendAds == null
                || informationBean.recommendAds.size() <= 0
                || UserInfoUtil.isYoungMode()) {
            adImageView.setVisibility(View.GONE);
            blankSectionView.setVisibility(View.GONE);
        } else {
            // Placeholder height at a 343:150 ratio over the screen width minus 32 dp, for example
            // 984 px wide gives 984 × 150 / 343 = 430 px; loadAdImage replaces it with the
            // bitmap's real ratio.
            int width = ScreenUtil.getScreenWidth() - DensityUtil.dip2px(32.0F);
            int height = width * 150 / 343;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImageView.getLayoutParams();
            layoutParams.height = height;
            adImageView.setLayoutParams(layoutParams);
            loadAdImage(informationBean.recommendAds.get(0).imgUrl);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first recommended ad is used: a click jumps to its target and logs
                    // an anyClick event carrying its skip type.
                    HomeJumpUtils.jump(getActivity(), informationBean.recommendAds.get(0).skipType,
                            informationBean.recommendAds.get(0).skipTarget);

                    //日志上报
                    AnyClickArgs anyClickArgs = new AnyClickArgs();
                    anyClickArgs.pId = String.valueOf(informationBean.recommendAds.get(0).skipType);
                    anyClickArgs.pt = "1";
                    anyClickArgs.ate = "0";
                    EventReporter.getInstance(AtlasDetailActivity.this).saveCommonClickEvent("AtlasDetailActivity", "anyClick"
                            , "1", GsonUtils.getGson().toJson(anyClickArgs));
                }
            });
        }

        // Stored for onClick, which routes the product card and buy button by these values.
        productType = informationBean.productType;
        productId = informationBean.productId;

        ownerId = informationBean.ownerId + "";
        headTitleView.setText(informationBean.title);
        titleView.setText(informationBean.title);

        // Kept from the result alongside the like/share view, which receives the same like state
        // and counts through setData below.
        isCommentLike = informationBean.isCommentLike;
        commentLikeCount = informationBean.commentLikeCount;

        ImageLoaderUtils.loadWithPlaceholder(getActivity(), informationBean.avatar, avatarView, R.drawable.default_head_pic_52_52);

        nicknameView.setText(informationBean.groupNickName);
        timeView.setText(informationBean.time);
        followButton.setData(ownerId, informationBean.isAttention);

        likeShareView.setData(informationBean.isCommentLike, informationBean.commentLikeCount, informationBean.commentCount, 0);
        // The product card appears only when isLessonShow is set; otherwise the whole card is
        // hidden.
        if (informationBean.isLessonShow) {
            productLayout.setVisibility(View.VISIBLE);
            FontUtils.applyChineseFont(productTitleView, this);
            productTitleView.setText(informationBean.productTitle);
            // Prices arrive in hundredths and are divided by 100.0, for example 9900 becomes 99.0;
            // String.valueOf then gives "99.0", which passes through StringUtils.trimTrailingZeros
            // before display.
            double originPrice = informationBean.productOrgPrice / 100.0;
            double curPrice = informationBean.productPrice / 100.0;
            double productGroupPrice = informationBean.productGroupPrice / 100.0;

            lineView.setVisibility(View.VISIBLE);

            if (informationBean.productDesc != null)
                briefIntroView.setText(informationBean.productDesc);

            //购买人数
            if (informationBean.productType == 0
                    || informationBean.productCount == null
                    || UserInfoUtil.isYoungMode()) {
                // Reached when productType is 0, productCount is null or young mode is on: the
                // course-style layout is shown and no count text is set.
                productKcLayout.setVisibility(View.VISIBLE);
                productBookLayout.setVisibility(View.GONE);

                ImageLoaderUtils.loadTransformed(getActivity(), informationBean.productImgUrl, R.drawable.default_pic_92_92, DensityUtils.dp(4.0), productImgView);
            } else {
                // Types 4 and 7 use the book-style layout with play and read counts, type 6 uses
                // the course-style layout with a buyer count, and any other type changes neither
                // layout's visibility.
                if (informationBean.productType == 4) {
                    productKcLayout.setVisibility(View.GONE);
                    productBookLayout.setVisibility(View.VISIBLE);

                    ImageLoaderUtils.loadTransformed(getActivity(), informationBean.productImgUrl, R.drawable.default_pic_92_92, DensityUtils.dp(4.0), productBookImgView);
                    purchasedBookView.setText(informationBean.productCount + "次播放");
                } else if (informationBean.productType == 6) {
                    productKcLayout.setVisibility(View.VISIBLE);
                    productBookLayout.setVisibility(View.GONE);

                    ImageLoaderUtils.loadTransformed(getActivity(), informationBean.productImgUrl, R.drawable.default_pic_92_92, DensityUtils.dp(4.0), productImgView);
                    purchasedView.setText(informationBean.productCount + "人已购");
                } else if (informationBean.productType == 7) {
                    productKcLayout.setVisibility(View.GONE);
                    productBookLayout.setVisibility(View.VISIBLE);

                    ImageLoaderUtils.loadTransformed(getActivity(), informationBean.productImgUrl, R.drawable.default_pic_92_92, DensityUtils.dp(4.0), productBookImgView);
                    purchasedBookView.setText(informationBean.productCount + "次阅读");
                }
            }

            // Three cases: a non-zero group price wins; otherwise a current price below the
            // original shows both, for example 4900 and 9900 give 49.0 with 99.0 struck through;
            // otherwise only the original price shows.
            if (informationBean.productGroupPrice != 0) {
                discountPriceView.setText("拼团价 ¥" + StringUtils.trimTrailingZeros(String.valueOf(productGroupPrice)));
                productPriceView.setVisibility(View.VISIBLE);
                productPriceView.setText("原价¥" + StringUtils.trimTrailingZeros(String.valueOf(originPrice)));
                // setFlags replaces all paint flags with strike-through plus anti-aliasing rather
                // than adding to the current ones.
                productPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (informationBean.productPrice < informationBean.productOrgPrice) {
                discountPriceView.setText("¥" + StringUtils.trimTrailingZeros(String.valueOf(curPrice)));
                productPriceView.setVisibility(View.VISIBLE);
                productPriceView.setText("原价¥" + StringUtils.trimTrailingZeros(String.valueOf(originPrice)));
                productPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                productPriceView.setVisibility(View.GONE);
                discountPriceView.setText("¥" + StringUtils.trimTrailingZeros(String.valueOf(originPrice)));
            }

            // Sets the same three cases on the same views again, now writing the amount with the
            // "点币" suffix when ChannelUtils.isHuawei() is true and with "¥" otherwise; these texts
            // are the ones left on screen.
            if (informationBean.productGroupPrice != 0) {
                discountPriceView.setText("拼团价 " + (ChannelUtils.isHuawei() ? (StringUtils.trimTrailingZeros(String.valueOf(productGroupPrice)) + "点币") : ("¥" + StringUtils.trimTrailingZeros(String.valueOf(productGroupPrice)))));
                productPriceView.setVisibility(View.VISIBLE);
                productPriceView.setText("原价 " + (ChannelUtils.isHuawei() ? (StringUtils.trimTrailingZeros(String.valueOf(originPrice)) + "点币") : ("¥" + StringUtils.trimTrailingZeros(String.valueOf(originPrice)))));
                productPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (informationBean.productPrice < informationBean.productOrgPrice) {
                discountPriceView.setText(ChannelUtils.isHuawei() ? (StringUtils.trimTrailingZeros(String.valueOf(curPrice)) + "点币") : ("¥" + StringUtils.trimTrailingZeros(String.valueOf(curPrice))));
                productPriceView.setVisibility(View.VISIBLE);
                productPriceView.setText("原价 " + (ChannelUtils.isHuawei() ? (StringUtils.trimTrailingZeros(String.valueOf(originPrice)) + "点币") : ("¥" + StringUtils.trimTrailingZeros(String.valueOf(originPrice)))));
                productPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                productPriceView.setVisibility(View.GONE);
                discountPriceView.setText(ChannelUtils.isHuawei() ? (StringUtils.trimTrailingZeros(String.valueOf(originPrice)) + "点币") : ("¥" + StringUtils.trimTrailingZeros(String.valueOf(originPrice))));
            }
        } else {
            productLayout.setVisibility(View.GONE);
        }


        // An empty detail hides the expandable text and leaves detailText unset, which share()
        // relies on for its fallback description.
        if (TextUtils.isEmpty(informationBean.detail)) {
            detailTextView.setVisibility(View.GONE);
        } else {
            detailTextView.setVisibility(View.VISIBLE);
            detailTextView.setData(informationBean.detail);
            detailText = informationBean.detail;
        }

        // Hot comments show only when the server allows them and young mode is off; each entry
        // becomes a nickname and text pair for CommentAdapter.
        if (informationBean.isCommentShow && !UserInfoUtil.isYoungMode()) {
            commentModuleLayout.setVisibility(View.VISIBLE);
            commentCountView.setText("共" + informationBean.commentCount + "条");

            ArrayList<CommentItem> commentItems = new ArrayList<>();
            for (AtlasDetailResult.DataBean.InformationBean.HeatCommentListBean heatCommentListBean : informationBean.heatCommentList) {
                commentItems.add(new CommentItem(heatCommentListBean.userNickName, heatCommentListBean.commentDesc));
            }
            CommentAdapter commentAdapter = new CommentAdapter(AtlasDetailActivity.this, commentItems);
            commentRecyclerView.setAdapter(commentAdapter);
            lineView.setVisibility(View.VISIBLE);
        } else {
            commentModuleLayout.setVisibility(View.GONE);
        }

        // The floating follow view gets the same owner and follow state as the inline button; the
        // scroll listener decides when it shows.
        followView.setData(informationBean.ownerId + "", informationBean.isAttention, informationBean.avatar);

        // Resizes the pager during swipes from imgHeights, so each page settles at its own image's
        // height.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no next page. Returning here keeps imgHeights.get(position + 1) in
                // range.
                if (position == imgHeights.size() - 1) {
                    return;
                }
                // Blends the heights of the current page and the next one by the scroll fraction
                // positionOffset. For example, 800 and 400 at positionOffset = 0.25 give 700, so the pager resizes smoothly
                // while swiping.
                int imgViewHeight = (int) (imgHeights.get(position) * (1 - positionOffset) + imgHeights.get(position + 1) * positionOffset);
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = imgViewHeight;
                viewPager.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page changes the pager height and so the positions below it, so the
                // cover state is checked again along with the dot and the counter.
                checkCommentState();
                updateIndicator(i);
                imgNumView.setText((i + 1) + "/" + informationBean.imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Runs on every scroll change: while the pager is visible, per DensityUtils.isViewVisible,
        // the title bar and follow view hide over a transparent status bar; once it leaves, they
        // show and the status bar turns white with dark icons.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (DensityUtils.isViewVisible(viewPager)) {
                    titleLayout.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        vHelper.setStatusBarLight();
                        AtlasDetailActivity.this.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    followView.hide();
                } else {
                    followView.show();
                    titleLayout.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        vHelper.setStatusBarDark();
                        AtlasDetailActivity.this.getWindow().setStatusBarColor(Color.WHITE);
                    }
                }
            }
        });
        // The cover state is checked once after binding and again whenever the detail text expands
        // or collapses, since either moves the views below it.
        checkCommentState();
        detailTextView.setExpendListener(new ExtendTextView.ExpendListener() {
            @Override
            public void goChangeState() {
                checkCommentState();
            }
        });

        // The view-count row appears only for a non-empty count string.
        if (informationBean.viewCount != null && informationBean.viewCount.length() > 0) {
            watchCountLayout.setVisibility(View.VISIBLE);
            lookTimesView.setText("浏览 " + informationBean.viewCount);
        } else {
            watchCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the ad image, then sets the banner height to the bitmap's ratio before Glide shows
     * it.
     */
    private void loadAdImage(String imgUrl) {
        ImageLoaderUtils.downloadBitmap(this, imgUrl, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {
                // A finishing activity skips the update; runOnUiThread keeps the layout change on
                // the main thread whichever thread the callback uses.
                if (!AtlasDetailActivity.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int width = ScreenUtil.getScreenWidth() - DensityUtil.dip2px(32.0F);
                            // Integer math with multiplication first, for example 984 px wide and
                            // a 686 × 300 bitmap give 984 × 300 / 686 = 430 px.
                            int height = width * bitmap.getHeight() / bitmap.getWidth();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImageView.getLayoutParams();
                            layoutParams.height = height;
                            adImageView.setLayoutParams(layoutParams);

                            Glide.with(AtlasDetailActivity.this).load(bitmap).into(adImageView);
                        }
                    });
                }
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    /**
     * 判断遮盖状态
     */
    public void checkCommentState() {
        // Waits 500 ms so pending layout changes from paging or expanding settle before
        // initCoverStatus looks at blankView; a null blankView skips it.
        if (blankView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCoverStatus(blankView);
                }
            }, 500);
        }
    }

    /**
     * 处于被遮盖的状态
     */
    public void initCoverStatus(View view) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back arrows finish the screen, the author row opens the owner's page, the product views
        // open the product, and the cover opens the full comment list.
        switch (view.getId()) {
            case R.id.iv_back_white:
            case R.id.iv_back_black:
                finish();
                break;
            case R.id.ll_person_info:
                if (ownerId != null && !ownerId.isEmpty())
                    PersonalHomeActivity.launch(this, ownerId);
                break;
            case R.id.ll_product:
            case R.id.btn_product_buy:
                if (productId != null && !productId.isEmpty()) {
                    // The product id is written to preferences under
                    // "PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID" before any navigation.
                    PrefUtils.putValue("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID", productId);
                    // Type 4 opens ListenBookDetailActivity, type 7 opens ActNovel, and every
                    // other type, including 0, opens CourseDetailActivity.
                    if (productType == 4) {
                        ListenBookDetailActivity.launchFromPurchased(getActivity(), productId + "");
                    } else if (productType == 7) {
                        ActNovel.launch(getActivity(), productId + "");
                    } else {
                        CourseDetailActivity.launch(getActivity(), productId);
                    }
                }
                break;
            case R.id.cover:
                if (chipId != null && !chipId.isEmpty())
                    CommentDetailActivity.launch(this, chipId, "3");
                break;

        }
        // Click tracking runs after the switch for every view routed here, including ids with no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openCommentDialog(String articleId, String commentType) {
        // Commenting needs a signed-in user and a bound phone; either check failing stops here
        // before any dialog is added.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(),false);
            return;
        }
        if (!BindPhoneChecker.checkBindPhone(this)) {
            return;
        }

        if (articleId != null && !articleId.isEmpty()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            NewCommentDialogFragment newCommentDialogFragment = new NewCommentDialogFragment();
            newCommentDialogFragment.setArticleId(articleId);
            newCommentDialogFragment.setCommentType(commentType);
            ft.add(newCommentDialogFragment, "newCommentDialogFragment");
            // commitAllowingStateLoss lets the dialog be added even after the activity state is
            // saved, without throwing, at the cost of that addition being lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void reloadData() {
        // A retry from the error state repeats the fetch, and a good result goes through bindData
        // again.
        loadData();
    }

    @Override
    protected void onSafeBack() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Created on first use by isCover and reused on later calls, so no new Rect is allocated each
     * time.
     */
    private Rect visibleRect;

    /**
     * A view counts as covered when none of it is on screen or its visible rectangle is narrower
     * or shorter than its measured size; the last line is reached only when result is true, so it
     * returns false.
     */
    public boolean isCover(View view) {
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        boolean result = view.getGlobalVisibleRect(visibleRect);
        if (!result || visibleRect.width() < view.getMeasuredWidth() || visibleRect.height() < view.getMeasuredHeight()) {
            return true;
        }
        return !result;
    }

    /**
     * Clears old dots and adds one ImageView per image, each with the left padding from
     * home_circle_imageview_paddingleft; the images are set by updateIndicator.
     */
    private void buildIndicator(int count) {
        if (indicatorLayout == null) return;
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(indicatorLayout.getContext());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lp);
            iv.setPadding(indicatorLayout.getResources().getDimensionPixelSize(
                    R.dimen.home_circle_imageview_paddingleft), 0, 0, 0);
            indicatorLayout.addView(iv);
        }
    }

    /**
     * Highlights the dot at position with the blue drawable and gives every other ImageView child
     * the white one; a position outside the range leaves all dots white.
     */
    private void updateIndicator(int position) {
        if (indicatorLayout == null) return;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View child = indicatorLayout.getChildAt(i);
            if (child instanceof ImageView) {
                int resId = (i == position) ?
                        R.drawable.icon_atlas_circle_dot_blue :
                        R.drawable.icon_atlas_circle_dot_white;
                ((ImageView) child).setImageResource(resId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases this activity from the share delegate and dismisses the share guide.
        super.onDestroy();
        ShareManager.getDelegate().release(this);
        dragLayoutHelper.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the share delegate as well, so share flows that return through
        // onActivityResult can complete.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }
}
