/*
 * Shows a daily check-in poster for one topic. launch() starts the screen with a topic id, and
 * onCreate reads it, sizes the on-screen poster and starts a request. The result fills both the
 * visible poster views and a separate off-screen layout. That off-screen saveLayout is the shared
 * state that sharing and saving depend on: createPosterBitmap() renders it to a bitmap for the
 * share grid and for the long-press save-to-gallery dialog. The request subscription is held in a
 * field so onDestroy can dispose it, and share results coming back through onActivityResult go to
 * the share delegate.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.ImageDownloader;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.CheckInApi;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.share.adapter.ShareNewDialogAdapter;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.memberpunch.PunchDaySignBean;
import com.alvalia.kt.util.util.BitmapUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.umeng.socialize.media.UMImage;

import io.reactivex.disposables.Disposable;

/**
 * <p/>
 * 打卡日签
 */
public class PunchDaySignActivity extends AppCompatActivity {

    /**
     * Intent extra key under which launch() stores the topic id and onCreate reads it back.
     */
    public static final String TAG_TOPIC_ID = "TAG_TOPIC_ID";
    @BindView(R.id.iv_check_in_poster_cover)
    ImageView ivCover;

    @BindView(R.id.iv_check_in_poster_avatar)
    CircleImageView civAvatar;

    @BindView(R.id.tv_check_in_poster_nickname)
    TextView tvNickName;

    @BindView(R.id.tv_check_in_poster_desc)
    TextView tvDesc;

    @BindView(R.id.tv_check_in_poster_sum_day_count)
    TextView tvSumDayCount;

    @BindView(R.id.tv_check_in_poster_top_of_percent)
    TextView tvTopOfPercent;

    @BindView(R.id.ll_check_in_poster_qr_code_section)
    LinearLayout llQRCodeSection;

    @BindView(R.id.rl_check_in_poster_poster_section) // 海报布局
    RelativeLayout rlPosterSection;

    @BindView(R.id.recycler_popup_check_in_poster_share)
    RecyclerView rvShare;

    @BindView(R.id.rl_poster_top_title)
    RelativeLayout rlToPrompt;

    private ShareNewDialogAdapter shareAdapter;

    /**
     * Subscription of the poster request from loadPunchInfo(). It is kept so onDestroy can dispose
     * it while it is still running.
     */
    private Disposable disposable;
    /**
     * Topic id from the launching intent. It is sent with the poster request and reported with
     * each share event, and stays null if the intent carried none.
     */
    private String topicId;
    /**
     * Off-screen copy of the poster, inflated with no parent once data arrives. It is null until
     * then, and share clicks do nothing while it is null.
     */
    private RelativeLayout saveLayout;

    /**
     * Starts the screen for one topic. Calls within the rapid-click window are dropped, and a null
     * context or topic id starts nothing.
     */
    public static void launch(Context context, String topicId) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        if (context == null || topicId == null) {
            return;
        }
        Intent intent = new Intent(context, PunchDaySignActivity.class);
        intent.putExtra(TAG_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_check_in_poster);
        // Binding has to follow setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        if (getIntent() != null){
            // topicId must be set before initViews(), because loadPunchInfo() sends it with the
            // request.
            topicId = getIntent().getStringExtra(TAG_TOPIC_ID);

        }
        initViews();
        trackPageView();
    }

    /**
     * Records a page-view event for this screen, pairing it with the previous page's info stored
     * in preferences under last_page_trace_info, which may be null if none was saved.
     */
    private void trackPageView() {
        ViewPageInfo viewPageInfo = new ViewPageInfo();
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = "PunchDaySignActivity";
        pageInfo.pageEvent = "其他";

        PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);

        viewPageInfo.pageInfo = pageInfo;
        viewPageInfo.lastPageInfo = lastPageInfo;
        EventReporter.getInstance(this).savePageViewEvent(viewPageInfo);
    }

    private void initViews() {
        // On Lollipop and later, lays the content out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    window.getDecorView().setSystemUiVisibility(option);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }

        RelativeLayout.LayoutParams lpRLPosterSection =
                (RelativeLayout.LayoutParams) rlPosterSection.getLayoutParams();
        // The poster height is the screen height less 200 dp and the status bar, and the width
        // keeps a 322:510 ratio. For example, a 2000 px screen, 600 px for 200 dp and an 80 px
        // status bar give a height of 1320 and a width of 1320*322/510 = 833 after integer
        // division.
        lpRLPosterSection.height = ScreenUtil.getScreenHeight() - DensityUtil.dpToPx(200) - StatusBarUtil.getStatusBarHeight();
        lpRLPosterSection.width = lpRLPosterSection.height * 322 / 510;
        rlPosterSection.setLayoutParams(lpRLPosterSection);

        RelativeLayout.LayoutParams lpRLToPrompt =
                (RelativeLayout.LayoutParams) rlToPrompt.getLayoutParams();

        // The title bar above the poster gets the same width so the two line up.
        lpRLToPrompt.width = lpRLPosterSection.width;
        rlToPrompt.setLayoutParams(lpRLToPrompt);

        // The request runs in the background, so the share grid below is set up before any data
        // arrives.
        loadPunchInfo();

        // Five share targets per row with 20 dp spacing, listed from ShareItems.getQqShareItems().
        rvShare.setLayoutManager(new GridLayoutManager(this, 5));
        rvShare.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil2.dpToPx(20), false));
        shareAdapter = new ShareNewDialogAdapter();
        rvShare.setAdapter(shareAdapter);
        shareAdapter.setList(ShareItems.getQqShareItems());

        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Sharing needs the off-screen poster, so taps before the data has loaded are ignored.
            if (saveLayout == null){
                return;
            }
            // Each tap renders a fresh bitmap from saveLayout and wraps it as image share content
            // with empty text.
            ImageShareContent shareContent = new ImageShareContent("", new UMImage(this,createPosterBitmap()));
            ShareItem shareItem = shareAdapter.getData().get(position);
            ShareClickUtil.dispatchShareClick(this, position, shareItem, shareContent,
                    null, null, null, null);
            // After dispatching, a share event is saved with the topic id, the chosen item's code
            // and the previous page info.
            PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);
            EventReporter.getInstance(BaseApplication.mAppContext).
                    saveShareEvent("punch", topicId, shareItem.shareExtra.getCode(),
                            "PunchDaySignActivity", "详情", lastPageInfo);

        });
    }

    /**
     * Renders the poster again and saves it under a name taken from the current time in
     * milliseconds, showing a toast on success or on failure.
     */
    private void saveImageToGallery() {
        new ImageDownloader().setSaveListener(new ImageDownloader.ImageSaveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String path) {
                ToastUtil.show(BaseApplication.mAppContext, "已保存到系统相册");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(BaseApplication.mAppContext, "保存到相册失败！");
            }
        }).saveBitmap(BaseApplication.mAppContext, String.valueOf(System.currentTimeMillis()),
                createPosterBitmap());
    }

    /**
     * Builds the off-screen poster used for sharing and saving. It inflates its own layout, fills
     * the same fields as bindPosterView, loads the cover, QR code and avatar with Glide, and
     * registers the long-press save dialog. A null bean leaves saveLayout null.
     */
    private void fillSaveLayout(PunchDaySignBean punchDaySignBean){
        if (punchDaySignBean == null){
            return;
        }
        // Inflated with no parent and never attached, so it is only drawn through
        // createPosterBitmap().
        saveLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_punch_daysign_save_to_gallery, null, false);
        ImageView ivCover = saveLayout.findViewById(R.id.iv_check_in_poster_cover);
        ImageView qrCode  = saveLayout.findViewById(R.id.iv_qrcode);
        CircleImageView civAvatar = saveLayout.findViewById(R.id.iv_check_in_poster_avatar);
        if (punchDaySignBean.nickName != null){
            ((TextView)saveLayout.findViewById(R.id.tv_check_in_poster_nickname)).setText(punchDaySignBean.nickName);
        }
        if (punchDaySignBean.title != null){
            ((TextView)saveLayout.findViewById(R.id.tv_check_in_poster_desc)).setText(punchDaySignBean.title);
        }
        FontUtils.applyDinCondensedBold(((TextView) saveLayout.findViewById(R.id.tv_check_in_poster_sum_day_count)), this);
        ((TextView) saveLayout.findViewById(R.id.tv_check_in_poster_sum_day_count)).setText(String.valueOf(punchDaySignBean.signDays));

        if (punchDaySignBean.rankingPercent != null){
            FontUtils.applyDinCondensedBold(((TextView) saveLayout.findViewById(R.id.tv_check_in_poster_top_of_percent)), this);
            ((TextView)saveLayout.findViewById(R.id.tv_check_in_poster_top_of_percent)).
                    setText(punchDaySignBean.rankingPercent);
        }
        // Images load asynchronously into the off-screen views, so a bitmap rendered before an
        // image arrives does not contain it.
        if (!TextUtils.isEmpty(punchDaySignBean.imageUrl)){
            Glide.with(BaseApplication.mAppContext).asBitmap().load(punchDaySignBean.imageUrl)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ivCover.setImageBitmap(resource);
                        }
                    });
        }
        if (!TextUtils.isEmpty(punchDaySignBean.qrCodeImg)){
            Glide.with(BaseApplication.mAppContext).asBitmap().load(punchDaySignBean.qrCodeImg)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            qrCode.setImageBitmap(resource);
                        }
                    });
        }
        if (!TextUtils.isEmpty(punchDaySignBean.avatar)){
            Glide.with(BaseApplication.mAppContext).asBitmap().load(punchDaySignBean.avatar)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            civAvatar.setImageBitmap(resource);
                        }
                    });
        }
        // The long-press listener sits on the visible poster, but what gets saved is the rendered
        // off-screen copy.
        rlPosterSection.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ConfirmDialog(PunchDaySignActivity.this).showCancelAndConfirm("",
                        "保存图片", "取消", "保存", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm saves the poster, then records a click event whose
                                // arguments are serialised to JSON.
                                saveImageToGallery();

                                AnyClickArgs anyClickArgs = new AnyClickArgs();
                                anyClickArgs.pt = "8";
                                anyClickArgs.ate = "0";
                                EventReporter.getInstance(BaseApplication.mAppContext)
                                        .saveCommonClickEvent("PunchDaySignActivity", "anyClick", "3",
                                                GsonUtils.getGson().toJson(anyClickArgs));
                            }
                        });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Draws saveLayout into a bitmap of 322 by 510 dp, the same ratio as the on-screen poster.
     * Both callers reach this only after fillSaveLayout has set saveLayout: the share click checks
     * for null, and the save dialog is registered inside fillSaveLayout.
     */
    private Bitmap createPosterBitmap(){
        return BitmapUtils.createViewBitmap(saveLayout, DensityUtil.dpToPx(322), DensityUtil.dpToPx(510));
    }

    /**
     * Fills the visible poster. The cover goes through ImageLoaderUtils with a default placeholder
     * and the avatar is loaded with Glide. Text fields are set only for non-null values, while the
     * day count is always written in the DIN condensed bold font.
     */
    private void bindPosterView(PunchDaySignBean punchDaySignBean) {
        ImageLoaderUtils.loadWithPlaceholderOnly(this, punchDaySignBean.imageUrl, ivCover, R.drawable.bg_default_punch_daysign);
        if (punchDaySignBean == null){
            return;
        }
        if (!TextUtils.isEmpty(punchDaySignBean.avatar)){
            Glide.with(BaseApplication.mAppContext).asBitmap().load(punchDaySignBean.avatar)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            civAvatar.setImageBitmap(resource);
                        }
                    });
        }
        if (punchDaySignBean.nickName != null){
            tvNickName.setText(punchDaySignBean.nickName);
        }
        if (punchDaySignBean.title != null){
            tvDesc.setText(punchDaySignBean.title);
        }
        FontUtils.applyDinCondensedBold(tvSumDayCount, this);
        tvSumDayCount.setText(String.valueOf(punchDaySignBean.signDays));
        if (punchDaySignBean.rankingPercent != null){
            FontUtils.applyDinCondensedBold(tvTopOfPercent, this);
            tvTopOfPercent.setText(punchDaySignBean.rankingPercent);
        }
    }

    @OnClick(R.id.iv_check_in_poster_close)
    public void onCloseClick() {
        finish();
    }

    /**
     * Fetches the poster data for topicId on the IO thread, passes it through the global error
     * handler, casts the payload to PunchDaySignBean and delivers it on the main thread. Errors
     * end the stream with no visible effect.
     */
    void loadPunchInfo(){
        disposable = RequestUtil.getInstance().create(CheckInApi.class)
                .punchDaySignInfo(topicId)
                .compose(RxStreamHelper.processGlobalError(null))
                .map(PunchDaySignActivity::extractPunchBean)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPunchBeanLoaded, PunchDaySignActivity::ignoreError);
    }

    /**
     * If the payload is of another type, the cast throws and the error goes to the error consumer.
     */
    private static PunchDaySignBean extractPunchBean(SDResponse sdResponse) throws Exception {
        return (PunchDaySignBean) sdResponse.getData().getInformation();
    }

    /**
     * Error consumer with an empty body, so any failure in the stream is discarded.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Runs on the main thread. It fills the visible poster first, then the off-screen copy that
     * enables sharing and saving.
     */
    private void onPunchBeanLoaded(PunchDaySignBean punchDaySignBean) throws Exception {
        bindPosterView(punchDaySignBean);
        fillSaveLayout(punchDaySignBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing a running request keeps its result from reaching the views of a finished
        // screen.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows that open another activity report back here, so their results are forwarded
        // to the share delegate.
        ShareManager.getDelegate().onActivityResult2(this, requestCode, resultCode, data);
    }
}
