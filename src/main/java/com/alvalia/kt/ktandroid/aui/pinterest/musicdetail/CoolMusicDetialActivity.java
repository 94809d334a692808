/*
 * Shows the detail page of one music feed item (a "chip") and keeps its play button in step with
 * the shared audio player. onCreate builds the views, reads the chip id from the intent and calls
 * requestDetails. On success, bindDetail fills the header, comments, product card, ad and HTML
 * body, and loadRecommendFeed then fetches a page of three more items from the same owner before
 * the loading view gives way to content. The play icon is recomputed from PlayerController each
 * time, and both the player's status callback and EventBus music-change events go through the
 * suppressMusicRefresh flag. chipId, whaleId, productId and productType are written by onCreate
 * and bindDetail and read later by click handlers, while onDestroy nulls the view fields that
 * asynchronous callbacks check before touching views.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.musicdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.comment.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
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
import com.alvalia.kt.ktandroid.music.c.PlaybackStateCallback;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.MiniProgramShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.a.ShareMiniProgramInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.pinterestmusic.MusicDetailsResult;
import com.alvalia.kt.ktandroid.task.pinterestmusic.MusicDetailsTask;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareFloatView;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareView;
import com.alvalia.kt.ktandroid.widget.pinterestview.FeedDetailFollowView;
import com.alvalia.kt.ktandroid.widget.pinterestview.MusicTopView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedData;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedListView;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedModel;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐动态详情页面
 */
public class CoolMusicDetialActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout commentLayout;
    private ImageView adImage;

    private TextView purchasedText;//购买人数
    private LinearLayout recommendCourseSection;
    private View courseCommentLine;
    private TextView discountPriceText;
    private Button buyButton;//购买按钮
    private TextView bookPurchasedText;
    private RelativeLayout courseLayout;
    private RelativeLayout bookLayout;
    private LinearLayout bottomBar;
    /**
     * Product type from the detail response; onClick sends 4 to the audio-book screen, 7 to the
     * e-book screen and any other value to the course screen, and bindDetail picks the book or
     * course layout from it.
     */
    private int productType;
    private TextView briefIntroText;
    private ImageView bookImage;
    /**
     * Audio id from the detail response; togglePlayback compares it with the current track's
     * articleWhaleId to choose between pausing or resuming and starting this item afresh.
     */
    private String whaleId;
    /**
     * URL of the HTML body; when it is empty no body is fetched and the cover status is set up
     * directly.
     */
    private String detailUrl;
    private String logTag = "CoolMusicDetialActivity";
    /**
     * Last successful detail response; loadRecommendFeed reads the owner nickname and id from it
     * and shows the error view instead while it is null.
     */
    MusicDetailsResult musicDetails;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 动态id
     */
    private String chipId;
    /**
     * 是否来自广播
     */
    private boolean fromBroadcast;
    private MusicTopView musicTopView;

    private LocalWebView contentWebView;
    private LinearLayout webviewContainer;
    private CommonLikeShareView likeShareView;
    private ObservableScrollView scrollView;
    private CommonLikeShareFloatView likeShareFloatView;
    private CommonCommentView commentView;
    private ImageView productImage;
    private TextView productPriceText;
    private LinearLayout productLayout;
    private TextView productTitleText;
    private MarqueeTextView titleText;
    private FrameLayout titleBar;
    /**
     * Product id from the detail response; an empty or null value makes the buy button and product
     * row ignore taps.
     */
    private String productId;
    private ImageView avatarImage;
    private LinearLayout detailCommentLayout;

    /**
     * Intent extra keys: CHIP_ID carries the item id, and FROM_BROADCAST (default false) makes
     * togglePlayback only pause or resume whatever the player holds.
     */
    public static final String CHIP_ID = "CHIP_ID";
    public static final String FROM_BROADCAST = "FROM_BROADCAST";
    private FeedDetailFollowView followView;
    /**
     * Share guide helper, created in onCreate after initViews and dismissed and nulled in
     * onDestroy.
     */
    private ShareGuideHelper dragHelper;
    private RecommandFeedListView recommendFeedListView;
    private TextView lookTimesText;
    private LinearLayout watchCountLayout;

    /**
     * While true, refreshPlayState leaves the icon alone; set by the player's primary state
     * callback and cleared by the secondary one.
     */
    private boolean suppressMusicRefresh = false;
    /**
     * Registered with PlayerController in onCreate and removed in onDestroy; onStateSecondary
     * clears the flag and then redraws the icon at once, so a track change that arrived while
     * suppressed still shows.
     */
    private PlaybackStateCallback playbackCallback = new PlaybackStateCallback() {
        @Override
        public void onStatePrimary() {
            suppressMusicRefresh = true;
        }

        @Override
        public void onStateSecondary() {
            suppressMusicRefresh = false;
            refreshPlayState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo(logTag, "cool music detial activity create in");
        // On Lollipop and later the content is laid out behind a transparent status bar; initViews
        // makes up for it by giving the header a top margin equal to the status-bar height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = (window != null ? window.getDecorView() : null);
            if (decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // Views are built before the intent is read because contentWebView.setChipId and
        // likeShareView.setNetData below need them.
        initViews();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            chipId = intent.getExtras().getString(CHIP_ID);
            fromBroadcast = intent.getExtras().getBoolean(FROM_BROADCAST, false);
        }
        if (contentWebView != null) {
            contentWebView.setChipId(chipId);
        }
        // imgUrl is only assigned in bindDetail, so it is always empty here; the first cover comes
        // from the first entry of the player's list and is replaced once the details arrive.
        if (TextUtils.isEmpty(imgUrl)) {
            List<MusicModel> musicModels = PlayerController.getMusicList();
            if (musicModels != null && musicModels.size() >= 1) {
                imgUrl = musicModels.get(0).articleImgUrl;
            }
        }
        // Without an id in the intent the current track's articleId is used, but only for a
        // video-type track; otherwise chipId stays empty and the requests go out with that.
        if (TextUtils.isEmpty(chipId)) {
            MusicModel model = PlayerController.getCurrentMusic();
            if (model != null && model.isVideoType()) {
                chipId = model.articleId;
            }
        }
        loadCoverImage(imgUrl);
        // Like and share state is fetched with type code "3", the same code used for the comment
        // dialog and the comment screen.
        likeShareView.setNetData(chipId, "3");
        requestDetails();
        PlayerController.addOnMusicStatusListener(playbackCallback);
        // The scroll listener bound in initViews only reads dragHelper when the bottom is reached,
        // so creating the helper after initViews is enough.
        dragHelper = new ShareGuideHelper(this, R.id.drag_layout);
        dragHelper.setListener(new ShareGuideHelper.GuideListener() {
            @Override
            public void onShow() {
                likeShareView.startShareAnimation();
            }
        });

        // One module-show event is recorded per creation, keyed by the user id and this chip id.
        EventReporter.getInstance(this).saveModuleShowEvent(String.valueOf(UserInfoUtil.getUid()), "chip", chipId, "2");
    }

    @Override
    protected PvUvProductInfo getPvUvInfo() {
        PvUvProductInfo info = new PvUvProductInfo();
        info.productId = chipId;
        info.productType = "4";
        return info;
    }

    @Override
    public void reloadData() {
        requestDetails();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        purchasedText = (TextView) findViewById(R.id.tv_product_purchased);
        briefIntroText = (TextView) findViewById(R.id.tv_product_brief_introduction);
        discountPriceText = (TextView) findViewById(R.id.tv_product_discount_price);
        buyButton = (Button) findViewById(R.id.btn_product_buy);
        buyButton.setOnClickListener(this);
        courseLayout = (RelativeLayout) findViewById(R.id.ral_product_kc);
        bookLayout = (RelativeLayout) findViewById(R.id.ral_product_book);
        bookPurchasedText = (TextView) findViewById(R.id.tv_product_purchased_book);
        bookImage = (ImageView) findViewById(R.id.iv_product_img_book);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        // In young mode the bottom bar is hidden here, and bindDetail also hides the ad, comments
        // and product card in that mode.
        if (UserInfoUtil.isYoungMode()) {
            bottomBar.setVisibility(View.GONE);
        }
        final FrameLayout headLayout = (FrameLayout) findViewById(R.id.fl_head);
        if (headLayout != null) {
            // Posted so it runs after the header is laid out and has layout params; the margin
            // moves it below the transparent status bar. Any failure only prints the stack trace
            // and leaves the header where it was.
            headLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(headLayout.getLayoutParams());
                        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
                        headLayout.setLayoutParams(lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        titleText = findViewById(R.id.tv_head_title);
        titleBar = findViewById(R.id.fl_title);
        // The title bar starts hidden and is shown or hidden by the cover listener in
        // bindLikeShareActions.
        titleBar.setVisibility(View.GONE);
        findViewById(R.id.iv_back_white).setOnClickListener(this);
        findViewById(R.id.iv_back_black).setOnClickListener(this);
        musicTopView = findViewById(R.id.iv_top);
        likeShareView = findViewById(R.id.comment_like_share);
        likeShareView.setPageId(this.getClass().getSimpleName());
        webviewContainer = findViewById(R.id.rl_webview_counter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The web view is built in code and added to its container so that onDestroy can destroy
        // it and empty the container.
        contentWebView = new LocalWebView(this);
        contentWebView.setShowInChip(true);
        webviewContainer.addView(contentWebView, lp);
        scrollView = findViewById(R.id.scrollview);
        likeShareFloatView = findViewById(R.id.float_view);
        commentView = findViewById(R.id.comment_view);
        productImage = findViewById(R.id.iv_product_img);
        productTitleText = findViewById(R.id.tv_product_title);
        productPriceText = findViewById(R.id.tv_product_price);
        productLayout = findViewById(R.id.ll_product);
        productLayout.setOnClickListener(this);
        followView = findViewById(R.id.feed_detail_follow);
        followView.setOnClickListener(this);
        avatarImage = findViewById(R.id.iv_detail_avatar);
        detailCommentLayout = findViewById(R.id.ll_for_detail_comment);
        recommendFeedListView = findViewById(R.id.recommand_feed_view);
        lookTimesText = findViewById(R.id.tv_look_times);
        watchCountLayout = findViewById(R.id.ll_watch_count);
        commentLayout = findViewById(R.id.comment_ll);
        courseCommentLine = findViewById(R.id.line_for_course_and_comment);
        adImage = findViewById(R.id.iv_feed_detail_ad);
        recommendCourseSection = findViewById(R.id.ll_recommend_course_section);
        // Tapping the comment prompt opens the comment input for this chip with type code "3",
        // behind the login and phone checks in showCommentDialog.
        detailCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog(chipId, "3");
            }
        });
        //头像
        ImageLoaderUtils.loadWithPlaceholder(this, UserInfoUtil.getAvatar(), avatarImage, R.drawable.default_head_pic_100_100);
        bindPlayButton();
        bindCommentList();
        bindLikeShareActions();
        initFloatView();
        // On Lollipop and later a missing top view ends setup here, so the scroll listener and the
        // report button below are never bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && musicTopView == null) {
            AppLogger.logError(logTag, "mtvtop is null");
            return;
        }
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onBottomReached() {
                // At the bottom of the scroll the share guide is shown at the share button's
                // location, together with the current vertical scroll offset.
                dragHelper.showGuide(likeShareView.getShareViewLocation(), scrollView.getScrollY());
            }

            @Override
            public void onTopReached() {

            }
        });
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a logged-in user; otherwise the tap starts the login flow and
                // the report screen is not opened.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(CoolMusicDetialActivity.this, false);
                    return;
                }
                CommentReportActivity.launch(getActivity(), "0", chipId, "4");
            }
        });

    }

    private void bindPlayButton() {
        if (musicTopView != null) {
            musicTopView.setOnPlayPauselistener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    togglePlayback();
                }
            });
        }
    }

    private void togglePlayback() {
        // Coming from a broadcast, the page does not check which track is loaded; it pauses or
        // resumes the player and sets the icon to the new state.
        if (fromBroadcast) {
            AppLogger.logError(logTag, "this is broadcast true");
            if (PlayerController.isPlaying()) {
                AppLogger.logInfoAndSave(true, logTag, "will pause");
                PlayerController.pause();
                setPlayIcon(false);
            } else if (!PlayerController.isPlaying()) {
                AppLogger.logInfoAndSave(true, logTag, "will play");
                PlayerController.play();
                setPlayIcon(true);
            }
        } else {
            AppLogger.logError(logTag, "this is broadcast false");
            MusicModel model = PlayerController.getCurrentMusic();
            if (model != null) {
                // The loaded track is this item only when its articleWhaleId equals whaleId; then
                // a tap pauses or resumes. Example: track "a1" playing and whaleId "a1" → pause
                // and show the paused icon.
                if (TextUtils.equals(model.articleWhaleId, whaleId)) {
                    if (PlayerController.isPlaying()) {
                        AppLogger.logInfoAndSave(true, logTag, "will pause");
                        PlayerController.pause();
                        setPlayIcon(false);
                    } else {
                        AppLogger.logInfoAndSave(true, logTag, "will play");
                        PlayerController.play();
                        setPlayIcon(true);
                    }
                } else {
                    // A different track is loaded: this item's audio is started through
                    // AudioPlayerController and the icon is not touched here, so it changes only
                    // when refreshPlayState next runs.
                    AudioPlayerController.getInstance().playArticle(this.getApplicationContext(), whaleId, null, 0.0f, 0L, false);
                }
            } else {
                // Nothing is loaded at all: the same start call as for a different track.
                AudioPlayerController.getInstance().playArticle(this.getApplicationContext(), whaleId, null, 0.0f, 0L, false);
            }
        }
    }

    private void setPlayIcon(boolean isPlaying) {
        // onDestroy nulls musicTopView, so the icon update is skipped once the page is torn down.
        if (musicTopView != null) {
            musicTopView.setPlayIcon(isPlaying);
        }
    }

    private void bindLikeShareActions() {
        // The like/share view watches the scroll view and the top view's title, and its cover
        // callback below switches the page between two header styles.
        likeShareView.setScrollView(scrollView);
        if (musicTopView != null && musicTopView.getTvMusicNewTitle() != null) {
            likeShareView.setCoverView(musicTopView.getTvMusicNewTitle());
        }
        likeShareView.setOnCoverListener(new CommonLikeShareView.OnCoverListener() {
            @Override
            public void cover(boolean isCover) {
                // Covered: the follow view, floating like/share bar and title bar appear, with a
                // white status bar and dark icons. Not covered: all three go away and the
                // transparent, light-icon status bar returns.
                if (isCover) {
                    followView.show();
                    likeShareFloatView.showAnime();
                    titleBar.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        vHelper.setStatusBarDarkMode();
                        getWindow().setStatusBarColor(Color.WHITE);
                    }
                } else {
                    followView.hide();
                    titleBar.setVisibility(View.GONE);
                    likeShareFloatView.hideAnime();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        vHelper.setStatusBarLightMode();
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                }
            }
        });
        likeShareView.setLikeClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                // After a logged-in like tap, the floating bar copies the inline view's like state
                // so the two agree; initFloatView wires the reverse direction.
                likeShareFloatView.setLike(likeShareView.isLike());

            }
        });
        likeShareView.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                // The comment screen is opened with the same type code "3" that the like/share
                // view was loaded with.
                CommentDetailActivity.launch(CoolMusicDetialActivity.this, chipId, "3");
            }
        });
        likeShareView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void showShareDialog() {
        // Share title is the top view's title text, or empty once the view has been released.
        String title = musicTopView != null ? musicTopView.getTvMusicNewTitle().getText().toString() : "";
        // Link is FEED_SHARE_URL with the chip id appended, e.g. id "123" gives FEED_SHARE_URL +
        // "123"; the same id fills the mini-program page path.
        StringBuilder url = new StringBuilder(ApiPaths.FEED_SHARE_URL);
        url.append(chipId);
        ShareMiniProgramInfo miniProgramInfo = new ShareMiniProgramInfo(title, "每时每刻，你都在变好！", url.toString(), title, "每时每刻，你都在变好！",
                "subpackages/feed-detail/pages/index?id=" + chipId);
        // The share image uses imgUrl: the player-list cover at first, the response's image after
        // bindDetail.
        MiniProgramShareContent shareContent = new MiniProgramShareContent(miniProgramInfo, new UMImage(this, imgUrl));
        shareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Points are awarded only on a completed share, with type 3 and this chip id;
                // start, error and cancel do nothing.
                ShareClickUtil.awardSharePoints(CoolMusicDetialActivity.this, 3, chipId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        // The dialog also carries a link option with the chip id and type "4", and reports the
        // picked item to onShareResult.
        new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(chipId, "4", null))
                .setTitle(url.toString())
                .setShareCallback((position, item) -> onShareResult(position, item))
                .build().showDialog(this);
    }

    private void onShareResult(int position, ShareItem item) {
        // Every pick is logged with the previous page info.
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("chip", chipId,
                item.shareExtra.getShareType(), logTag, "详情", lastPageInfo);
        // For share types "1" and "2" a WXshareParamsEvent with this chip id and product type 3 is
        // also stored under the preference key "wx_share_param".
        if (item.shareExtra.getShareType().equals("1")||item.shareExtra.getShareType().equals("2")) {
            WXshareParamsEvent event = new WXshareParamsEvent();
            event.setProductId(chipId);
            event.setProductType(3);
            PrefUtils.putValue("wx_share_param", event);
        }
    }

    private void initFloatView() {
        // The floating bar starts unliked and is updated from the inline view on each like tap.
        likeShareFloatView.setLike(false);
        likeShareFloatView.setLikeClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                // A logged-in tap toggles the like through the inline view, which holds the like
                // state, instead of changing the floating bar directly.
                likeShareView.likeChangeForFloat();

            }
        });
        likeShareFloatView.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the inline comment button, this one opens the comment screen without a
                // login check.
                CommentDetailActivity.launch(CoolMusicDetialActivity.this, chipId, "3");

            }
        });
        // aboutNotch is only applied when the window reports a notch.
        if (NotchUtils.hasNotch(this, getWindow())) {
            likeShareFloatView.aboutNotch();
        }
    }

    private void bindCommentList() {
        commentView.setToCommentListListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentDetailActivity.launch(CoolMusicDetialActivity.this, chipId, "3");
            }
        });
    }

    private void showCommentDialog(String articleId, String commentType) {
        // Both login and a bound phone are required; either failed check returns before the
        // fragment is built.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }
        if (!BindPhoneChecker.checkBindPhone(this)) {
            return;
        }

        FragmentTransaction trasection = getSupportFragmentManager().beginTransaction();
        NewCommentDialogFragment dialogFragment = new NewCommentDialogFragment();
        dialogFragment.setArticleId(articleId);
        dialogFragment.setCommentType(commentType);
        trasection.add(dialogFragment, "newCommentDialogFragment");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, where a plain commit would throw.
        trasection.commitAllowingStateLoss();
    }

    private void loadCoverImage(String imgUrl) {
        // An empty or null URL does nothing, so callers may pass an unset imgUrl and keep the
        // current cover.
        if (!TextUtils.isEmpty(imgUrl)) {
            AppLogger.logError(logTag, "getImg imgUrl:" + imgUrl);
            ImageLoaderUtils.loadBitmapResized(this, imgUrl, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The ready bitmap becomes the top view's image and is also used to
                            // tint the header through applyPaletteColor.
                            musicTopView.setmBitmap(resource);
                            applyPaletteColor(resource);
                        }
                    },
                    1000);
        }
    }

    private void applyPaletteColor(Bitmap bitmap) {

        try {
            // Posted to the decor view so the palette work starts after the current frame; a null
            // or recycled bitmap is skipped because Palette cannot read it.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (null == bitmap || bitmap.isRecycled()) {
                        return;
                    }
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            // Only the muted swatch is used; with no muted swatch the header
                            // colour is left as it is.
                            Palette.Swatch swatch = palette != null ? palette.getMutedSwatch() : null;
                            if (null != swatch) {
                                // For an opaque colour the hex string is eight digits; the alpha
                                // pair is cut off and replaced by "cc". Example: 0xFF336699 →
                                // "ff336699" → "#cc336699", the same colour made partly
                                // transparent.
                                String rgb = Integer.toHexString(swatch.getRgb());
                                if (musicTopView != null && !TextUtils.isEmpty(rgb) && rgb.length() >= 2) {
                                    musicTopView.setMainColor("#cc" + rgb.substring(2));
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {

        }

    }

    private void requestDetails() {
        new MusicDetailsTask(getActivity(), new TaskListener<MusicDetailsResult>() {

            @Override
            public void onTaskComplete(TaskListener<MusicDetailsResult> taskListener, MusicDetailsResult result, Exception exception) {
                // A null result and a failed result that is not "already deleted" both end in the
                // error view through showLoadError.
                boolean fail = false;
                if (result != null) {
                    if (result.isSuccess()) {
                        // The response is stored before bindDetail and loadRecommendFeed run,
                        // because loadRecommendFeed reads it; the loading view stays up until that
                        // second request finishes.
                        musicDetails = result;
                        bindDetail(result.getData().getInformation());
                        loadRecommendFeed();
                    } else {
                        // A deleted item gets the empty view with a message instead of the error
                        // view.
                        if (result.isDelAlready()) {
                            vHelper.hideLoadingView();
                            vHelper.showEmptyView("该内容已删除");
                        } else {
                            fail = true;
                        }
                    }
                } else {
                    fail = true;
                }
                if (fail) {
                    showLoadError();
                }
            }

            @Override
            public void onTaskStart(TaskListener<MusicDetailsResult> taskListener) {
                vHelper.hideErrorView();
                vHelper.showLoadingView();
            }

            @Override
            public void onCancel() {
                // A cancelled request is treated like a failed one.
                showLoadError();
            }
        }, MusicDetailsResult.class, chipId, "4").execute();
    }

    private void showLoadError() {
        vHelper.hideLoadingView();
        vHelper.showErrorView();
    }

    private void loadRecommendFeed() {
        // The owner name and id for the recommend header come from musicDetails, so without it the
        // page falls back to the error view.
        if (musicDetails == null) {
            vHelper.hideLoadingView();
            vHelper.showErrorView();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Asks for the first page going down from sort value 0, three items of type "4", anchored
        // on this chip.
        params.put("upOrDown", "DOWN");
        params.put("type", "4");
        params.put("sourceId", chipId);
        params.put("lastSortValue", "0");
        params.put("pageSize", "3");
        new FollowFragmentTask(getActivity(), new SimpleTaskListener<FollowFragmentResult>() {
            @Override
            public void onSucceed(FollowFragmentResult result) {
                // Only this success replaces the loading view with content; onFailed shows the
                // error view even though the detail has already been bound.
                vHelper.hideLoadingView();
                vHelper.showContentView();
                List<RecommandFeedModel> recommandFeedList = result.getRecommandFeedList();
                RecommandFeedData data = new RecommandFeedData();
                // The section title is the owner's nickname followed by a fixed suffix, and the
                // owner id is stored for the list.
                data.setTitleName(musicDetails.getData().information.groupNickName + "的更多内容");
                data.setOwnerId(String.valueOf(musicDetails.getData().information.ownerId));
                data.setRecommandFeedModelList(recommandFeedList);
                // A null or empty list hides both the recommend section and the list, and the data
                // is passed to the list only when it has items.
                if (recommandFeedList == null || recommandFeedList.isEmpty()) {
                    recommendCourseSection.setVisibility(View.GONE);
                    recommendFeedListView.setVisibility(View.GONE);
                } else {
                    recommendCourseSection.setVisibility(View.VISIBLE);
                    recommendFeedListView.setVisibility(View.VISIBLE);
                    recommendFeedListView.setData(data);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                vHelper.hideLoadingView();
                vHelper.showErrorView();
            }
        }, FollowFragmentResult.class, ApiPaths.RECOMMEND_FEED_URL, params).execute();
    }

    /**
     * 刷新详情内容
     */
    private void bindDetail(final MusicDetailsResult.DataBean.InformationBean info) {
        // Null info logs and binds nothing; loadRecommendFeed still runs after this returns.
        if (info == null) {
            AppLogger.logError(logTag, "input param null");
            return;
        }
        // Only the first recommended ad is shown and used for the click, and never in young mode;
        // otherwise the ad image is hidden.
        if (info.getRecommendAds() != null && info.getRecommendAds().size() > 0 && !UserInfoUtil.isYoungMode()) {
            loadAdImage(info.getRecommendAds().get(0).imgUrl);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap jumps by the ad's skip type and target, then records an anyClick event
                    // whose args, with the ad id, are sent as JSON.
                    HomeJumpUtils.jump(getActivity(), info.getRecommendAds().get(0).skipType, info.getRecommendAds().get(0).skipTarget);
                    AnyClickArgs args = new AnyClickArgs();
                    args.pId = String.valueOf(info.getRecommendAds().get(0).id);
                    args.pt = "1";
                    args.ate = "0";
                    EventReporter.getInstance(CoolMusicDetialActivity.this).saveCommonClickEvent(logTag, "anyClick",
                            "1", GsonUtils.getGson().toJson(args));
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }
        // The cover is reloaded from the response's image; if that URL is empty, loadCoverImage
        // does nothing and the earlier cover stays.
        imgUrl = info.imgUrl;
        loadCoverImage(imgUrl);
        // onDestroy nulls likeShareView, so a response that arrives after teardown stops here
        // before touching the remaining views.
        if (likeShareView==null){
            return;
        }
        //课程信息start
        productId = info.productId;
        productType = info.productType;
        whaleId = info.whaleId;
        AppLogger.logError(logTag, "whaleid is:" + info.whaleId);
        // The first icon state is true only if this chip is the current video-type track and the
        // player is playing.
        boolean playing = isCurrentPlaying();
        musicTopView.setData(playing, info.title, info.avatar, info.groupNickName,
                info.timeX, info.ownerId + "");
        musicTopView.setmActivity(this);
        followView.setData(info.ownerId + "", info.isAttention, info.avatar);
        titleText.setText(info.title);
        likeShareView.setData(info.isCommentLike, info.commentLikeCount,
                info.commentCount, 0);
        // Hot comments become name-and-text items, and commentCount goes to both the comment view
        // and the like/share bar.
        if (info.isCommentShow && !UserInfoUtil.isYoungMode()) {
            final ArrayList<CommentItem> list = new ArrayList<>();
            for (MusicDetailsResult.DataBean.InformationBean.HeatCommentListBean heatCommentListBean : info.heatCommentList) {
                list.add(new CommentItem(heatCommentListBean.userNickName,
                        heatCommentListBean.commentDesc));
            }
            commentView.setData(list, info.commentCount, UserInfoUtil.getAvatar());
            likeShareView.setCommentCount(info.commentCount);
            courseCommentLine.setVisibility(View.VISIBLE);
        } else {
            // When comments are off or in young mode, both the comment entry and the whole comment
            // block are hidden.
            commentView.getLlToCommentDetail().setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
        if (info.isLessonShow && !UserInfoUtil.isYoungMode()) {
            productLayout.setVisibility(View.VISIBLE);
            FontUtils.applyChineseFont(productTitleText, this);
            productTitleText.setText(info.productTitle);
            // Prices arrive in hundredths and are divided by 100, e.g. 1990 → 19.9, then formatted
            // with String.valueOf and StringUtils.trimTrailingZeros.
            double pricePrimary = info.productOrgPrice / 100.0;
            double price = info.productPrice / 100.0;
            double priceSecondary = info.productGroupPrice / 100.0;
            courseCommentLine.setVisibility(View.VISIBLE);
            if (info.productDesc != null) {
                briefIntroText.setText(info.productDesc);
            }
            // With a nonzero type and a count: 4 or 7 use the book layout, 6 the course layout
            // with a purchase count, and any other type leaves both layouts unchanged. Type 0 or a
            // null count uses the course layout without a count.
            if (info.productType != 0 && info.productCount != null) {
                if (info.productType == 4 || info.productType == 7) {
                    //电子书或者有声书
                    courseLayout.setVisibility(View.GONE);
                    bookLayout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadTransformed(getActivity(), info.productImgUrl, R.drawable.default_pic_92_92,
                            DensityUtils.dp2px(4.0), bookImage);
                    // Type 4 gets the play-count suffix and type 7 the read-count suffix.
                    bookPurchasedText.setText(info.productCount + (info.productType == 4 ? "次播放" : "次阅读"));
                } else if (info.productType == 6) {
                    //课程
                    courseLayout.setVisibility(View.VISIBLE);
                    bookLayout.setVisibility(View.GONE);
                    ImageLoaderUtils.loadTransformed(getActivity(), info.productImgUrl,
                            R.drawable.default_pic_92_92, DensityUtils.dp2px(4.0), productImage);
                    purchasedText.setText(info.productCount + "人已购");
                }
            } else {
                courseLayout.setVisibility(View.VISIBLE);
                bookLayout.setVisibility(View.GONE);
                ImageLoaderUtils.loadTransformed(getActivity(), info.productImgUrl,
                        R.drawable.default_pic_92_92, DensityUtils.dp2px(4.0), productImage);
            }
            // No group price and a current price not below the original: only the original price
            // is shown, without strike-through. Example: original 1990, price 1990, group 0 →
            // "¥19.9". On the channel that ChannelUtils.isHuawei checks, the ¥ prefix becomes a
            // suffix.
            if (info.productGroupPrice == 0 && info.productPrice >= info.productOrgPrice) {
                productPriceText.setVisibility(View.GONE);
                discountPriceText.setText(ChannelUtils.isHuawei() ? (StringUtils.trimTrailingZeros(String.valueOf(pricePrimary)) + "点币") :
                        "¥" + StringUtils.trimTrailingZeros(String.valueOf(pricePrimary)));
            } else {
                // Otherwise the original price is shown struck through with its label, followed by
                // the group price if one is set, or else the current price. Example: original
                // 1990, price 990, group 0 → struck "¥19.9" and "¥9.9"; group 550 → group label
                // with "¥5.5".
                productPriceText.setVisibility(View.VISIBLE);
                productPriceText.setText("原价 " + (ChannelUtils.isHuawei() ? (
                        StringUtils.trimTrailingZeros(String.valueOf(pricePrimary)) + "点币") : "¥" +
                        StringUtils.trimTrailingZeros(String.valueOf(pricePrimary))));
                // setFlags replaces all the paint's flags with strike-through plus anti-aliasing.
                productPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (info.productGroupPrice != 0) {
                    discountPriceText.setText("拼团价 " + (ChannelUtils.isHuawei() ?
                            (StringUtils.trimTrailingZeros(String.valueOf(priceSecondary)) + "点币") : "¥" +
                            StringUtils.trimTrailingZeros(String.valueOf(priceSecondary))));
                } else {
                    discountPriceText.setText(ChannelUtils.isHuawei() ?
                            (StringUtils.trimTrailingZeros(String.valueOf(price)) + "点币") : "¥" +
                            StringUtils.trimTrailingZeros(String.valueOf(price)));
                }
            }
        } else {
            productLayout.setVisibility(View.GONE);
        }
        //课程信息end

        detailUrl = info.detailUrl;
        loadContent();
        // The top view's follow control gets the same owner id and attention state as the follow
        // view.
        musicTopView.setFollowData(info.ownerId + "", info.isAttention);
        if (imgUrl == null) {
            loadCoverImage(info.imgUrl);
        }
        // A non-empty viewCount shows the count layout with the count; otherwise the text reads
        // "0" and the layout's visibility is left unchanged.
        if (info.viewCount != null && info.viewCount.length() > 0) {
            watchCountLayout.setVisibility(View.VISIBLE);
            lookTimesText.setText("浏览 " + info.viewCount);
        } else {
            lookTimesText.setText("浏览 " + "0");
        }

    }

    private void loadAdImage(final String imgUrl) {
        // The callback returns early when the activity is finishing or destroyed, or the bitmap is
        // null or recycled, and does its view work through runOnUiThread.
        ImageLoaderUtils.downloadBitmap(this, imgUrl, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onLoaded(final Bitmap resource) {
                final Activity activity = CoolMusicDetialActivity.this;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (resource != null && !resource.isRecycled()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
                                // Height keeps the bitmap's aspect ratio at a width of the screen
                                // minus 32dp. Example: 1080 px screen, 32dp = 96 px at density 3,
                                // bitmap 750×300 → 984×300/750 = 393 px; multiplying before the
                                // integer division keeps the precision.
                                layoutParams.height = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32.0F)) * resource.getHeight() / resource.getWidth();
                                adImage.setLayoutParams(layoutParams);
                                Glide.with(CoolMusicDetialActivity.this).load(resource).into(adImage);
                            } catch (Exception e) {
                                // Any failure while sizing or loading is logged and saved, and the
                                // ad keeps its earlier size.
                                AppLogger.logErrorAndSave(true, logTag, "load btmp failed:" + e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int reason) {

            }
        });
    }

    private void loadContent() {
        // The cover status is set up only after the content is in place: right away when there is
        // no body to load, or once the web view reports loadFinish.
        if (TextUtils.isEmpty(detailUrl) || contentWebView == null) {
            scheduleCoverInit();
        } else {
            getContentHtml(detailUrl);
            contentWebView.setWebviewCallback(new LocalWebView.WebviewCallback() {

                @Override
                public void loadFinish() {
                    scheduleCoverInit();
                }
            });
        }
    }

    public void getContentHtml(final String url) {
        Request request;
        try {
            // Request.Builder.url throws for a URL OkHttp cannot parse; then the web area is
            // hidden and nothing is fetched.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
            if (contentWebView != null) {
                contentWebView.setVisibility(View.GONE);
                webviewContainer.setVisibility(View.GONE);
            }
            return;
        }
        OkHttpClient okHttpClient = OKHttpUtils.getOKHttpClient();
        Call call = okHttpClient.newCall(request);
        // OkHttp calls back on its own thread, so both outcomes move to the UI thread before
        // touching views and check contentWebView, which onDestroy may have nulled.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (contentWebView != null) {
                            contentWebView.setVisibility(View.GONE);
                            webviewContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response that is not successful is closed and handled like a network failure,
                // which hides the web area.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The whole body is read as a string on the background thread, then shown in the
                // web view as HTML.
                final String content = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (contentWebView != null) {
                            contentWebView.setVisibility(View.VISIBLE);
                            webviewContainer.setVisibility(View.VISIBLE);
                            contentWebView.showHtml(content);
                        }
                    }
                });
            }
        });
    }

    private void scheduleCoverInit() {
        // No cover setup once likeShareView has been released.
        if (likeShareView == null) {
            return;
        }
        // After a 500 ms delay the like/share view works out its cover state against the comment
        // block; the null check is repeated because onDestroy may run during the delay.
        likeShareView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (likeShareView != null) {
                    likeShareView.initCoverStatus(commentView.getLlForComment());
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The buy button and the product row take the same route.
            case R.id.btn_product_buy:
            case R.id.ll_product:
                if (productId == null || productId.length() < 1) {
                    return;
                }
                // The product id is saved to preferences before the target screen is launched.
                PrefUtils.putValue("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID", productId);
                if (productType == 4) {
                    ListenBookDetailActivity.launchFromPurchased(getActivity(), "" + productId);
                } else if (productType == 7) {
                    ActNovel.launch(getActivity(), "" + productId);
                } else {
                    CourseDetailActivity.launch(getActivity(), productId);
                }
                break;
            case R.id.iv_back_white:
            // Both back icons, one for each header style, close the page.
            case R.id.iv_back_black:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 音乐切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder p) {
        // EventBus delivers this on the main thread; events without a model are ignored.
        if (p != null && p.model != null) {
            refreshPlayState();
        }
    }

    private void refreshPlayState() {
        // Skipped while the player's status callback has suppressed refreshes; onStateSecondary
        // calls this again once it clears the flag.
        if (suppressMusicRefresh) {
            return;
        }
        final boolean isSelection = isCurrentPlaying();
        AppLogger.logError(logTag, "isSelect =  " + isSelection);
        setPlayIcon(isSelection);
    }

    private boolean isCurrentPlaying() {
        MusicModel model = PlayerController.getCurrentMusic();
        // Matches this page by chipId against the track's articleId and requires a video-type
        // track, whereas togglePlayback matches by whaleId.
        return model != null && model.isVideoType()
                && TextUtils.equals(chipId, model.articleId)
                && PlayerController.isPlaying();
    }

    @Override
    protected void onSafeBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and its container emptied before super.onDestroy; the null
        // field makes pending HTML callbacks skip their view work.
        if (contentWebView != null) {
            contentWebView.destroy();
            contentWebView = null;
            webviewContainer.removeAllViews();
        }
        super.onDestroy();
        // Nulled fields let delayed runnables and late responses notice the teardown and return
        // early.
        if (likeShareView != null) {
            likeShareView.onDestrory();
            likeShareView = null;
        }
        if (musicTopView != null) {
            musicTopView.onDestory();
            musicTopView = null;
        }
        if (playbackCallback != null) {
            // The status callback is removed so the player no longer calls into this activity, and
            // the field is nulled.
            PlayerController.removeOnMusicStatusListener(playbackCallback);
            playbackCallback = null;
        }
        // The share delegate is released for this activity, and the guide helper is then dismissed
        // and dropped.
        ShareManager.getDelegate().release(this);
        dragHelper.dismiss();
        dragHelper = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected CharSequence getTitleText() {
        // Empty title and, below, no standard toolbar, because the page draws its own header and
        // title bar.
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cool_music_detial;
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
    protected boolean isEnableEventBus() {
        // EventBus is enabled so that onMusicChangeEvent receives music-change events.
        return true;
    }

    @Override
    public boolean needMusicBar() {
        // The page asks for the music bar, which goes with its own play controls.
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
