/*
 * Shows one image-and-text post, identified by the chipId passed in the launch intent, together
 * with its author, web content, comments, linked product, recommended feed and share actions.
 * onCreate runs in a fixed order: it reads the intent extras, binds the views, wires the click and
 * scroll listeners, then starts GetImageArticleDetailTask. On a successful result, bindDetail
 * passes the parsed detail to the cover image, an OkHttp fetch of the HTML content into
 * LocalWebView, the comment block, the like/share bar, the floating bar and the product card, and
 * then loadRecommendFeed runs. The like/share bar reports a cover state through a callback, and
 * coverShown, the title bar and the status bar colours follow that state. onDestroy releases the
 * web view, the share helpers and the cover bitmap, and it nulls fields that late callbacks check.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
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
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment.CommentItem;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment.CommonCommentView;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.rom.NotchUtils;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.a.ShareMiniProgramInfo;
import com.alvalia.kt.ktandroid.share.c.a.MiniProgramShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.imagearticledetail.GetImageArticleDetailTask;
import com.alvalia.kt.ktandroid.task.imagearticledetail.ImageArticleDetailResult;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.dragview.DragUtils;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.ktandroid.widget.introview.DetailIntroPopupWindow;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareFloatView;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareView;
import com.alvalia.kt.ktandroid.widget.pinterestview.FeedDetailFollowView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedData;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedListView;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedModel;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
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

public class ImageArticleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by the launch overloads and loadIntentData. IMG_URL's key string is
     * "IMAGE", and the first launch overload stores its itemId argument under it.
     */
    public static final String CHIP_ID = "CHIP_ID";
    public static final String IMG_WIDTH = "IMG_WIDTH";
    public static final String IMG_HEIGHT = "IMG_HEIGHT";
    public static final String IMG_URL = "IMAGE";
    public static final String DETAIL_TYPE = "DETAIL_TYPE";

    /**
     * Id of the post shown. It is sent with the detail request, the recommend-feed request,
     * comments, reports, share links and the read event, so it must be read from the intent before
     * any of those run.
     */
    private String chipId;
    /**
     * Passed together with chipId to GetImageArticleDetailTask.
     */
    private String detailType;
    private int imgWidth;
    private int imgHeight;

    /**
     * Starts as a five-slot array. loadIntentData replaces it with the "global_rect" int array
     * from the start extras whenever extras exist.
     */
    private int[] globalRect = new int[5];

    @BindView(R.id.fl_title)
    FrameLayout flTitle;

    @BindView(R.id.title_name)
    TextView titleName;

    @BindView(R.id.iv_from)
    ImageView ivFrom;

    @BindView(R.id.iv_feed_detail_ad)
    ImageView ivFeedDetailAd;
    @BindView(R.id.tv_from)
    TextView tvFrom;

    @BindView(R.id.tv_new_time)
    TextView tvNewTime;

    @BindView(R.id.tv_head_title)
    MarqueeTextView tvHeadTitle;

    @BindView(R.id.webview)
    LocalWebView webview;
    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.iv_product_img_book)
    ImageView iv_product_img_book;
    @BindView(R.id.ral_product_book)
    RelativeLayout ral_product_book;
    @BindView(R.id.ral_product_kc)
    RelativeLayout ral_product_kc;
    @BindView(R.id.iv_product_img)
    ImageView ivProductImg;

    @BindView(R.id.tv_product_purchased)
    TextView tv_product_purchased;
    @BindView(R.id.tv_product_purchased_book)
    TextView tv_product_purchased_book;

    @BindView(R.id.tv_product_title)
    TextView tvProductTitle;

    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;
    @BindView(R.id.tv_product_brief_introduction)
    TextView tv_product_brief_introduction;

    @BindView(R.id.tv_product_discount_price)
    TextView tv_product_discount_price;
    @BindView(R.id.btn_product_buy)
    Button btn_product_buy;

    @BindView(R.id.float_view)
    CommonLikeShareFloatView floatView;
    @BindView(R.id.comment_like_share)
    CommonLikeShareView commentLikeShare;
    @BindView(R.id.comment_view)
    CommonCommentView commentView;
    @BindView(R.id.ll_activity_image_article_bottom_bar)
    LinearLayout llBottomBar;
    /**
     * These views are looked up by findViewById in initListeners, not by ButterKnife, so they stay
     * null until initListeners runs. handleResult writes viewCountView, which is why onCreate
     * starts loadDetail only after initListeners.
     */
    private TextView viewCountView;
    private TextView reportView;
    private FeedDetailFollowView followView;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollView;
    /**
     * True while the compact state is on screen: title bar shown, follow view and floating bar
     * shown, white status bar. The cover listener in initLikeShare checks it so each show or hide
     * runs once per change, not on every repeated callback with the same value.
     */
    private boolean coverShown;
    @BindView(R.id.ll_recommend_course_section)
    LinearLayout llRecomendCourseSection;
    @BindView(R.id.recommand_feed_view)
    RecommandFeedListView recommandFeedListView;
    private LinearLayout watchCountLayout;

    private String imageUrl;
    /**
     * Result of the last successful detail load. It is null until then. bindDetail, setupComments,
     * bindProduct, initLikeShare and loadRecommendFeed all dereference it, so they are reached
     * only through the success branch of handleResult.
     */
    private ArticleDetail detail;
    private ShareGuideHelper dragHelper;
    private boolean loadedFlag = false;
    @BindView(R.id.btn_activity_text_img_detail_follow)
    SDFollowButton followButton;

    private String contentUrl;
    private String ownerId;
    /**
     * Cover image decoded by loadCoverImage and owned by this activity. onDestroy recycles it
     * after the ImageView has let go of it.
     */
    private Bitmap coverBitmap;
    /**
     * Linked product id and type, copied from detail in bindDetail. The product-card and
     * buy-button listeners route on them, and both stay null and 0 until the detail has loaded.
     */
    private String courseId;
    private int productType;

    private LinearLayout commentEntry;
    private ImageView avatarView;
    private View divider;

    /**
     * Starts the page from a feed item. DragUtils.captureValues builds a bundle from the tapped
     * view, that bundle becomes the intent extras, and the ids and sizes are added next to it.
     * dayId goes under CHIP_ID, so dayId is the id the page loads.
     */
    public static void launch(Context context, View view, String itemId, String dayId,
                              String contentType, String width, String height) {
        Intent intent = new Intent(context, ImageArticleActivity.class);

        Bundle bundle = DragUtils.captureValues(view);

        intent.putExtras(bundle);
        intent.putExtra(IMG_URL, itemId);
        intent.putExtra(CHIP_ID, dayId);
        intent.putExtra(DETAIL_TYPE, contentType);
        intent.putExtra(IMG_WIDTH, width);
        intent.putExtra(IMG_HEIGHT, height);
        context.startActivity(intent);
    }

    /**
     * Minimal entry point with only the id and type. With the IMG_WIDTH and IMG_HEIGHT extras
     * absent, getIntExtra leaves imgWidth and imgHeight at 0.
     */
    public static void launch(Context context, String itemId, String contentType) {
        Intent intent = new Intent(context, ImageArticleActivity.class);
        intent.putExtra(CHIP_ID, itemId);
        intent.putExtra(DETAIL_TYPE, contentType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_text_img_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is set to transparent before super.onCreate runs.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(savedInstanceState);
        // Binding has to come before the next three calls, because initView and initListeners
        // dereference the @BindView fields straight away. loadIntentData must run before initView,
        // which passes chipId to commentLikeShare.setNetData.
        ButterKnife.bind(this);
        loadIntentData();
        initView();
        initListeners();
        loadDetail();
        // dragHelper shows the share guide when the scroll view reaches the bottom; when it
        // appears, the like/share bar plays its share animation. onDestroy dismisses it and sets
        // it to null, which is why the scroll listener checks it for null.
        dragHelper = new ShareGuideHelper(this, R.id.drag_layout);
        dragHelper.setListener(new ShareGuideHelper.GuideListener() {
            @Override
            public void onShow() {
                if (commentLikeShare != null) {
                    commentLikeShare.startShareAnimation();
                }
            }
        });
        // Records a read event for the current user and this chipId as soon as the page is
        // created, before the detail request has returned.
        EventReporter.getInstance(ImageArticleActivity.this).saveReadEvent(String.valueOf(UserInfoUtil.getUid()),"chip",chipId,"1");
    }

    @Override
    protected PvUvProductInfo getPvUvInfo() {
        // Page-view tracking reports this chipId with product type "4".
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
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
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
    protected void onPause() {
        super.onPause();
    }


    /**
     * Copies the id, type and size extras into fields. Without extras, chipId and detailType stay
     * null and the sizes stay 0.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                chipId = intent.getExtras().getString(CHIP_ID);
                detailType = intent.getExtras().getString(DETAIL_TYPE);
                imgWidth = getIntent().getIntExtra(IMG_WIDTH, 0);
                imgHeight = getIntent().getIntExtra(IMG_HEIGHT, 0);
            }
        }

        Bundle startBundle = getIntent().getExtras();
        if (startBundle != null) {
            globalRect = startBundle.getIntArray("global_rect");
        }
    }

    /**
     * Fetches the post detail and drives the loading, content, empty and error views from the
     * outcome. reloadData calls it again, so it may run more than once per activity.
     */
    private void loadDetail() {
        GetImageArticleDetailTask task = new GetImageArticleDetailTask(this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener task) {
                // Loading view shown here. The success branch below shows the content but does not
                // hide the loading view; hideLoadingView is called later by loadRecommendFeed's
                // success and failure handlers.
                vHelper.hideContentView();
                vHelper.showLoadingView();
            }

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception error) {
                handleResult(task, (ImageArticleDetailResult) result, error);
            }

            public void handleResult(TaskListener<ImageArticleDetailResult> task,
                                     ImageArticleDetailResult result, Exception error) {
                // Four outcomes: a null result or an unsuccessful, not-deleted result shows the
                // error view; a result flagged as already deleted shows the empty view with a
                // fixed message; only a successful result binds the page.
                if (result != null) {
                    if (result.isSuccess()) {
                        // detail and imageUrl must be set before bindDetail, which reads both, and
                        // before loadRecommendFeed, which reads the author's name and owner id.
                        detail = result.transResult2Detail();
                        vHelper.showContentView();
                        imageUrl = detail.getCoverUrl();
                        bindDetail();
                        // A missing information block or an empty count shows "0". Otherwise the
                        // server string is shown as is, so a viewCount of "128" appears after the
                        // fixed prefix.
                        if (result.getData()!=null && result.getData().getInformation() != null) {
                            String viewCount = result.getData().getInformation().viewCount;
                            if (viewCount != null && viewCount.length() > 0) {
                                viewCountView.setText("浏览 " + viewCount);
                            } else {
                                viewCountView.setText("浏览 " + "0");
                            }
                            // The ad slot is handled only outside young mode. With at least one
                            // recommended ad, the first one is loaded and made clickable; with
                            // none, the slot is hidden. In young mode initView has already hidden
                            // it.
                            if (!UserInfoUtil.isYoungMode()){
                                ivFeedDetailAd.setVisibility(View.VISIBLE);
                                if (result.getRecommendAds() != null && result.getRecommendAds().size() > 0) {
                                    int layoutHeight =(ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32.0F)) * 150 / 343;
                                    loadAdImage(result.getRecommendAds().get(0).imgUrl);
                                    ivFeedDetailAd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            // Each click reads the first ad from the captured
                                            // result again, jumps by its skipType and skipTarget,
                                            // then logs an anyClick event carrying that ad's id.
                                            HomeJumpUtils.jump(getActivity(), result.getRecommendAds().get(0).skipType, result.getRecommendAds().get(0).skipTarget);
                                            AnyClickArgs args = new AnyClickArgs();
                                            args.pId = String.valueOf(result.getRecommendAds().get(0).id);
                                            args.pt = "1";
                                            args.ate = "0";//点击广告
                                            EventReporter.getInstance(ImageArticleActivity.this).saveCommonClickEvent("ImageArticleActivity","anyClick","1",GsonUtils.getGson().toJson(args));
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }else {
                                    ivFeedDetailAd.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            viewCountView.setText("浏览 " + "0");
                        }
                        // Recommended items are requested only after a successful detail, since
                        // the section title and owner id come from detail.
                        loadRecommendFeed();
                    } else if (result.isDelAlready()) {
                        vHelper.hideLoadingView();
                        vHelper.showEmptyView("该内容已删除");
                    } else {
                        vHelper.hideLoadingView();
                        vHelper.showErrorView();
                    }
                } else {
                    vHelper.hideLoadingView();
                    vHelper.showErrorView();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled task is shown the same way as a failed one: the error view replaces
                // the loading view.
                vHelper.hideLoadingView();
                vHelper.showErrorView();
            }

        }, ImageArticleDetailResult.class, chipId, detailType);
        task.execute();
    }

    /**
     * Downloads the ad bitmap, then resizes ivFeedDetailAd so the full content width keeps the
     * bitmap's aspect ratio. Nothing happens on a download error or when the activity is
     * finishing. runOnUiThread makes the callback's thread irrelevant for the view changes.
     */
    private void loadAdImage(String url){
        ImageLoaderUtils.downloadBitmap(this, url, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {
                if (!ImageArticleActivity.this.isFinishing()) {
                    ImageArticleActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams maskPicViewParams = (LinearLayout.LayoutParams) ivFeedDetailAd.getLayoutParams();
                            // Example: a 1080 px screen with 32 dp equal to 96 px leaves 984 px. A
                            // 686×300 bitmap then gives 984×300/686 = 430 px, since the integer
                            // division drops the fraction.
                            int layoutHeight = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32.0F)) * bitmap.getHeight() / bitmap.getWidth();
                            maskPicViewParams.height = layoutHeight;
                            ivFeedDetailAd.setLayoutParams(maskPicViewParams);
                            Glide.with(ImageArticleActivity.this)
                                    .load(bitmap)
                                    .into(ivFeedDetailAd);
                        }
                    });
                }
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    /**
     * 加载关注用户的内容
     */
    private void loadRecommendFeed() {
        // Asks USER_MORE_FEED for a first page, with lastSortValue "0", direction "DOWN" and
        // pageSize "3", of items related to this chipId with type "4".
        Map<String, String> params = new HashMap<>();
        params.put("upOrDown", "DOWN");
        params.put("type", "4");
        params.put("sourceId", chipId);
        params.put("lastSortValue", "0");
        params.put("pageSize", "3");

        FollowFragmentTask task = new FollowFragmentTask(getActivity(),
                new SimpleTaskListener() {
                    @Override
                    public void onSucceed(HttpResult result) {
                        handleRecommendResult((FollowFragmentResult) result);
                    }

                    // Hides the loading view left over from loadDetail. The section title is the
                    // author name followed by a fixed suffix. The section and list show only when
                    // the list is non-empty and young mode is off; otherwise both are hidden.
                    public void handleRecommendResult(FollowFragmentResult result) {
                        vHelper.hideLoadingView();
                        vHelper.showContentView();
                        List<RecommandFeedModel> list = result.getRecommandFeedList();
                        RecommandFeedData data = new RecommandFeedData();
                        data.setTitleName(detail.getAuthorName() + "的更多内容");
                        data.setOwnerId(String.valueOf(detail.getOwnerId()));
                        data.setRecommandFeedModelList(list);
                        if (list != null && !list.isEmpty() && !UserInfoUtil.isYoungMode()) {
                            llRecomendCourseSection.setVisibility(View.VISIBLE);
                            recommandFeedListView.setVisibility(View.VISIBLE);
                            recommandFeedListView.setData(data);
                        } else {
                            llRecomendCourseSection.setVisibility(View.GONE);
                            recommandFeedListView.setVisibility(View.GONE);
                        }
                    }

                    // A failure here only hides the recommend section; the loaded detail stays
                    // shown.
                    @Override
                    public void onFailed(String errorMsg) {
                        vHelper.hideLoadingView();
                        llRecomendCourseSection.setVisibility(View.GONE);
                    }

                },
                FollowFragmentResult.class, ApiPaths.USER_MORE_FEED, params);
        task.execute();
    }

    @Override
    public void reloadData() {
        loadDetail();
    }

    /**
     * Sets up the window and static views before any data arrives. No view here depends on detail.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            if (null != window) {
                View decorView = window.getDecorView();
                if (null != decorView) {
                    // From Lollipop on, content is laid out under a transparent status bar. That
                    // is why the header below gets a top margin and why setStatusBarLight and
                    // setStatusBarDark later change the bar's colour.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }

        }
        final FrameLayout head = (FrameLayout) findViewById(R.id.fl_head);
        if (head != null) {
            // Posted so it runs after the first layout pass. The header's params are copied into
            // new RelativeLayout params with a top margin of the status bar height, which moves it
            // below the bar the content now draws under. Any exception is printed and the header
            // stays where it was.
            head.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(head.getLayoutParams());
                        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
                        head.setLayoutParams(lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // The condensed title bar starts hidden and is shown only when the cover listener reports
        // the cover state.
        flTitle.setVisibility(View.GONE);


        // The like/share bar gets this chipId with type "3", which the comment screens opened from
        // this page also use.
        commentLikeShare.setNetData(chipId, "3");

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        int[] rect = globalRect;
        // Registers the intro popup on the scroll view; its slide callback closes the page through
        // onSafeBack, which calls finish.
        DetailIntroPopupWindow.register(this, scrollView, new DetailIntroPopupWindow.DetailIntroListener() {
            @Override
            public void onSlide() {
                onSafeBack();
            }
        });
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                AppLogger.logError("ImageArticleActivity", "scrollView:" + scrollView.getHeight());
            }
        });

        // Young mode removes the bottom bar and the ad slot. handleResult also skips showing the
        // ad in that mode, so the slot stays hidden.
        if (UserInfoUtil.isYoungMode()) {
            llBottomBar.setVisibility(View.GONE);
            ivFeedDetailAd.setVisibility(View.GONE);
        }
    }

    /**
     * Wires clicks and scrolling and looks up the views not bound by ButterKnife. It runs before
     * any detail exists, so listeners that need courseId or ownerId check them at click time.
     */
    private void initListeners() {
        findViewById(R.id.iv_back_white).setOnClickListener(this);
        findViewById(R.id.iv_back_black).setOnClickListener(this);
        ivFrom.setOnClickListener(this);
        tvFrom.setOnClickListener(this);
        followView = (FeedDetailFollowView) findViewById(R.id.feed_detail_follow);
        followView.setOnClickListener(this);

        viewCountView = (TextView) findViewById(R.id.tv_look_times);
        reportView = (TextView) findViewById(R.id.tv_report);
        watchCountLayout = (LinearLayout) findViewById(R.id.ll_watch_count);
        divider = findViewById(R.id.line_for_course_and_comment);
        llProduct.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty courseId, for example before the detail loads, does nothing except
                // tracking. Otherwise productType picks the target: 4 opens
                // ListenBookDetailActivity, 7 opens ActNovel, anything else opens
                // CourseDetailActivity. For example, type 7 with courseId "123" calls
                // ActNovel.launch with "123".
                if (courseId == null || courseId.length() < 1) {

                } else {
                    // The course id is saved in preferences under this key before the target
                    // screen opens.
                    PrefUtils.putValue("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID", courseId);
                    if (productType == 4) {
                        ListenBookDetailActivity.launchFromPurchased(getActivity(), "" + courseId);
                    } else if (productType == 7) {
                        ActNovel.launch(getActivity(), "" + courseId);
                    } else {
                        CourseDetailActivity.launch(getActivity(), courseId);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The buy button uses exactly the same routing and preference write as the product card
        // above.
        btn_product_buy.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (courseId == null || courseId.length() < 1) {

                } else {
                    PrefUtils.putValue("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID", courseId);
                    if (productType == 4) {
                        ListenBookDetailActivity.launchFromPurchased(getActivity(), "" + courseId);
                    } else if (productType == 7) {
                        ActNovel.launch(getActivity(), "" + courseId);
                    } else {
                        CourseDetailActivity.launch(getActivity(), courseId);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onTopReached() {

            }

            // When the scroll reaches the bottom, the share guide is shown at the share view's
            // location, offset by the current scroll position.
            @Override
            public void onBottomReached() {
                if (dragHelper == null || commentLikeShare == null) {
                    return;
                }
                dragHelper.showGuide(
                        commentLikeShare.getShareViewLocation(),
                        scrollView.getScrollY()
                );
            }
        });
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reporting needs a logged-in user. Otherwise the login flow starts and no report
                // screen opens.
                if (!UserInfoUtil.isLoggedIn()) {
                    //拉起微信授权
                    LoginHelper.startWxLogin(ImageArticleActivity.this, false);
                } else {
                    CommentReportActivity.launch(getActivity(), "0", chipId, "5");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills every detail-dependent part of the page. It must run after detail and imageUrl are
     * set, and after initListeners, because setupComments and bindProduct use divider, which
     * initListeners looks up.
     */
    private void bindDetail() {
        courseId = detail.getProductId();
        productType = detail.getProductType();
        ImageLoaderUtils.loadWithPlaceholder(this,
                detail.getAuthorAvatar(),
                ivFrom,
                R.drawable.default_head_pic_52_52);

        tvFrom.setText(detail.getAuthorName());
        tvNewTime.setText(detail.getPublishTime());
        titleName.setText(detail.getTitle());
        tvHeadTitle.setText(detail.getTitle());


        // imageUrl was copied from detail.getCoverUrl() in handleResult just before this call.
        loadCoverImage(imageUrl);
        contentUrl = detail.getContentUrl();
        // loadContent reads contentUrl, so the assignment on the line before must stay ahead of
        // it.
        loadContent();
        setupComments();
        initLikeShare();
        setupFloatView();
        bindProduct();
        // ownerId is kept as a string for the avatar and name clicks in onClick, which do nothing
        // while it is null.
        ownerId = "" + detail.getOwnerId();
        followButton.setData(String.valueOf(detail.getOwnerId()),detail.getFollowState());

        followView.setData("" + detail.getOwnerId()
                , detail.getFollowState()
                , detail.getAuthorAvatar());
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
     * Connects the inline like/share bar to the scroll view, the floating bar and the header.
     */
    private void initLikeShare() {
        if (commentLikeShare == null) {
            return;
        }

        commentLikeShare.setScrollView(scrollView);
        commentLikeShare.setCoverView(titleName);
        commentLikeShare.setPageId(this.getClass().getSimpleName());
        // The cover callback switches the header between two states: on cover, the follow view,
        // floating bar, title bar and white status bar are shown; on uncover, they are hidden and
        // the status bar turns transparent. The coverShown check keeps repeated callbacks with the
        // same value from replaying the animations.
        commentLikeShare.setOnCoverListener(new CommonLikeShareView.OnCoverListener() {
            @Override
            public void cover(boolean iscover) {
                if (iscover) {
                    if (!ImageArticleActivity.this.coverShown) {
                        followView.show();
                        floatView.showAnime();
                        flTitle.setVisibility(View.VISIBLE);
                        setStatusBarLight();
                        coverShown = true;
                    }
                } else if (ImageArticleActivity.this.coverShown) {
                    followView.hide();
                    floatView.hideAnime();
                    flTitle.setVisibility(View.GONE);
                    setStatusBarDark();
                    coverShown = false;
                }
            }
        });

        commentLikeShare.setLikeClick(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // After the inline like toggles, the floating bar copies its state. The floating
                // bar's own like click calls likeChangeForFloat, so the two stay in step in both
                // directions.
                floatView.setLike(commentLikeShare.isLike());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commentLikeShare.setOnCommentClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommentDetailActivity.launch(ImageArticleActivity.this,
                        chipId, "3");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commentLikeShare.setOnShareClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commentLikeShare.setData(detail.getLikeState(), detail.getLikeCount(), detail.getCommentCount(), detail.getLikeCount());

        // updateCoverStatus makes the same initCoverStatus call again once the web content
        // finishes loading, or at once when there is no content URL.
        commentLikeShare.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 0.5秒后在来初始化CommonLikeShareView的CoverStatus，
                if (ImageArticleActivity.this.commentLikeShare != null && commentView != null) {
                    commentLikeShare.initCoverStatus(commentView.getLlForComment());
                }
            }
        }, 500);
    }

    /**
     * Builds a mini-program share and opens the share dialog. The title comes from titleName's
     * text, so it is the post title once bindDetail has run, and empty when titleName is null.
     */
    private void showShareDialog() {
        String title = "";
        if (titleName != null) {
            title = titleName.getText().toString();
        }

        // The share link is CHIP_SHARE_URL with chipId appended, so chipId "42" gives the base URL
        // followed by "42". The same string is used as the dialog title.
        StringBuilder shareUrl = new StringBuilder(ApiPaths.CHIP_SHARE_URL);
        shareUrl.append(chipId);
        // The mini-program page path carries the id as a query parameter, for example
        // "subpackages/feed-detail/pages/index?id=42".
        ShareMiniProgramInfo shareMiniProgramInfo = new ShareMiniProgramInfo(title,"每天进步一点点，遇见更好的自己~", shareUrl.toString(), title, "每天进步一点点，遇见更好的自己~","subpackages/feed-detail/pages/index?id=" + chipId);
        // The share thumbnail is built from imageUrl, the post's cover URL.
        MiniProgramShareContent miniProgramShareContent = new MiniProgramShareContent(shareMiniProgramInfo,new UMImage(this, imageUrl));
        miniProgramShareContent.setListener(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a successful share result awards points, with type 3 and this chipId.
                // Error, cancel and start are ignored.
                ShareClickUtil.awardSharePoints(ImageArticleActivity.this,3,chipId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        });

        // Default share items, with a link option of chipId and "5"; each selected item is passed
        // to reportShare.
        new ShareNewDialog.ShareDialogBuilder(miniProgramShareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(chipId, "5", null))
                .setTitle(shareUrl.toString())
                .setShareCallback((which, shareItem) -> {
                    reportShare(which, shareItem);
                })
                .build().showDialog(this);
    }

    /**
     * Logs the share event with the previous page's trace info, read from preferences.
     */
    private void reportShare(int which, ShareItem shareItem) {
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("chip",chipId,shareItem.shareExtra.getType(),"ImageArticleActivity","详情",(PageInfo) PrefUtils.getObject("last_page_trace_info",PageInfo.class));
        // For share types "1" and "2" only, the product id and type 3 are saved under
        // "wx_share_param", replacing any earlier value.
        if (shareItem.shareExtra.getType().equals("1") || shareItem.shareExtra.getType().equals("2")){
            WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
            wXshareParamsEvent.setProductId(chipId);
            wXshareParamsEvent.setProductType(3);
            PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
        }
    }

    /**
     * Shows the post body in the web view, if there is one, and refreshes the cover state once the
     * layout settles.
     */
    private void loadContent() {
        // With no content URL, no web content appears, so the cover state is recomputed right away
        // instead of after loadFinish.
        if (contentUrl == null || TextUtils.isEmpty(contentUrl)) {
            updateCoverStatus();
            return;
        }
        if (webview == null) {
            return;
        }
        webview.setShowInChip(true);
        webview.setChipId(chipId);

        getContentHtml(contentUrl);
        // Registering the callback after starting the fetch still works. getContentHtml only
        // enqueues the request, and showHtml runs later in a runnable posted to the UI thread,
        // which cannot run before this method returns.
        webview.setWebviewCallback(new LocalWebView.WebviewCallback() {
            @Override
            public void loadFinish() {
                updateCoverStatus();
            }
        });
    }

    /**
     * Fetches the HTML itself with the shared OkHttp client and hands the string to the web view.
     * A failure hides the web view and leaves the rest of the page in place.
     */
    public void getContentHtml(String url) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callbacks on an OkHttp worker thread, so every view change is posted
        // with runOnUiThread.
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ImageArticleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // webview is null after onDestroy, so a response that arrives late is
                        // dropped.
                        if (webview == null) {
                            return;
                        }
                        webview.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx response, for example a 404, closes the response and goes through
                // onFailure with an IOException reading "HTTP 404", which hides the web view.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // string() reads the whole body into memory on the worker thread and closes it,
                // before control moves to the UI thread.
                final String html = response.body().string();

                ImageArticleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webview == null) {
                            return;
                        }
                        webview.setVisibility(View.VISIBLE);
                        webview.showHtml(html);
                    }
                });

            }
        });
    }

    /**
     * Posted to the bar's message queue so initCoverStatus runs after layouts already requested.
     * It is a no-op after onDestroy has nulled commentLikeShare.
     */
    private void updateCoverStatus() {
        if (commentLikeShare == null) {
            return;
        }

        commentLikeShare.post(new Runnable() {
            @Override
            public void run() {
                if (commentLikeShare != null && commentView != null) {
                    commentLikeShare.initCoverStatus(commentView.getLlForComment());
                }
            }
        });

    }

    /**
     * The floating bar starts as not liked and sends its actions to the inline bar or to the
     * comment screen. Its share click only records tracking.
     */
    private void setupFloatView() {
        //初始化悬浮view的数据
        floatView.setLike(false);

        //设置悬浮点赞的图框
        floatView.setLikeClick(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (commentLikeShare != null) {
                    // The inline bar owns the like state. The floating click toggles it there, and
                    // the inline like listener sets the floating icon back.
                    commentLikeShare.likeChangeForFloat();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置悬浮的评论图框
        floatView.setOnCommentClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommentDetailActivity.launch(ImageArticleActivity.this,
                        chipId, "3");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置悬浮的分享图框
        floatView.setOnShareClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // On screens with a notch, the floating bar applies its own notch adjustment.
        if (NotchUtils.hasNotch(this, getWindow())) {
            floatView.aboutNotch();
        }
    }

    /**
     * Sets up the comment preview and the entry points for writing and for the full list.
     */
    private void setupComments() {
        commentView.setToCommentListListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommentDetailActivity.launch(ImageArticleActivity.this,
                        chipId, "3");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The avatar and entry views are looked up here, not bound by ButterKnife.
        avatarView = (ImageView) findViewById(R.id.iv_detail_avatar);

        commentEntry = (LinearLayout) findViewById(R.id.ll_for_detail_comment);

        // Tapping the entry opens the comment dialog, which first checks login and phone binding.
        commentEntry.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showCommentDialog(chipId, "3");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The entry shows the current user's avatar, not the author's.
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), avatarView, R.drawable.default_head_pic_100_100);

        // Each comment is built from an ArticleImage's nickname and comment text.
        ArrayList<CommentItem> commentItems = new ArrayList<>();
        // With comments, the preview items are collected, both comment listeners are set and the
        // divider is shown. Without comments, the detail link and the whole comment view are
        // hidden. setData runs in both cases, with an empty list when there are no comments.
        if (detail.hasComments()) {
            //有评论信息
            for (ArticleImage articleImage : detail.getCommentList()) {
                String img = articleImage.getUserNickName();
                String text = articleImage.getCommentDesc();
                commentItems.add(new CommentItem(img, text));
            }
            commentView.setToCommentListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    showCommentDialog(chipId, "3");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commentView.setToCommentListListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CommentDetailActivity.launch(ImageArticleActivity.this, chipId, "3");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            divider.setVisibility(View.VISIBLE);

        } else {
            //无评论信息
            commentView.getLlToCommentDetail().setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
        }
        commentView.setData(commentItems, detail.getCommentCount(), UserInfoUtil.getAvatar());
    }

    /**
     * Fills the product card or hides it when the post has no product.
     */
    private void bindProduct() {
        if (detail.hasProduct()) {
            llProduct.setVisibility(View.VISIBLE);
            FontUtils.applyChineseFont(tvProductTitle, this);
            tvProductTitle.setText(detail.getProductTitle());
            // Stored prices are divided by 100 for display, so 1990 becomes 19.9, shown as "19.9"
            // after trimTrailingZeros.
            double price = detail.getPrice() / 100d;
            double discountPrice = detail.getDiscountPrice() / 100d;
            double groupPrice = detail.getGroupPrice() / 100d;
            divider.setVisibility(View.VISIBLE);
            if (detail.getProductIntro() != null) {
                tv_product_brief_introduction.setText(detail.getProductIntro());
            }
            // Types 4 and 7 use the book layout, with a play-count or read-count label; type 6
            // uses the course layout with a purchased-count label. Any other non-zero type with a
            // sales count changes neither layout. A type of 0 or a missing sales count falls back
            // to the course layout without a count.
            if (detail.getProductType() != 0 && detail.getSalesCount() != null) {
                if (detail.getProductType() == 4) {
                    ral_product_kc.setVisibility(View.GONE);
                    ral_product_book.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadTransformed(getActivity(), detail.getProductCover(), R.drawable.default_pic_92_92, DensityUtils.dp2px(4.0), iv_product_img_book);
                    tv_product_purchased_book.setText(detail.getSalesCount() + "次播放");
                } else if (detail.getProductType() == 6) {
                    ral_product_kc.setVisibility(View.VISIBLE);
                    ral_product_book.setVisibility(View.GONE);
                    ImageLoaderUtils.loadTransformed(getActivity(), detail.getProductCover(), R.drawable.default_pic_92_92, DensityUtils.dp2px(4.0), ivProductImg);
                    tv_product_purchased.setText(detail.getSalesCount() + "人已购");
                }else if (detail.getProductType() == 7) {
                    ral_product_kc.setVisibility(View.GONE);
                    ral_product_book.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadTransformed(getActivity(), detail.getProductCover(), R.drawable.default_pic_92_92, DensityUtils.dp2px(4.0), iv_product_img_book);
                    tv_product_purchased_book.setText(detail.getSalesCount() + "次阅读");
                }
            } else {
                ral_product_kc.setVisibility(View.VISIBLE);
                ral_product_book.setVisibility(View.GONE);
                ImageLoaderUtils.loadTransformed(getActivity(), detail.getProductCover(), R.drawable.default_pic_92_92, DensityUtils.dp2px(4.0), ivProductImg);
            }

            // Three price displays. A non-zero group price shows the group label plus the
            // struck-out original. Otherwise a discount below the price shows the discount plus
            // the struck-out original. Otherwise only the price shows. Example: price 2990,
            // discount 1990, group 0 shows "¥19.9" and a struck "原价 ¥29.9". When the ChannelUtils
            // channel check is true, amounts get a "点币" suffix instead of the "¥" prefix.
            if (detail.getGroupPrice() != 0) {
                tv_product_discount_price.setText(
                        "拼团价 "
                                + (ChannelUtils.isHuawei() ?
                                StringUtils.trimTrailingZeros(String.valueOf(groupPrice)) + "点币" :
                                "¥" + StringUtils.trimTrailingZeros(String.valueOf(groupPrice)))
                );
                tvProductPrice.setVisibility(View.VISIBLE);
                tvProductPrice.setText("原价 "
                        + ((ChannelUtils.isHuawei() ?
                        StringUtils.trimTrailingZeros(String.valueOf(price)) + "点币" :
                        "¥" + StringUtils.trimTrailingZeros(String.valueOf(price)))
                ));
                // setFlags replaces all paint flags with strike-through and anti-aliasing.
                tvProductPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                if (detail.getDiscountPrice() < detail.getPrice()){
                    tv_product_discount_price.setText(
                            ChannelUtils.isHuawei() ?
                                    StringUtils.trimTrailingZeros(String.valueOf(discountPrice)) + "点币" :
                                    "¥" + StringUtils.trimTrailingZeros(String.valueOf(discountPrice))
                    );
                    tvProductPrice.setVisibility(View.VISIBLE);
                    tvProductPrice.setText("原价 "
                            + ((ChannelUtils.isHuawei() ?
                            StringUtils.trimTrailingZeros(String.valueOf(price)) + "点币" :
                            "¥" + StringUtils.trimTrailingZeros(String.valueOf(price)))
                    ));
                    tvProductPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }else {
                    // Without a lower discount, the original-price line is hidden and the full
                    // price takes the discount slot.
                    tvProductPrice.setVisibility(View.GONE);
                    tv_product_discount_price.setText(
                            ChannelUtils.isHuawei() ?
                                    StringUtils.trimTrailingZeros(String.valueOf(price)) + "点币" :
                                    "¥" + StringUtils.trimTrailingZeros(String.valueOf(price))
                    );
                }
            }


        } else {
            llProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Shared handler for the back arrows and the author's avatar and name.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_white:
            case R.id.iv_back_black:
                finish();
                break;
            case R.id.iv_from:
            case R.id.tv_from:
                // ownerId is null until bindDetail runs, so taps on the author before the detail
                // loads open nothing.
                if (!(ownerId == null || ownerId.isEmpty())) {
                    PersonalHomeActivity.launch(this, ownerId);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the comment-writing dialog for the given id and type, after the login and
     * phone-binding checks.
     */
    private void showCommentDialog(String txtDetailId, String commentType) {
        if (!UserInfoUtil.isLoggedIn()) {
            //拉起微信授权
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }
        if (!BindPhoneChecker.checkBindPhone(this)) {
            //判断是否需要绑定手机号，如true 无需绑定，false显示去绑定弹窗
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NewCommentDialogFragment commentDialogFragment = new NewCommentDialogFragment();
        commentDialogFragment.setArticleId(txtDetailId);
        commentDialogFragment.setCommentType(commentType);

        commentDialogFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(String txtDetailId, String commentText) {

            }
        });
        commentDialogFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {

            }
        });
        commentDialogFragment.setOnCommentStartLisenter(new NewCommentDialogFragment.OnCommentStartLisenter() {
            @Override
            public void onCommentStart() {

            }
        });
        commentDialogFragment.setOnCommentEndLisenter(new NewCommentDialogFragment.OnCommentEndLisenter() {
            @Override
            public void onCommentEnd() {

            }
        });

        // The fragment is added without a container, as a dialog. commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved, instead of throwing.
        ft.add(commentDialogFragment, "newCommentDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Used when the cover state turns on: dark status-bar text on white, matching the title bar
     * that becomes visible.
     */
    private void setStatusBarLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.setStatusBarDarkText();
            ImageArticleActivity.this.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Used when the cover state turns off: light text on a transparent bar over the cover image.
     */
    private void setStatusBarDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.setStatusBarLightText();
            ImageArticleActivity.this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fields are nulled after release so that callbacks arriving later (web content, cover status,
     * guide) see null and return.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        if (commentLikeShare != null) {
            commentLikeShare.onDestrory();
            commentLikeShare = null;
        }
        ShareManager.getDelegate().release(this);
        if (dragHelper != null) {
            dragHelper.dismiss();
            dragHelper = null;
        }
        // The ImageView drops the bitmap before it is recycled, so the view never draws a recycled
        // bitmap.
        mImageView.setImageBitmap(null);
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share delegate so the share SDK can finish its
        // flow.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Downloads the cover and sizes mImageView to the full screen width at the image's aspect
     * ratio. An empty URL or a download error leaves the view as it is.
     */
    private void loadCoverImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageLoaderUtils.downloadBitmap(this, imgUrl, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The bitmap is kept even when the activity is finishing, so onDestroy can still
                // recycle it. The UI step checks isRecycled because onDestroy may have run first.
                coverBitmap = bitmap;
                if (!ImageArticleActivity.this.isFinishing()) {
                    ImageArticleActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                                int imageWidth = coverBitmap.getWidth();
                                int imageHeight = coverBitmap.getHeight();
                                int width = DensityUtils.getScreenWidth();
                                // Example: a 750×1000 cover on a 1080 px screen gives
                                // 1000×1080/750 = 1440 px height.
                                int height = (int) ((float) (imageHeight * width) / imageWidth);
                                AppLogger.logInfo("ImageArticleActivity", "width:"+width+","+height);
                                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                                layoutParams.height = height;
                                mImageView.setLayoutParams(layoutParams);
                                mImageView.setImageBitmap(coverBitmap);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i) {

            }
        });
    }
}
