/*
 * Full-screen page that fetches a check-in poster for the current user and shows it in one of two
 * states. loadPoster requests the data off the main thread and passes it to onPosterLoaded. For a
 * logged-out user, that shows a login button and hides the stats suffixes, the share row and the
 * long-press row. For a logged-in user, it fills the on-screen views and also builds a detached
 * copy of the poster layout, posterView, which is drawn to a bitmap whenever the user shares from
 * the grid or saves by long press. A login event with code 0 received over EventBus runs
 * loadPoster again, so the page can switch to the logged-in state.
 */
package com.alvalia.kt.ktandroid.aui.signday;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.ImageDownloader;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.accompanyread.TenDayAccompanyReadPosterBean;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.TenDayAccompanyReadApi;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.share.adapter.ShareNewDialogAdapter;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.util.util.BitmapUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.umeng.socialize.media.UMImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TenDayAccompanyPosterActivity extends AppCompatActivity {

    @BindView(R.id.iv_tenday_accomapny_poster_cover)
    ImageView ivCover;

    @BindView(R.id.iv_tenday_accomapny_poster_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_tenday_accomapny_poster_nickname)
    TextView tvNickName;

    @BindView(R.id.tv_tenday_accomapny_poster_check_in_count)
    TextView tvTotalCheckInCount;

    @BindView(R.id.tv_tenday_accomapny_poster_duration)
    TextView tvDuration;

    @BindView(R.id.tv_tenday_accomapny_poster_day_count)
    TextView tvContinueCheckInCount;
    @BindView(R.id.tv_tenday_accomapny_poster_complete_count)
    TextView tvCompleteCount;
    @BindView(R.id.tv_tenday_accomapny_poster_desc)
    TextView tvDesc;
    @BindView(R.id.tv_ten_day_poster_suffix_min)
    TextView tvSuffixMin;
    @BindView(R.id.tv_ten_day_poster_suffix_day)
    TextView tvSuffixDay;
    @BindView(R.id.tv_ten_day_poster_suffix_book)
    TextView tvSuffixBook;
    @BindView(R.id.tv_ten_day_poster_login_btn)
    TextView tvLogin;
    @BindView(R.id.ll_ten_day_poster_long_press)
    LinearLayout llLongPress;
    @BindView(R.id.rl_ten_day_accompany_poster_card)
    RelativeLayout rlPosterCard;
    @BindView(R.id.recycler_popup_check_in_poster_share)
    RecyclerView rvShare;
    @BindView(R.id.ll_ten_day_poster_share)
    LinearLayout llShare;


    /**
     * Subscription of the latest poster request; each reload replaces it, and onDestroy disposes
     * it.
     */
    private Disposable request;

    /**
     * Last poster data received; set on every load, whether or not the user is logged in.
     */
    private TenDayAccompanyReadPosterBean posterBean;

    /**
     * Detached poster layout used only as a bitmap source; it stays null until a logged-in load
     * fills it, and the share and save paths check for that.
     */
    private RelativeLayout posterView;

    private ShareNewDialogAdapter shareAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TenDayAccompanyPosterActivity.class);
        // Starting an activity from a context that is not an activity requires a new task, so the
        // flag is added only for the Application context.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ten_day_accompany_poster);
        // Binding has to follow setContentView so the annotated fields find their views;
        // registering lets loginNotification receive login events.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_tenday_accomapny_poster_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the first poster request; its result arrives later on the main thread.
        loadPoster();
        //share recycler init
        rvShare.setLayoutManager(new GridLayoutManager(TenDayAccompanyPosterActivity.this, 5));
        // Five columns, matching the span count given to the decoration, with 20 dp of spacing.
        rvShare.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil2.dp2px(20.0F), false));
        shareAdapter = new ShareNewDialogAdapter();
        rvShare.setAdapter(shareAdapter);
        shareAdapter.setList(ShareItems.getQqShareItems());
        shareAdapter.setOnItemClickListener((adapter, view, position) -> onShareItemClick(adapter, view, position));
    }

    private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Until a logged-in poster load has built posterView, there is nothing to render, so the
        // click does nothing.
        if (posterView == null) return;
        // The bitmap is rendered at click time, so it shows only the images Glide has already
        // placed in posterView.
        UMImage image = new UMImage(TenDayAccompanyPosterActivity.this, createPosterBitmap());
        ImageShareContent shareContent = new ImageShareContent("", image);
        // The clicked share item is looked up by position in the adapter's data and passed on with
        // the image content; the remaining arguments are null.
        ShareClickUtil.dispatchShareClick(TenDayAccompanyPosterActivity.this, position, ((ShareNewDialogAdapter) shareAdapter).getData().get(position), shareContent, null, null, null, null);
    }

    void loadPoster() {
        // Captured so the success lambda calls back into this instance.
        TenDayAccompanyPosterActivity activity = this;
        // The call and the map step run on the io scheduler, and results are delivered on the main
        // thread. An exception in extractPoster, or a null result (which RxJava 2 does not allow
        // from map), reaches showLoadError the same way a network failure does.
        request = RequestUtil
                .getInstance()
                    .create(TenDayAccompanyReadApi.class)
                    .getPoster()
                    .compose(RxStreamHelper.processGlobalError(this))
                    .map((SDResponse<TenDayAccompanyReadPosterBean> s) -> extractPoster(s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((TenDayAccompanyReadPosterBean  bean)  -> activity.onPosterLoaded(bean),
                        TenDayAccompanyPosterActivity::showLoadError);
    }

    private static TenDayAccompanyReadPosterBean extractPoster(SDResponse<TenDayAccompanyReadPosterBean> s) {
        // Unwraps the response envelope down to the poster information.
        return s.getData().getInformation();
    }

    /**
     * Shows a short message and does not retry. Besides the first load in initView,
     * only loginNotification calls loadPoster again.
     */
    private static void showLoadError(Throwable throwable) {
        // Uses the application context because this method is static and has no activity to use.
        ToastUtil.preload(BaseApplication.mAppContext, "加载失败，请稍后重试");
    }

    private void onPosterLoaded(TenDayAccompanyReadPosterBean bean) {
        this.posterBean = bean;
        // Login state is read when the result is delivered, not when the request started.
        if (!UserInfoUtil.isLoggedIn()) {
            showLoginState(bean);
        } else {
            showPosterInfo(bean);
            // fillPosterCard builds the separate off-screen card; showPosterInfo fills only the
            // visible views.
            fillPosterCard(bean);
            createPosterBitmap();
            rlPosterCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Login is checked again on each long press; a logged-out user gets no dialog.
                    if (!UserInfoUtil.isLoggedIn()) return false;
                    ConfirmDialog dialog = new ConfirmDialog(TenDayAccompanyPosterActivity.this);
                    // Only the confirm button does anything; the cancel listener is empty.
                    dialog.showCancelAndConfirm("", "保存图片", "取消", "保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // nothing to do on cancel
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves a newly rendered bitmap, then records the click using the
                            // course id from the bean of the load that installed this listener.
                            savePosterToAlbum();
                            AnyClickArgs args = new AnyClickArgs();
                            args.pId = String.valueOf(bean.tenBookId);
                            args.pt = "10";
                            args.ate = "2";
                            EventReporter.getInstance(TenDayAccompanyPosterActivity.this).saveCommonClickEvent("TenDayAccompanyPosterActivity", "anyClick", "1", GsonUtils.getGson().toJson(args));
                            // save event report
                        }
                    });
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    private void fillPosterCard(TenDayAccompanyReadPosterBean bean) {
        if (bean == null) return;
        // Inflated with no parent, so this card is never attached to the window; it is only
        // measured and drawn into a bitmap in createPosterBitmap.
        posterView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_ten_day_poster, null, false);

        //daySignImg
        if (bean.daySignImg != null) {
            // Glide loads run asynchronously, and each target writes into posterView when its
            // image arrives, which can be after a bitmap has already been rendered. The
            // application context keeps these requests independent of this activity's lifecycle.
            Glide.with(BaseApplication.mAppContext)
                    .asBitmap()
                    .load(bean.daySignImg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ImageView imageView = posterView.findViewById(R.id.iv_tenday_accomapny_poster_cover);
                            imageView.setImageBitmap(resource);
                        }
                    });
        }
        //qrCode
        if (bean.qrCodeUrl != null) {
            Glide.with(BaseApplication.mAppContext)
                    .asBitmap()
                    .load(bean.qrCodeUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ImageView imageView = posterView.findViewById(R.id.iv_tenday_accomapny_poster_qr_code);
                            imageView.setImageBitmap(resource);
                        }
                    });
        }
        //avatar
        if (bean.avatar != null) {
            Glide.with(BaseApplication.mAppContext)
                    .asBitmap()
                    .load(bean.avatar)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            CircleImageView imageView = posterView.findViewById(R.id.iv_tenday_accomapny_poster_avatar);
                            imageView.setImageBitmap(resource);
                        }
                    });
        }
        //nickName
        if (bean.nickName != null) {
            TextView textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_nickname);
            textView.setText(bean.nickName);
        }
        //totalSignDay
        TextView textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_check_in_count);
        FontUtils.applyDinCondensedBold(textView, this);
        textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_check_in_count);
        // Numbers are printed with String.valueOf, so a zero value shows as "0" instead of being
        // hidden.
        textView.setText(String.valueOf(bean.totalSignDay));
        //今日累计学习时长 todayLearnTime
        textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_duration);
        textView.setText(String.valueOf(bean.todayLearnTime));
        //continuousPunchCount 连续打卡天数
        textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_day_count);
        textView.setText(String.valueOf(bean.continuousPunchCount));
        // listenBookCount 已听书的数量
        textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_complete_count);
        textView.setText(String.valueOf(bean.listenBookCount));
        //title: period, tenBookTitle, currentPeriod
        textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_title);
        // Example: period 3, tenBookTitle "X" and currentPeriod 5 give "第3期 X 第5天"; a null title
        // is concatenated as the text "null".
        textView.setText("第" + bean.period + "期 " + bean.tenBookTitle + " 第" + bean.currentPeriod + "天");
        //desc
        if (bean.desc != null) {
            textView = posterView.findViewById(R.id.tv_tenday_accomapny_poster_desc);
            textView.setText(bean.desc);
        }
    }

    //显示
    private void showLoginState(TenDayAccompanyReadPosterBean bean) {
        // Visibility is switched before the null check, so even a null bean leaves the page in the
        // logged-out layout.
        tvLogin.setVisibility(View.VISIBLE);
        llLongPress.setVisibility(View.GONE);
        tvSuffixMin.setVisibility(View.GONE);
        tvSuffixDay.setVisibility(View.GONE);
        tvSuffixBook.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        if (bean == null) return;
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoUtil.isLoggedIn()) {
                    // Login starts only while still logged out; a successful login then arrives
                    // through loginNotification, which reloads the poster.
                    LoginHelper.startWxLogin(TenDayAccompanyPosterActivity.this, false);
                }
            }
        });
        //daySignImg
        if (bean.daySignImg != null) {
            ImageLoaderUtils.loadBitmapCircle(TenDayAccompanyPosterActivity.this, bean.daySignImg, ivCover);
        }
        //desc
        if (bean.desc != null) {
            tvDesc.setText(bean.desc);
        }
    }

    // show poster
    private void showPosterInfo(TenDayAccompanyReadPosterBean bean) {
        // Mirror of the visibility switch in showLoginState, also done before the null check.
        tvLogin.setVisibility(View.GONE);
        llLongPress.setVisibility(View.VISIBLE);
        tvSuffixMin.setVisibility(View.VISIBLE);
        tvSuffixDay.setVisibility(View.VISIBLE);
        tvSuffixBook.setVisibility(View.VISIBLE);
        llShare.setVisibility(View.VISIBLE);
        if (bean == null) return;
        //daySignImg
        if (bean.daySignImg != null) {
            ImageLoaderUtils.loadBitmapCircle(TenDayAccompanyPosterActivity.this, bean.daySignImg, ivCover);
        }
        //avatar
        if (bean.avatar != null) {
            // Loaded with the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(BaseApplication.mAppContext)
                    .asBitmap()
                    .load(bean.avatar)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ivAvatar.setImageBitmap(resource);
                        }
                    });
        }
        //nickName
        if (bean.nickName != null) {
            tvNickName.setText(bean.nickName);
        }
        //totalSignDay
        FontUtils.applyDinCondensedBold(tvTotalCheckInCount, this);
        tvTotalCheckInCount.setText(String.valueOf(bean.totalSignDay));
        //今日累计学习时长 todayLearnTime
        tvDuration.setText(String.valueOf(bean.todayLearnTime));
        //continuousPunchCount 连续打卡天数
        tvContinueCheckInCount.setText(String.valueOf(bean.continuousPunchCount));
        // listenBookCount 已听书的数量
        tvCompleteCount.setText(String.valueOf(bean.listenBookCount));
        //desc
        if (bean.desc != null) {
            tvDesc.setText(bean.desc);
        }
    }

    private void savePosterToAlbum() {
        // The file name is the current time in milliseconds, so each save gets a new name; only
        // the success and error callbacks show toasts.
        new ImageDownloader().setSaveListener(new ImageDownloader.ImageSaveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String savedPath) {
                ToastUtil.preload(BaseApplication.mAppContext, "已保存到系统相册");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.preload(BaseApplication.mAppContext, "保存到相册失败！");
            }
        }).saveBitmap(BaseApplication.mAppContext, String.valueOf(System.currentTimeMillis()), createPosterBitmap());
    }

    private Bitmap createPosterBitmap() {
        if (posterView == null) {
            // Without a poster card there is nothing to render, so a drawable resource is decoded
            // instead, and that image is what gets shared or saved.
            return BitmapFactory.decodeResource(getResources(), R.drawable.bg_knowledge_item_bottom_radius);
        }
        // Measured first because the card was never laid out in a window.
        int[] posterViewSize = BitmapUtils.measureView(posterView);
        // Width is the screen width minus 52 dp, and height is the second value from measureView
        // plus 40 dp. Example at density 3 on a 1080 px screen with a measured value of 1500: 1080
        // − 156 = 924 px wide and 1500 + 120 = 1620 px tall.
        return BitmapUtils.createViewBitmap(posterView, ScreenUtil.getScreenWidth() - DensityUtil.dip2px(52.0F), posterViewSize[1] + DensityUtil.dip2px(40.0F));
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops login events from starting a reload in an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Disposing a pending request keeps onPosterLoaded or showLoadError from running after
        // destruction.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
    }

    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        // Only code 0 triggers a reload; other codes leave the page as it is.
        if (loginEvent.code == 0) {
            loadPoster();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share delegate so share flows started from this activity can
        // complete.
        ShareManager.getDelegate().onActivityResult2(this, requestCode, resultCode, data);
    }
}
