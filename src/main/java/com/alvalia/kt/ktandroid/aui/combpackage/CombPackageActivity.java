/*
 * Shows a combination-package product page: onCreate reads the product id from the launch intent,
 * builds the views and runs CombPackageDetailTask, whose result bindInformation spreads over the
 * header, author row, sale timing, lesson list, recommendations and buy bar. The bound
 * InformationBean and the LessonInfoBean derived from it are shared state that the share button
 * and the buy click read later, so both stay inert until a successful load. A CountDownTimer
 * drives the remaining-time digits and disables buying when it ends; it is cancelled before every
 * rebind and on destroy. Purchase-success and login events, and reloadData, rerun the same load.
 */
package com.alvalia.kt.ktandroid.aui.combpackage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.combpackage.AttentionInfoBean;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.combpackage.CombPackageDetailResult;
import com.alvalia.kt.ktandroid.task.combpackage.CombPackageDetailTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CombPackageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown digit views; hours, minutes and seconds are written through
     * StringUtils.setDurationText, while millisecondView shows a single tenths digit set in
     * onTick.
     */
    private TextView hourView, minuteView, secondView, millisecondView;
    /**
     * Built only in bindInformation when saleType is 1 and buyCount is 0; while it is null the buy
     * click opens no checkout.
     */
    LessonInfoBean lessonInfo;
    /**
     * Null until a load succeeds with a non-empty productInfo list; the share button and the
     * canBuy check both test it before use.
     */
    CombPackageDetailResult.DataBean.InformationBean information;
    /**
     * At most one live timer is kept here; bindInformation cancels the previous one before a new
     * startCount replaces it.
     */
    private CountDownTimer countDownTimer;
    private ImageView packageImage;
    private SDFollowButton followButton;
    private TextView nameView;
    private ImageView avatarView;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;
    private TextView sellNumView;
    private TextView endTimeView;
    private TextView dayTimeView;
    private LinearLayout endTimeLayout;
    private LinearLayout countTimeLayout;
    private LinearLayout recommendLayout;
    private TextView packageNumView;
    private RecyclerView lessonListView;
    private CombPackageListAdapter packageListAdapter;
    private RecyclerView recommendListView;
    private RecommendListAdapter recommendAdapter;
    private ObservableScrollView scrollView;
    private TextView buyTipView;
    private TextView totalPriceView;
    private TextView saveMoneyView;
    private TextView buyButton;
    /**
     * Replaced in onCreate by the PRODUCT_ID extra that launch puts; it is also the argument of
     * the detail task, the share URL suffix and the id matched by purchase events.
     */
    private String productId = "";
    /**
     * Stays 0 until an author is bound, and onClick opens the profile only for values above 0.
     */
    int authorId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initData, because the task is created with the current productId.
        productId = getIntent().getStringExtra("PRODUCT_ID");
        initViews();
        initData();
        // Records a read event keyed by the current uid, the "compose" type and this product id.
        EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(UserInfoUtil.getUid() + "", "compose", productId, "");
    }


    @Override
    protected PvUvProductInfo getPvUvInfo() {
        // Page-view info for the base class, tagged with this product id and product type "6".
        PvUvProductInfo pvUvProductInfo = new PvUvProductInfo();
        pvUvProductInfo.productId = productId;
        pvUvProductInfo.productType = "6";
        return pvUvProductInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        hourView = (TextView) findViewById(R.id.tv_hour);
        minuteView = (TextView) findViewById(R.id.tv_min);
        secondView = (TextView) findViewById(R.id.tv_sec);
        millisecondView = (TextView) findViewById(R.id.tv_millisec);
        packageImage = (ImageView) findViewById(R.id.iv_package_img);
        followButton = (SDFollowButton) findViewById(R.id.followButton);
        // The follow button takes colour resource ids for its two states through public fields,
        // set here before setData is called during binding.
        followButton.defaultTextColor = R.color.white;
        followButton.defaultFillColor = R.color.color_88aff1;
        followButton.defaultBorderColor = R.color.color_88aff1;
        followButton.selectTextColor = R.color.white;
        followButton.selectFillColor = R.color.color_d8d8d8;
        followButton.selectBorderColor = R.color.color_d8d8d8;
        nameView = (TextView) findViewById(R.id.tv_name);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        priceView = (TextView) findViewById(R.id.tv_price);
        sellNumView = (TextView) findViewById(R.id.tv_sell_num);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        dayTimeView = (TextView) findViewById(R.id.tv_day_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_show_end_time);
        countTimeLayout = (LinearLayout) findViewById(R.id.ll_show_count_time);
        packageNumView = (TextView) findViewById(R.id.tv_show_package_num);
        scrollView = (ObservableScrollView) findViewById(R.id.main_scroll_view);

        lessonListView = (RecyclerView) findViewById(R.id.rv_lesson);
        // Vertical scrolling is disabled so the list lays out all rows inside the
        // ObservableScrollView and the page scrolls as one; the recommend list below is set up the
        // same way.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lessonListView.setLayoutManager(linearLayoutManager);
        packageListAdapter = new CombPackageListAdapter(CombPackageActivity.this);
        lessonListView.setAdapter(packageListAdapter);

        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        recommendListView = (RecyclerView) findViewById(R.id.rv_recommend);
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendListView.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new RecommendListAdapter(CombPackageActivity.this);
        recommendListView.setAdapter(recommendAdapter);
        buyTipView = (TextView) findViewById(R.id.tv_buy_tip);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        saveMoneyView = (TextView) findViewById(R.id.tv_save_money);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);

        // The share button is installed once; its handler reads information at click time, so it
        // picks up the latest bound data after any reload.
        vHelper.setRightButton(R.drawable.selector_ic_course_detail_share, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Before the first successful bind there is nothing to share, so the click is only
                // recorded for analytics.
                if (information == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The share link is COMB_PACKAGE_SHARE_URL with the product id appended, e.g. a
                // product id of "123" gives the base path followed by "123".
                StringBuilder url = new StringBuilder(ApiPaths.COMB_PACKAGE_SHARE_URL);
                url.append(productId);
                WebShareContent webShareContent = new WebShareContent(information.title, information.desc, url.toString(), new UMImage(CombPackageActivity.this, information.imgUrl));
                webShareContent.setListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a completed share awards points, passing code 9 and the product id;
                        // start, error and cancel are ignored.
                        ShareClickUtil.awardSharePoints(CombPackageActivity.this, 9, productId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });

                ShareNewDialog.ShareDialogBuilder dialogBuilder = new ShareNewDialog.ShareDialogBuilder(webShareContent);
                // The dialog uses the default share items, share-link option type "16", the full
                // URL as its title, and reports the picked item to onShareItemSelected.
                dialogBuilder.setShareItems(ShareItems.getDefaultShareItems())
                        .setShareOption(new ShareLinkInfo(productId, "16", null))
                        .setTitle(url.toString())
                        .setShareCallback((position, share) -> onShareItemSelected(position, share))
                        .build()
                        .showDialog(CombPackageActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            // Logs every picked share channel, and for channel types "1" or "2" stores a
            // WXshareParamsEvent (product type 3) in preferences under "wx_share_param" so it can
            // be read after the share returns.
            private void onShareItemSelected(int position, ShareItem shareItem) {
                EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("compose", productId, shareItem.shareExtra.getType(), "CombPackageActivity", "详情", lastPageInfo);
                if (shareItem.shareExtra.getType().equals("1") || shareItem.shareExtra.getType().equals("2")) {
                    WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
                    wXshareParamsEvent.setProductId(productId);
                    wXshareParamsEvent.setProductType(3);
                    PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
                }
            }
        });

        // The right button is hidden by default in the title helper and must be shown explicitly
        // after being set.
        vHelper.showRightButton();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_comb_package;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    public void initData() {
        // onTaskStart swaps the page to the loading view; onTaskComplete passes everything to
        // handleResult, and onCancel only clears the loading view.
        CombPackageDetailTask combPackageDetailTask = new CombPackageDetailTask(getActivity(), new TaskListener<CombPackageDetailResult>() {
            @Override
            public void onTaskComplete(TaskListener<CombPackageDetailResult> listener, CombPackageDetailResult data, Exception exception) {
                handleResult(listener, data, exception);
            }

            @Override
            public void onTaskStart(TaskListener<CombPackageDetailResult> listener) {
                vHelper.hideContent();
                vHelper.showLoading();
            }

            public void handleResult(TaskListener<CombPackageDetailResult> listener, CombPackageDetailResult data, Exception exception) {
                vHelper.hideLoading();
                // A null result is treated as a connection failure: error view plus a fixed
                // network-error toast.
                if (data == null) {
                    vHelper.showError();
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                // Three outcomes: success with at least one productInfo entry shows content and
                // binds; success with information but a null or empty productInfo shows the empty
                // view; anything else shows the error view with the server message.
                if (data.isSuccess() && data.data.information != null && data.data.information.productInfo != null && data.data.information.productInfo.size() != 0) {
                    vHelper.showContent();
                    bindInformation(data.data.information);
                } else if (data.isSuccess() && data.data.information != null) {
                    vHelper.showEmpty();
                } else {
                    vHelper.showError();
                    ToastUtil.show(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, CombPackageDetailResult.class, productId);
        combPackageDetailTask.execute();
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    private void bindInformation(CombPackageDetailResult.DataBean.InformationBean mInformation) {
        // Kept as the current page data for the share handler and the canBuy check in onClick.
        this.information = mInformation;
        //包图片
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), mInformation.imgUrl, packageImage, R.drawable.default_pic_686_480);
        //作者信息
        if (mInformation.attentionInfo != null) {
            AttentionInfoBean attentionInfo = mInformation.attentionInfo;
            ImageLoaderUtils.loadCircle(getActivity(), attentionInfo.avatar, avatarView, R.drawable.default_head_pic_52_52);
            nameView.setText(attentionInfo.nickName);
            authorId = attentionInfo.userId;
            // Visibility is decided in two steps: hidden if already followed, shown otherwise,
            // then forced hidden when the author is the logged-in user, so the self check always
            // wins.
            followButton.setData(attentionInfo.userId + "", attentionInfo.isAttention);
            if (attentionInfo.isAttention) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            if (attentionInfo.userId == UserInfoUtil.getUid()) {
                followButton.setVisibility(View.GONE);
            }
        }
        // 已售件数
        sellNumView.setText(mInformation.saleCount + "件已售");
        // 省价格
        priceView.setText("省" + (ChannelUtils.isHuawei() ? StringUtils.formatCents(mInformation.savePrice) + "点币" : "￥" + StringUtils.formatCents(mInformation.savePrice)));
        //标题
        titleView.setText(mInformation.title);
        // The same title is also pushed into the toolbar, replacing the empty text from
        // getTitleText.
        vHelper.setTitle((CharSequence) mInformation.title);

        //描述
        descView.setText(mInformation.desc);
        // A reload rebinds on the same views, so the old timer is stopped first to keep two timers
        // from writing the digits at once.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        // 时间
        if (mInformation.saleType == 2) {
            //未开始销售
            endTimeLayout.setVisibility(View.VISIBLE);
            // For a sale that has not started, the fixed-time layout shows the start hour and day,
            // and no countdown runs.
            countTimeLayout.setVisibility(View.GONE);
            endTimeView.setText(mInformation.startHour + " 开始");
            dayTimeView.setText(mInformation.startDay);
        } else {
            //销售中或者已停售
            if (mInformation.timeShowType == 1) {
                // timeShowType 1 shows a fixed end time; any other value shows the countdown
                // layout instead.
                endTimeLayout.setVisibility(View.VISIBLE);
                countTimeLayout.setVisibility(View.GONE);
                endTimeView.setText(mInformation.endTime);
                dayTimeView.setText("活动至");
            } else {
                endTimeLayout.setVisibility(View.GONE);
                countTimeLayout.setVisibility(View.VISIBLE);
                // The countdown only starts while on sale (saleType 1); e.g. remainingTime 3725
                // seconds draws the digits at once, then startCount runs a 3,725,000 ms timer. For
                // other sale types the countdown layout is shown without a timer being started.
                if (mInformation.saleType == 1) {
                    StringUtils.setDurationText(hourView, minuteView, secondView, mInformation.remainingTime);
                    startCount(mInformation.remainingTime);
                }
            }
        }
        //包含数量
        packageNumView.setText("组合包含 (" + mInformation.setMealCount + "个)");

        //课程列表
        if (mInformation.productInfo != null && mInformation.productInfo.size() > 0) {
            // An empty or null list leaves the adapter's earlier items in place.
            packageListAdapter.setItems(mInformation.productInfo);
        }

        //推荐列表
        if (mInformation.selected != null) {
            // A null selected list leaves the recommend section's visibility unchanged; only a
            // non-null list decides it.
            if (mInformation.selected.size() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                recommendAdapter.setItems(mInformation.selected);
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
        }
        //购买
        totalPriceView.setText(ChannelUtils.isHuawei() ? StringUtils.formatCents(mInformation.price) + "点币" : "￥" + StringUtils.formatCents(mInformation.price));
        // Repeats the saving text from the header in the buy bar, using the same channel-based
        // format.
        saveMoneyView.setText("省" + (ChannelUtils.isHuawei() ? StringUtils.formatCents(mInformation.savePrice) + "点币" : "￥" + StringUtils.formatCents(mInformation.savePrice)));
        // saleType 1 is on sale, 2 is not yet open and 3 is ended; other values leave the buy
        // button as it was.
        switch (mInformation.saleType) {
            case 1:
                // Buy state follows buyCount against setMealCount: 0 enables purchase, a count
                // between them blocks with a partial-purchase tip, equal blocks with an
                // all-purchased tip. A buyCount above setMealCount matches no branch and changes
                // neither the button's clickability nor the tip.
                if (mInformation.buyCount == 0) {
                    //可购买
                    buyButton.setBackground(getResources().getDrawable(R.drawable.bg_comb_package_buy));
                    buyButton.setClickable(true);
                    buyTipView.setVisibility(View.GONE);
                    lessonInfo = new LessonInfoBean();
                    lessonInfo.title = mInformation.title;
                    lessonInfo.desc = mInformation.desc;
                    lessonInfo.image = mInformation.imgUrl;
                    lessonInfo.imageInList = mInformation.imgUrl;
                    // Price and id are handed to checkout as plain strings of the raw values, not
                    // the formatted display text, and the product type is "17".
                    lessonInfo.price = mInformation.price + "";
                    lessonInfo.lessonId = mInformation.id + "";
                    lessonInfo.setProductType("17");
                } else if (mInformation.buyCount > 0 && mInformation.buyCount < mInformation.setMealCount) {
                    buyButton.setBackground(getResources().getDrawable(R.drawable.bg_comb_package_buy_stop));
                    buyButton.setClickable(false);
                    buyTipView.setText("你已购买套餐中" + mInformation.buyCount + "个商品，不支持重复购买");
                    buyTipView.setVisibility(View.VISIBLE);
                } else if (mInformation.buyCount == mInformation.setMealCount) {
                    buyButton.setBackground(getResources().getDrawable(R.drawable.bg_comb_package_buy_stop));
                    buyButton.setClickable(false);
                    buyTipView.setText("你已购买套餐中全部内容，不能重复购买");
                    buyTipView.setVisibility(View.VISIBLE);
                }
                // The label is set for all on-sale states, including the disabled ones.
                buyButton.setText("立 即 购 买");

                break;
            case 2:
                buyButton.setBackground(getResources().getDrawable(R.drawable.bg_comb_package_buy_stop));
                buyButton.setClickable(false);
                buyButton.setText("即 将 开 放 购 买");
                buyTipView.setVisibility(View.GONE);
                break;
            case 3:
                buyButton.setBackground(getResources().getDrawable(R.drawable.bg_comb_package_buy_stop));
                buyButton.setText("活 动 已 结 束");
                buyButton.setClickable(false);
                buyTipView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 购买成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyCourseSuccessEvent event) {
        // Only a purchase of this same product triggers a reload, which refreshes buyCount and the
        // buy button.
        if (productId.equals(event.getLessonId())) {
            initData();
        }
    }

    /**
     * 登录通知
     */
    @Subscribe
    public void LoginNotification(LoginEvent loginEvent) {
        // Any login reloads the page, since the author follow state and buy state depend on the
        // user; without a threadMode this subscriber uses EventBus's default posting thread.
        initData();
    }

    public void startCount(long duration) {
        // Ticks every 100 ms for duration seconds. ms counts ticks: each tenth tick refreshes
        // hours, minutes and seconds, then ms is reduced modulo 10 and the tenths digit shows 9 -
        // ms. E.g. the first tick gives ms 1, shown as 8; the tenth gives ms 10, refreshes the
        // clock, resets to 0 and shows 9.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            int ms = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                ms++;
                // Below one second left, the remaining value is clamped to 0, so the clock reads
                // zero and the tenths digit shows "0" until onFinish.
                if (millisUntilFinished < 1000) {
                    millisUntilFinished = 0;
                }
                if (ms % 10 == 0) {
                    StringUtils.setDurationText(hourView, minuteView, secondView, millisUntilFinished / 1000);
                }
                ms %= 10;
                millisecondView.setText(millisUntilFinished == 0 ? "0" : (9 - ms) + "");
            }

            @Override
            public void onFinish() {

                // When time runs out, the digits are zeroed and the buy button becomes a disabled
                // sold-out state, overriding whatever bindInformation set.
                StringUtils.setDurationText(hourView, minuteView, secondView, 0);
                millisecondView.setText("0");
                buyButton.setBackground(getResources().getDrawable(R.drawable.bg_comb_package_buy_stop));
                buyButton.setText("已 停 止 售 卖");
                buyButton.setClickable(false);
                buyTipView.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }


    public static void launch(final Context context, String productId) {
        // Null arguments make the call a silent no-op.
        if (productId == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, CombPackageActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        if (context instanceof Application) {
            // Starting an activity from an application context needs a new task; activity contexts
            // reuse their own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks are dropped but still reported to the click tracker, like every
        // other exit path.
        if (ClickFilter.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.iv_avatar:
                if (authorId > 0) {
                    PersonalHomeActivity.launch(getActivity(), authorId + "");
                }
                break;
            case R.id.tv_buy:
                // A package with delisted content (canBuy 0) is blocked with a toast before the
                // login check runs.
                if (information != null && information.canBuy == 0) {
                    ToastUtil.show(this, "该内容含下架商品，暂不支持购买");
                    break;
                }
                // Logged-out users are sent to WeChat login; the LoginEvent subscriber then
                // reloads the page.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    break;
                }
                //buy
                if (lessonInfo != null) {
                    CheckoutNewActivity.launch(getActivity(), lessonInfo);
                    EventReporter.getInstance(this).savePurchaseEvent("CombPackageActivity", productId, "6", lastPageInfo);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks update views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Retry from the base class's error or empty view reruns the detail load.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returning to this activity are forwarded to the share delegate so share flows
        // started from the dialog can complete.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }
}
