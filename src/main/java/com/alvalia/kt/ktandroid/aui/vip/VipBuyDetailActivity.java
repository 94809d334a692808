/*
 * Shows a membership purchase screen for two membership kinds, keyed by the ids 4 and 1, each
 * shown as one page of a pager and backed by server data cached in beanMap. Start-up, login and
 * purchase events go through requestVipBuyDetail, whose last reply rebuilds the pager through
 * setupBuyPager. switchVipType then sets currentPosition and fills the rights list, advertisement
 * and price list for that kind. Page swipes also call switchVipType, and price taps, the rights
 * link and the ad click all read beanMap at currentPosition. A price tap is routed by the
 * product's skipBasis either to a dialog or to VipPayHelper.startPurchase, and onResume starts an
 * order check when the helper's renewSigned flag is set.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.model.ShenceActivityInfo;
import com.alvalia.ds.sdtrace.model.ShenceUtmInfo;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.vip.purchaseHistoryPak.act.PurchaseHistory;
import com.alvalia.kt.ktandroid.aui.vip.vipscore.ZoomOutPageTransformer;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent;
import com.alvalia.kt.ktandroid.eventbean.WxAutoBuyEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.ProductInfosBean;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailBean;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailResult;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailTask;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class VipBuyDetailActivity extends BaseActivity {

    public static final int VIP_TYPE_LISTEN = 0; // 听书会员
    public static final int VIP_TYPE_BIG = 1; // 大会员

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_backgroud)
    ImageView ivBackgroud;

    @BindView(R.id.vp_buy)
    ViewPager vpBuy;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.ll_lb_vip_ag)
    LinearLayout llLbVipAg;
    @BindView(R.id.ll_big_vip_ag)
    LinearLayout llBigVipAg;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_lb_buy_ag)
    TextView tvLbBuyAg;

    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    @BindView(R.id.iv_right_flag)
    ImageView ivRightFlag;
    @BindView(R.id.tv_right_tips)
    TextView tvRightTips;
    @BindView(R.id.rl_give_friend)
    RelativeLayout rlGiveFriend;
    @BindView(R.id.ll_right_tips)
    LinearLayout llRightTips;
    @BindView(R.id.rv_vip_right)
    RecyclerView rvVipRight;

    @BindView(R.id.rv_vip_prodect)
    RecyclerView rvVipProdect;

    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;

    @BindView(R.id.iv_advertisement)
    ImageView ivAdvertisement;

    // 当前选择时大会员
    private int bigVipPosition = 4;

    // 当前选择是听书会员
    private int listenVipPosition = 1;

    // 当前类型
    private int currentPosition = bigVipPosition;

    private VipRightAdapter rightAdapter;
    private VipPayHelper purchaseHelper;
    private VipBuyTypeSelectAdapter typeAdapter;
    private VipBuyDetailPriceSelectAdapter priceAdapter;
    private String lessonId;

    /**
     * Holds VIP_TYPE_LISTEN or VIP_TYPE_BIG, not a kind id. It starts from the intent, follows
     * page swipes, picks the tracking label, and decides which kind loadData requests last.
     */
    private int vipType;

    /**
     * Keyed by kind id (4 or 1) and filled by requestVipBuyDetail. The pager adapter,
     * switchVipType and every click handler read from it.
     */
    private Map<Integer, VipBuyDetailBean> beanMap = new HashMap<>();
    @Override
    protected int getContentView() {
        return R.layout.activity_vip_buy_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar transparent on Lollipop and later, or translucent on KitKat, and
        // keeps the screen on while this activity is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.applyStatusBarStyle(this);
        }

        // May be null when the caller gave no lesson id; it is passed unchanged to every
        // startPurchase call.
        lessonId = getIntent().getStringExtra("Lesson_ID");

        // Views must be bound before initViews, which configures them.
        ButterKnife.bind(this);

        initViews();

        loadData();
    }

    private void initViews() {

        // Created here and released in onDestroy; onResume reads its renewSigned flag and
        // pollCount.
        purchaseHelper = new VipPayHelper(this);

        // The two-argument launch puts no VIP_TYPE, so that path defaults to the listen kind.
        vipType = getIntent().getIntExtra("VIP_TYPE", VIP_TYPE_LISTEN);

        // 设置会员权益列表view
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVipRight.setLayoutManager(manager);
        rightAdapter = new VipRightAdapter(this);
        rvVipRight.setAdapter(rightAdapter);

        // 底部协议
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);
        tvLbBuyAg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLbBuyAg.getPaint().setAntiAlias(true);

        // 价格列表
        rvVipProdect.setLayoutManager(new LinearLayoutManager(this));
        priceAdapter = new VipBuyDetailPriceSelectAdapter(this);
        rvVipProdect.setAdapter(priceAdapter);

        // With clipChildren off, pages scaled by the zoom transformer may draw outside the pager's
        // bounds.
        vpBuy.setPageTransformer(true, new ZoomOutPageTransformer());
        vpBuy.setClipChildren(false);

        ImageLoaderUtils.loadDrawableResource(VipBuyDetailActivity.this, loadingIv, R.drawable.loading_icon);

        rlGiveFriend.setVisibility(View.GONE);

        // The index passed in is a row of the current kind's product list, which onPurchaseClick
        // looks up directly.
        priceAdapter.setOnPriceSelectListener(new VipBuyDetailPriceSelectAdapter.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(int position) {
                onPurchaseClick(position);
            }
        });
        // Returning true consumes every touch, so nothing under the loading overlay reacts while
        // it is visible, for example during the order check started in onResume.
        rlLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        vpBuy.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager index 0 is the kind with id 4 and index 1 the kind with id 1, the same
                // mapping setupBuyPager uses. vipType is updated with it, so tracking and any
                // later reload match the page on screen.
                switchVipType(position == 0 ? bigVipPosition : listenVipPosition);
                vipType = position == 0 ? VIP_TYPE_BIG : VIP_TYPE_LISTEN;
                trackPageView();
                SensorsEventTracker.trackVipBuyOperateClick("滑动");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tracks the first view; nothing is sent while lastPageInfo is null.
        trackPageView();
    }


    /**
     * 点击购买
     */
    private void onPurchaseClick(int position) {
        // Without login the tap only opens WeChat login; LoginNotification reloads the data once
        // login succeeds.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(this, false);
            return;
        }

        // Reads the product from the bean cached for the kind currently on screen.
        ProductInfosBean bean = beanMap.get(currentPosition).getProductInfos().get(position);

        if (VipBuyDetailBean.auto_signed.equals(bean.getSkipBasis())) {
            // 显示续费管理弹窗
            RenewManagerDialog.newInstance(beanMap.get(currentPosition).getTheVipInfoBean(), bean.getShowManagementText()).show(getSupportFragmentManager());
        } else if (VipBuyDetailBean.auto_signless.equals(bean.getSkipBasis())) {
            // 非年费会员直接走连续包月支付，年费会员先弹框确认
            boolean skipAutoPay = beanMap.get(currentPosition).getTheVipInfoBean() == null
                    || !beanMap.get(currentPosition).getTheVipInfoBean().isYearVip(); // 不是年费会员
            // True when there is no membership info or the member is not a yearly one. Such users
            // start the renewing purchase at once (second argument true), while yearly members
            // first see a confirm dialog.
            if (skipAutoPay) {
                purchaseHelper.startPurchase(this, true, beanMap.get(currentPosition), currentPosition, lessonId, position, 1); // 使用连续包月支付
            } else {
                VipAutoBuyTipsDialog dialog = new VipAutoBuyTipsDialog();
                // The dialog's result is handled with the same product index as the original tap.
                dialog.setListener(result -> {
                    onAutoBuyDialogResult(position, result);
                });
                dialog.show(getSupportFragmentManager());

                SensorsEventTracker.trackVipBuyClick(bean.getButtonText(),"听书会员","4","开通会员页面");
            }
        } else if (VipBuyDetailBean.auto_signed_unpay.equals(bean.getSkipBasis())) {
            // The already-subscribed case only informs the user and starts no purchase.
            new ConfirmDialog(this).showCancelAndConfirm(true, "您已开通连续包月服务", "您的账号存在连续包月服务的订阅关系，不可以重复开通，可以先取消当前服务的订阅关系，再尝试开通", null, "我知道了", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SensorsEventTracker.trackVipBuyClick("我知道了","听书会员","4","连续包月弹窗");
                }
            });

            SensorsEventTracker.trackVipBuyClick(bean.getButtonText(),"听书会员","4","开通会员页面");
        } else if (VipBuyDetailBean.autoless_vip.equals(bean.getSkipBasis()) ||
                VipBuyDetailBean.autoless_vipless.equals(bean.getSkipBasis())) {
            // Non-renewing products start a purchase with the renewing flag false.
            purchaseHelper.startPurchase(this, false, beanMap.get(currentPosition), currentPosition, lessonId, position, 1);

        }

        // Reached by every branch after login, including the ones that only show a dialog. It
        // records the product id and button text as a JSON object.
        Map<String, String> map = new HashMap<>();
        map.put("productId", String.valueOf(bean.getId()));
        map.put("product_type_name", bean.getButtonText());
        EventReporter.getInstance(this).saveCommonClickEvent("VipBuyDetailActivity", "kyhyservice_splbblock_click", "1", GsonUtils.getGson().toJson(map));


    }

    private void onAutoBuyDialogResult(int position, int result) {
        // A result of 1 confirms and starts the renewing purchase; any other value only records
        // the cancel.
        if (result == 1) {
            purchaseHelper.startPurchase(this, true, beanMap.get(currentPosition), currentPosition, lessonId, position, 1);
            SensorsEventTracker.trackVipBuyClick("立即开通","听书会员","4","连续包月弹窗");
        } else {
            SensorsEventTracker.trackVipBuyClick("取消","听书会员","4","连续包月弹窗");
        }
    }

    private void trackPageView() {
        if (null == lastPageInfo)
            return;
        // The label depends on vipType. A status of 0 is sent as an empty string and any other
        // status as its digits, so 2 becomes "2".
        if (vipType == VIP_TYPE_LISTEN) {
            SensorsEventTracker.trackVipBuyView(lastPageInfo.totalPageId, "听书会员",
                    UserInfoUtil.getAudioVipStatus() == 0 ? "" : "" + UserInfoUtil.getAudioVipStatus());
        } else {
            SensorsEventTracker.trackVipBuyView(lastPageInfo.totalPageId, "大会员",
                    UserInfoUtil.getAudioVipStatus() == 0 ? "" : "" + UserInfoUtil.getAudioVipStatus());
        }
    }

    @Override
    public void reloadData() {
        // A retry from the base activity reruns the full two-request load.
        super.reloadData();
        loadData();
    }

    private void loadData() {
        // Requests the other kind first, so the chained second request ends on the launch kind.
        int position = vipType == VIP_TYPE_LISTEN ? bigVipPosition : listenVipPosition;
        requestVipBuyDetail(position, true, true);
    }


    /**
     * Loads one membership kind, then, when requestAll is true, chains a second request for the
     * other kind with requestAll false. Only that second reply builds the pager, so setupBuyPager
     * always gets the position of the last request. For example, loadData for the listen type asks
     * for 4, then 1, and ends with setupBuyPager(1).
     */
    private void requestVipBuyDetail(int position, boolean requestAll, boolean clearCahce) {
        // The kind id is sent as text, for example "4".
        new VipBuyDetailTask(this, "" + position, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object result, Exception exception) {
                handleResult(taskListener, (VipBuyDetailResult) result, exception);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                vHelper.showLoading();
            }

            public void handleResult(TaskListener<VipBuyDetailResult> taskListener, VipBuyDetailResult result, Exception exception) {
                // Loading is hidden on both success and failure.
                vHelper.hideLoading();
                if (result != null && result.isSuccess()) {
                    vHelper.showContent();

                    // For a non-member, the listen kind's reply is discarded and its entry
                    // removed. beanMap then holds only kind 4, so the pager shows one page and
                    // setupBuyPager falls back to kind 4.
                    if (position != listenVipPosition || UserInfoUtil.isVip()) {
                        beanMap.put(position, result.transResult2Bean());
                    } else {
                        // 非会员不保留听书会员数据
                        beanMap.remove(listenVipPosition);
                    }

                    // Only the first request of a chained pair continues. A failed reply stops the
                    // chain at showError and leaves the pager as it was.
                    if (requestAll) {
                        // 向服务器请求第二条数据
                        int nextPosotion = position == bigVipPosition ?
                                listenVipPosition : bigVipPosition;
                        requestVipBuyDetail(nextPosotion, false, false);
                    } else {
                        // A single request, or the second of a pair, rebuilds the pager on the
                        // kind it just loaded.
                        setupBuyPager(position);
                    }
                } else {
                    vHelper.showError();
                }

            }
        }, VipBuyDetailResult.class).execute();
    }

    private void setupBuyPager(int position) {
        // A new adapter is built on each rebuild, so the page count follows whichever entries
        // beanMap holds now.
        typeAdapter = new VipBuyTypeSelectAdapter(this);
        typeAdapter.setVipDetails(beanMap);
        vpBuy.setAdapter(typeAdapter);
        // 设置当前会员等级
        if (!UserInfoUtil.isVip() || typeAdapter.getCount() < 2) {
            // 非会员或只有一页时默认选第一页
            position = bigVipPosition;
        }

        // Maps the kind id to a pager index: 4 to page 0 and anything else to page 1.
        if (position == bigVipPosition) {
            vpBuy.setCurrentItem(0);
        } else {
            vpBuy.setCurrentItem(1);
        }

        // Called directly instead of relying on the page listener, so the panels are filled even
        // when setCurrentItem reports no page change, such as staying on page 0.
        switchVipType(position);
    }


    private void switchVipType(int position) {
        // Later reads in onPurchaseClick, onViewClicked and refreshData use this value as the
        // beanMap key.
        currentPosition = position;
        tvRightTitle.setText("尊享特权");
        rlGiveFriend.setVisibility(View.GONE);
        // Kind 4 gets #122E7D text, the default background and the llLbVipAg row; any other id
        // gets #B55144 text, the red background and the llBigVipAg row.
        if (position == bigVipPosition) {
            llLbVipAg.setVisibility(View.VISIBLE);
            llBigVipAg.setVisibility(View.GONE);
            ivBack.setImageResource(R.drawable.ic_vip_listen_back);
            tvTitle.setTextColor(Color.parseColor("#122E7D"));
            tvDetail.setTextColor(Color.parseColor("#122E7D"));
            ivBackgroud.setBackgroundResource(R.drawable.ic_vip_buy_detail_backgroud);
        } else {
            llLbVipAg.setVisibility(View.GONE);
            llBigVipAg.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(Color.parseColor("#B55144"));
            tvDetail.setTextColor(Color.parseColor("#B55144"));
            ivBack.setImageResource(R.drawable.ic_vip_big_back);
            ivBackgroud.setBackgroundResource(R.drawable.ic_vip_buy_detail_red_backgroud);
        }

        // 设置会员列表
        if (beanMap.get(position) != null && beanMap.get(position).getVipRights() != null) {
            // The rights list and count update only when the bean and its rights exist; otherwise
            // the previous list stays. Eight rights, for example, show as "8项".
            rightAdapter.setData(beanMap.get(position).getVipRights().getVipRights(), currentPosition);
            rightAdapter.notifyDataSetChanged();

            tvRightTips.setText(beanMap.get(position).getVipRights().getVipRights().size() + "项");
        }


        // The ad view is hidden when the bean has no ad, and shown and loaded otherwise.
        if (beanMap.get(position).getAd() == null) {
            ivAdvertisement.setVisibility(View.GONE);
        } else {
            ivAdvertisement.setVisibility(View.VISIBLE);
            loadAdImage(this, beanMap.get(position).getAd().imgUrl, ivAdvertisement);
        }

        // 价格列表
        priceAdapter.updateData(beanMap.get(position), position);
        priceAdapter.notifyDataSetChanged();
    }
    private void loadAdImage(Context context, String imageUrl, ImageView imageView) {
        ImageLoaderUtils.downloadBitmap(this, imageUrl, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // View changes are posted to the main thread and skipped once the activity is
                // finishing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                // Scales the height to the screen width minus 32dp, keeping the
                                // bitmap's aspect ratio with integer division. For a 1080px screen
                                // at density 3, width 984 and bitmap 750x300 gives 984*300/750 =
                                // 393.
                                lp.height =
                                        (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32.0F)) *
                                                bitmap.getHeight() / bitmap.getWidth();
                                imageView.setLayoutParams(lp);
                                // Any exception thrown here is caught, and the view keeps its
                                // previous size and image.
                                Glide.with(context).load(bitmap).into(imageView);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }
    @OnClick({R.id.tv_agreement, R.id.tv_auto_buy_agreement, R.id.tv_detail, R.id.tv_lb_buy_ag, R.id.ll_right_tips,
            R.id.iv_back, R.id.iv_advertisement, R.id.rl_give_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 点击了会员协议
            case R.id.tv_agreement:
                WebViewActivity.launch(getActivity(), ApiPaths.VIP_AGREEMENT_URL, "会员服务协议");
                break;
            case R.id.tv_auto_buy_agreement:
                WebViewActivity.launch(this, ApiPaths.AUTO_RENEW_AGREEMENT_URL ,"连续包月服务协议");
                break;
            // 点击了试听的会员协议
            case R.id.tv_lb_buy_ag:
                WebViewActivity.launch(this, ApiPaths.LISTEN_VIP_AGREEMENT_URL, "听书会员服务协议");
                break;
            // 点击返回
            case R.id.iv_back:
                finish();
                break;
            // 点击了明细
            case R.id.tv_detail:
                // Purchase history opens only for a logged-in user; otherwise WeChat login starts.
                if (UserInfoUtil.isLoggedIn()) {
                    PurchaseHistory.launch(getActivity());
                    SensorsEventTracker.trackVipBuyOperateClick("明细");
                } else {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
                break;
            // 点击了更多权益
            case R.id.ll_right_tips:
                if (UserInfoUtil.isLoggedIn()) {
                    // Builds, for kind 4 with membership status 1, H5_BASE_URL +
                    // "/vip_rights/2?status=1&pageTo=1". Any other kind uses "/vip_rights/1".
                    StringBuilder url = new StringBuilder(ApiPaths.H5_BASE_URL);

                    VipBuyDetailBean bean = beanMap.get(currentPosition);
                    if (currentPosition == bigVipPosition) {
                        url.append("/vip_rights/2");
                    } else {
                        url.append("/vip_rights/1");
                    }

                    // status=1 only when the cached bean's membership info has status 1. Every
                    // other case, including no cached bean, sends status=2.
                    if (bean != null && bean.getTheVipInfoBean() != null && bean.getTheVipInfoBean().getStatus() == 1) {
                        url.append("?status=1");
                    } else {
                        url.append("?status=2");
                    }
                    url.append("&pageTo=1");
                    ShareWebviewActivity.launch(this, url.toString());

                    SensorsEventTracker.trackVipBuyOperateClick("查看全部权益");

                    EventReporter.getInstance(this).saveCommonClickEvent("VipBuyDetailActivity", "ll_right_tips", "1", "");
                } else {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
                break;
            case R.id.iv_advertisement:
                // Jumps using the skip type and target of the ad cached for the kind on screen.
                if (beanMap.get(currentPosition) != null) {
                    HomeJumpUtils.jump(getActivity(), beanMap.get(currentPosition).getAd().skipType,
                            beanMap.get(currentPosition).getAd().skipTarget);
                }
                break;
        }
    }


    public static void launch(Context context, String lessonId) {
        Intent intent = new Intent(context, VipBuyDetailActivity.class);

        // Starting from an Application context needs a new task, since there is no calling
        // activity's task to join.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("Lesson_ID", lessonId);
        context.startActivity(intent);
    }

    /**
     * type is expected to be VIP_TYPE_LISTEN or VIP_TYPE_BIG and is read in initViews.
     */
    public static void launch(Context context, String lessonId, int type) {
        Intent intent = new Intent(context, VipBuyDetailActivity.class);

        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("VIP_TYPE", type);
        intent.putExtra("Lesson_ID", lessonId);
        context.startActivity(intent);
    }

    @Subscribe
    public void LoginNotification(LoginEvent loginEvent) {
        // On a login code of 0, requests the other kind first so the chained load ends on
        // currentPosition. setupBuyPager still forces kind 4 for a non-member.
        if (loginEvent.code == 0) {
            int position = currentPosition == bigVipPosition ?
                    listenVipPosition : bigVipPosition;
            requestVipBuyDetail(position, true, true);
        }
    }

    @Subscribe
    public void dataRefresh(BuyListenBookMemberSuccessEvent successEvent) {
        // Status 0 leaves the screen through onSafeBack; any other status reloads the kind on
        // screen.
        if (successEvent.getStatus() == 0) {
            onSafeBack();
        } else {
            refreshData();
        }
    }

    @Subscribe
    public void buyFailRefresh(RefreshMemberEvent failEvent) {
        refreshData();
    }

    public void refreshData() {
        // Sends a single request with no chain, so the reply rebuilds the pager on currentPosition
        // and keeps the other kind's cached bean.
        requestVipBuyDetail(currentPosition, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so the order check runs once per signing. The poll counter
        // restarts from zero, and the loading overlay blocks touches during the check.
        if (purchaseHelper.renewSigned) {
            purchaseHelper.renewSigned = false;
            purchaseHelper.pollCount = 0;
            rlLoading.setVisibility(View.VISIBLE);
            // 开始处理订单
            purchaseHelper.queryOrder();

            // Payment tracking uses attribution objects saved in preferences. The activity info is
            // removed afterwards so it is not reported again.
            ShenceUtmInfo shenceUtmInfo = (ShenceUtmInfo) PrefUtils.getObject("shence_utm_info", ShenceUtmInfo.class);
            ShenceActivityInfo shenceActivityInfo = (ShenceActivityInfo) PrefUtils.getObject("shence_activity_info", ShenceActivityInfo.class);
            if (purchaseHelper != null && purchaseHelper.lessonInfo != null) {
                SensorsEventTracker.trackPaySuccess("", "",
                        "听书会员", purchaseHelper.lessonInfo.price, shenceUtmInfo, "4", shenceActivityInfo);
            }
            PrefUtils.removeValue("shence_activity_info");
        }
    }

    @Subscribe
    public void wxAutoBuyStatus(WxAutoBuyEvent wxAutoBuyEvent) {
        int resultCode = wxAutoBuyEvent.wxResultCode;
        // 微信连续包月支付状态回调
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll messages so none run after the activity is destroyed.
        purchaseHelper.pollHandler.removeCallbacksAndMessages(null);
        purchaseHelper = null;
    }

}
