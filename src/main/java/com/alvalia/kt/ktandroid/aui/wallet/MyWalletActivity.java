/*
 * Shows a wallet in one of two modes, chosen by a boolean launch extra: the ordinary wallet with
 * its balance, minimum-withdrawal hint and explanation, or the distribution wallet with commission
 * and withdrawable balances. loadData fetches the first page of account details on every onResume,
 * reloadData and WalletWithdrawalsEvent. bindData then replaces the row list, formats the amounts
 * and switches the withdraw button between its enabled and disabled styles. When the outer scroll
 * view reaches its bottom, loadMore asks for the next page keyed by the last row's sort value, and
 * appendData adds it; hasMore and loadingMore gate those requests.
 */
package com.alvalia.kt.ktandroid.aui.wallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneTipsDialog;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.WalletWithdrawalsEvent;
import com.alvalia.kt.ktandroid.helper.ImageFitScreen;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.mywallet.GetWalletDetailTask;
import com.alvalia.kt.ktandroid.task.mywallet.WalletModel;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.util.util.BitmapBlurUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends BaseActivity {

    /**
     * Footer indicator shown while a page request runs; every helper that touches it returns early
     * when it is null.
     */
    private CommentLoadMoreView loadMoreView;
    /**
     * Renders detailList; bindData passes it the list with setList, and appendData refreshes it
     * with notifyDataSetChanged after adding rows.
     */
    private WalletDetailAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows of every page loaded since the last first-page fetch. bindData clears and refills it,
     * appendData adds to it, and the last row's sort value is the cursor for the next page.
     */
    private List<WalletModel.DataBean.InformationBean.AcountDetailListBean> detailList;
    private ObservableScrollView scrollView;
    private FrameLayout walletLayout;
    private RelativeLayout distributionLayout;
    private TextView myMoneyText;
    private TextView realMoneyText;
    private TextView getMoneyCountText;
    private LinearLayout titleLayout;
    private ImageView titleBg;
    private LinearLayout detailLayout;
    private TextView bottomMinText;
    private TextMedium earningsBalanceText;
    private TextMedium canWithdrawBalanceText;
    private TextView distributionRealMoneyText;
    private TextView distributionGetMoneyCountText;
    private ImageView distributionBg;
    private LinearLayout explainLayout;

    public static void launch(Context context) {
        launch(context, false);
    }

    /**
     * An Application context has no task of its own, so NEW_TASK is required to start an activity
     * from it. The boolean is read back in onCreate under the same key.
     */
    public static void launch(Context context, boolean isDistribution) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("distribution_type", isDistribution);
        context.startActivity(intent);
    }

    /**
     * When true, reaching the bottom hides the footer instead of requesting a page. loadData sets
     * it from the mode, and appendData sets it true once a page comes back empty or missing.
     */
    private boolean hasMore = false;
    /**
     * Rows asked for in each request, sent to the task as a string.
     */
    private int pageSize = 10;
    /**
     * Stops duplicate page requests while one is in flight. appendData and loadData reset it, as
     * does loadMore when it exits early or its request returns no data.
     */
    private boolean loadingMore = false;

    private boolean isDistribution = false;

    @Override
    protected CharSequence getTitleText() {
        if (isDistribution) {
            return "钱包";
        }
        return "我的钱包";
    }

    /**
     * Attached to the withdraw button only by enableWithdraw. A user without a bound mobile number
     * gets the bind dialog first. In distribution mode, a non-empty server message from the last
     * bindData is shown instead of opening the withdrawal screen; otherwise that screen opens in
     * the same mode.
     */
    private View.OnClickListener withdrawClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!UserInfoUtil.isMobileBound()) {
                new BindPhoneTipsDialog().show(getSupportFragmentManager());

            } else {

                if (isDistribution&&!TextUtils.isEmpty(userStatusToast)){
                    ToastUtil.show(MyWalletActivity.this,userStatusToast);
                }else {
                    AlipayWithdrawalsActivity.launch(MyWalletActivity.this, isDistribution);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the mode is already known to any setup the base class runs
        // there.
        isDistribution = getIntent().getBooleanExtra("distribution_type", false);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadData();
    }

    /**
     * Refreshes on every return to the screen, including after the withdrawal screens close, so
     * the balance and the first page are rebuilt from the server each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * The load-more, scroll and list views are set up before the other views are looked up. The
     * two mode layouts are then toggled so only the one for isDistribution shows.
     */
    private void initViews() {

        initLoadMoreView();

        initScrollView();

        initRecyclerView();


        walletLayout = findViewById(R.id.fl_my_wallet);
        myMoneyText = findViewById(R.id.tv_my_money);
        realMoneyText = findViewById(R.id.tv_real_money);
        getMoneyCountText = findViewById(R.id.tv_get_money_count);
        titleLayout = findViewById(R.id.ll_title);
        titleBg = findViewById(R.id.iv_title_bg);
        detailLayout = findViewById(R.id.ll_detail);
        bottomMinText = findViewById(R.id.tv_bottom_min);
        // Stays hidden until bindData receives at least one detail row.
        detailLayout.setVisibility(View.GONE);

        distributionLayout = findViewById(R.id.rl_wallet_distribution);
        earningsBalanceText = findViewById(R.id.tv_earnings_balance_value);
        canWithdrawBalanceText = findViewById(R.id.tv_can_withdraw_balance_value);
        distributionRealMoneyText = findViewById(R.id.tv_wallet_real_money);
        distributionGetMoneyCountText = findViewById(R.id.tv_wallet_get_money_count);
        distributionBg = findViewById(R.id.iv_wallet_distribution_bg);

        explainLayout = findViewById(R.id.ll_explain);

        incomeExplainIcon=findViewById(R.id.iv_income_explain);

        if (isDistribution) {

            distributionLayout.setVisibility(View.VISIBLE);
            walletLayout.setVisibility(View.GONE);
            explainLayout.setVisibility(View.GONE);

        } else {

            distributionLayout.setVisibility(View.GONE);
            walletLayout.setVisibility(View.VISIBLE);
            explainLayout.setVisibility(View.VISIBLE);
        }

        setupBackground();
        // The withdraw button starts disabled until bindData compares the balance with the
        // minimum.
        disableWithdraw();

        incomeExplainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWebviewActivity.launch(MyWalletActivity.this, ApiPaths.WEB_HOST + "/webview/distribution_agreement");
            }
        });
    }

    /**
     * Scales the same background bitmap to the screen width into whichever header image the
     * current mode shows. Each mode passes a different dp value, converted to pixels.
     */
    private void setupBackground() {

        Bitmap bitmap = BitmapBlurUtil.getBitmap(R.drawable.img_qianbaobeijing);

        if (isDistribution) {
            ImageFitScreen.fitToScreenWidth(bitmap, distributionBg,
                    DensityUtil2.dp2px(4.0F));
        } else {

            ImageFitScreen.fitToScreenWidth(bitmap, titleBg,
                    DensityUtil2.dp2px(10.0F));
        }

    }

    private void initScrollView() {

        scrollView = findViewById(R.id.main_scroll_view);
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onBottomReached() {

                // hasMore being true means no further page is to be fetched, so only the footer is
                // hidden.
                if (hasMore) {

                    hideLoadMore();

                } else {

                    // loadingMore is set before the request starts, so repeated bottom callbacks
                    // while it runs send nothing more.
                    if (!loadingMore) {

                        showLoadMore();

                        loadingMore = true;
                        loadMore();
                    }
                }
            }

            @Override
            public void onTopReached() {
            }
        });
    }

    /**
     * Server message from the last bindData; when it is non-empty in distribution mode, it blocks
     * the withdrawal screen and is shown as a toast.
     */
    private String userStatusToast;

    /**
     * Restarts the list from its first page: the paging flags are reset, and the request carries
     * an empty cursor with pageSize for the endpoint that matches the mode.
     */
    private void loadData() {

        // the distribution wallet shows a single page, so paging starts switched off there
        hasMore = isDistribution;
        loadingMore = false;

        String type = null;
        if (isDistribution){
            type = ApiPaths.DISTRIBUTION_WALLET_DETAIL;
        } else {
            type = ApiPaths.WALLET_DETAIL;
        }

        new GetWalletDetailTask(this, new TaskListener<WalletModel>() {
            @Override
            public void onTaskStart(TaskListener<WalletModel> taskListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<WalletModel> taskListener, WalletModel walletModel, Exception e) {
                vHelper.hideLoading();

                // A failed or incomplete response only hides the loading indicator; the exception
                // is not used, and the screen keeps what it showed before.
                if (walletModel != null && walletModel.getData() != null && walletModel.getData().getInformation() != null) {

                    vHelper.showContent();
                    bindData(walletModel);
                }
            }

            @Override
            public void onCancel() {

            }
        }, WalletModel.class, "", pageSize + "", type, isDistribution).execute();
    }

    /**
     * Requests the page after the last loaded row, with the same size and endpoint choice as
     * loadData, and hands a complete response to appendData.
     */
    private void loadMore() {

        // With nothing loaded, there is no row to take a cursor from.
        if (detailList == null || detailList.size() == 0) {
            stopLoadMore();
            return;
        }

        // The cursor for the next page is the last loaded row's sort value. Without one, no
        // request is made.
        String lastSortValue = detailList.get(detailList.size() - 1).getLastSortValue();
        if (lastSortValue == null) {
            stopLoadMore();
            return;
        }

        String type = null;

        if (isDistribution){
            type = ApiPaths.DISTRIBUTION_WALLET_DETAIL;
        } else {
            type = ApiPaths.WALLET_DETAIL;
        }

        new GetWalletDetailTask(this, new TaskListener<WalletModel>() {
            @Override
            public void onTaskStart(TaskListener<WalletModel> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<WalletModel> taskListener, WalletModel model, Exception e) {

                // A failure leaves hasMore false, so the next bottom reach asks for the same page
                // again.
                if (model == null || model.getData() == null || model.getData().getInformation() == null) {
                    stopLoadMore();
                    return;
                }

                appendData(model);
            }

            @Override
            public void onCancel() {

            }
        }, WalletModel.class, lastSortValue, pageSize + "", type, isDistribution).execute();
    }

    /**
     * Replaces the list with the first page and refreshes the balance texts and the withdraw
     * button for the current mode.
     */
    private void bindData(WalletModel model) {

        if (detailLayout == null) return;

        // Cleared on each first-page load so a refresh neither keeps rows from later pages nor
        // duplicates them.
        if (detailList == null) {
            detailList = new ArrayList<>();
        } else if (detailList.size() > 0) {
            detailList.clear();
        }

        WalletModel.DataBean.InformationBean information = model.getData().getInformation();
        if (information.getAcountDetailList() != null && information.getAcountDetailList().size() > 0) {
            List<WalletModel.DataBean.InformationBean.AcountDetailListBean> acountDetailList = information.getAcountDetailList();
            if (acountDetailList != null && acountDetailList.size() > 0) {
                detailList.addAll(acountDetailList);

                adapter.setList(detailList);
            }

            detailLayout.setVisibility(View.VISIBLE);

        } else {
            detailLayout.setVisibility(View.GONE);
        }

        userStatusToast = information.getUserStatusToast();
        double userBalance = information.getUserBalance();
        double minWithdrawAmount = information.getMinWithdrawAmount();
        double commissionBalance = information.getCommissionBalance();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormat decimalFormat1=new DecimalFormat("0.00");
        String decimalFormatStr = "0.00";
        // Amounts arrive scaled by 100 and are shown with two decimals: a userBalance of 12345
        // becomes "123.45", and 5 becomes "0.05".
        String userBalanceStr = String.valueOf(decimalFormat.format(userBalance / 100));
        String commissionBalanceStr = String.valueOf(decimalFormat1.format(commissionBalance / 100));
        // A minimum of zero or below keeps the hint at "0.00".
        if (minWithdrawAmount > 0) {
            decimalFormatStr = String.valueOf(decimalFormat.format(minWithdrawAmount / 100));
        }

        if (isDistribution){

            earningsBalanceText.setText(commissionBalanceStr);
            canWithdrawBalanceText.setText(userBalanceStr);

        } else {
            myMoneyText.setText(userBalanceStr);
            // With a minWithdrawAmount of 10000, this reads "满100.00元可以提现".
            getMoneyCountText.setText("满" + decimalFormatStr + "元可以提现");
            bottomMinText.setText(information.getWithdrawDesc());

        }

        // Compared on the raw values before division, and equal counts as enough: a balance of
        // 10000 against a minimum of 10000 enables withdrawal, while 9999 does not.
        if (userBalance >= minWithdrawAmount) {
            enableWithdraw();
        } else {
            disableWithdraw();
        }
    }

    /**
     * Adds a later page to detailList and ends the running load.
     */
    private void appendData(WalletModel model) {
        if (model == null || model.getData() == null || model.getData().getInformation() == null) {
            return;
        }

        WalletModel.DataBean.InformationBean information = model.getData().getInformation();
        if (information == null) return;
        List<WalletModel.DataBean.InformationBean.AcountDetailListBean> acountDetailList = information.getAcountDetailList();

        // detailList is non-null here because loadMore only sends a request when it already holds
        // rows.
        if (acountDetailList != null) {
            detailList.addAll(acountDetailList);
        }
        // An empty or missing page marks the end of the list.
        hasMore = acountDetailList == null || acountDetailList.size() == 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Clears loadingMore and hides the footer, whether or not more pages remain.
        stopLoadMore();
        if (hasMore) {
            hideLoadMore();
        }
    }

    /**
     * Nested scrolling is off so the list scrolls as part of the outer ObservableScrollView, whose
     * bottom callback drives paging.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_wallet_billing_detail);
        adapter = new WalletDetailAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Gives the mode's withdraw button its enabled background and withdrawClickListener. A
     * ColorStateList uses the first state set that matches, so pressed is listed ahead of enabled
     * to win over it. The disabled state reuses the pressed color.
     */
    private void enableWithdraw() {

        TextView button;
        if (isDistribution){
            button = distributionRealMoneyText;
        }
        else {
            button = realMoneyText;
        }
        button.setText("立即提现");
        button.setBackgroundResource(R.drawable.selector_my_wallet_btn_enable);
        button.setOnClickListener(withdrawClickListener);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.color_my_wallet_btn_enable_pressed),
                getResources().getColor(R.color.color_my_wallet_btn_enable),
                getResources().getColor(R.color.color_my_wallet_btn_enable_pressed)
        };
        button.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Gives the mode's withdraw button the disabled background and a click that only shows a
     * toast, so no withdrawal screen opens. All three states share one color, so their order has
     * no effect.
     */
    private void disableWithdraw() {
        TextView button;
        if (isDistribution){
            button = distributionRealMoneyText;
        }
        else {
            button = realMoneyText;
        }
        button.setText("立即提现");
        button.setBackgroundResource(R.drawable.bg_my_wallet_disable);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("余额不足，暂不可提现");
            }
        });

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.color_my_wallet_btn_disable),
                getResources().getColor(R.color.color_my_wallet_btn_disable),
                getResources().getColor(R.color.color_my_wallet_btn_disable)
        };
        button.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Binds one detail row: remark, creation time and amount text. A dealType of 1 gets the darker
     * amount color and every other value the lighter one. Status 0 and 2 each show their own
     * label, while any other status hides it.
     */
    class WalletDetailAdapter extends BaseQuickAdapter<WalletModel.DataBean.InformationBean.AcountDetailListBean, BaseViewHolder> {

        WalletDetailAdapter() {
            super(R.layout.item_for_my_wallet_billing_detail);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletModel.DataBean.InformationBean.AcountDetailListBean item) {
            helper.setText(R.id.tv_title, item.getRemark());
            helper.setText(R.id.tv_time, item.getCreateTime());
            helper.setText(R.id.tv_money_count, item.getAmountDetail());

            if (item.getDealType() == 1) {

                helper.setTextColor(R.id.tv_money_count,
                        MyWalletActivity.this.getResources().getColor(R.color.color_333333));
            } else {

                helper.setTextColor(R.id.tv_money_count,
                        MyWalletActivity.this.getResources().getColor(R.color.color_999999));
            }

            if (item.getStatus() == 0) {

                helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_status, "提现中");

            } else if (item.getStatus() == 2) {

                helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_status, "提现失败");

            } else {

                // INVISIBLE keeps the label's space so rows stay aligned, which GONE would not.
                helper.getView(R.id.tv_status).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_wallet;
    }

    private void hideLoadMore() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.setVisibility(View.GONE);
    }

    private void initLoadMoreView() {
        loadMoreView = findViewById(R.id.comment_load_more);
        hideLoadMore();
    }

    private void completeLoadMore() {
        if (loadMoreView == null) {
            return;
        }
        hideLoadMore();
        loadMoreView.loadComplete();
    }

    private void showLoadMore() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreView.loading();
    }

    /**
     * Single point where a page request ends: clears loadingMore so the next bottom reach can load
     * again, then finishes and hides the footer.
     */
    private void stopLoadMore() {
        loadingMore = false;
        completeLoadMore();
    }

    private ImageView incomeExplainIcon;

    /**
     * Called for the event posted when the withdrawal status screen's finish button is pressed;
     * refetches the first page.
     */
    @Subscribe
    public void onEvent(WalletWithdrawalsEvent event) {
        loadData();
    }
}
