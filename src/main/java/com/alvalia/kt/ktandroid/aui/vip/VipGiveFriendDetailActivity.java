/*
 * Shows the gift products in a sideways list, lets the user pick one product and a quantity from 1
 * to 999, and sends that choice to checkout. onCreate sets up the window, reads the optional
 * source product id from the intent and calls setupViews. setupViews wires the list adapter and
 * the quantity limiter, then loads the products from the server. A product tap, the minus and plus
 * buttons and a typed quantity all lead to updateCount, which keeps count, the button states and
 * the price label in line with unitPrice. A tap on buy checks the login, then asks the server
 * about the product before checkout opens.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.vip.adapter.VipBuyPriceSelectAdapter;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.TextInputLimiter;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.vip.VipIsGiftResult;
import com.alvalia.kt.ktandroid.task.vip.VipIsGiftTask;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyGiveFriendDetailTask;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyGiveFriendResult;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure.VipProductListBean;
import com.alvalia.kt.ktandroid.widget.ItemDecoration;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.vip.LightView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class VipGiveFriendDetailActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_price_select)
    RecyclerView rlPriceSelect;
    @BindView(R.id.tv_reduce)
    SDTextView tvReduce;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.tv_add)
    SDTextView tvAdd;
    @BindView(R.id.rl_count_num)
    RelativeLayout rlCountNum;
    @BindView(R.id.rl_price_slect)
    RelativeLayout rlPriceSlect;
    @BindView(R.id.sd_purchases)
    TextView sdPurchases;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_light)
    LightView ivLight;
    @BindView(R.id.rl_purchases)
    RelativeLayout rlPurchases;

    //价格选择
    private VipBuyPriceSelectAdapter priceAdapter;
    //价格列表
    private List<VipProductListBean> priceList;
    //需要购买份数
    private int count = 1;
    //单价
    private int unitPrice = 0;
    //总价
    private int totalPrice;

    private boolean giftFlag = false;

    /**
     * Index into priceList of the product the user last tapped. It starts at 0, so the first
     * product is used before any tap, which matches the unit price that setPriceList takes from
     * item 0.
     */
    private int selectedIndex = 0;

    /**
     * Optional product id passed in through launch; goToCheckout forwards it only when it is
     * non-empty.
     */
    private String sourceProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent on API 21 and up, or translucent on API 19 and 20, so
        // the layout can draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setupStatusBar(this);
        }
        // Binding fills the @BindView fields and attaches the click handlers, so it has to come
        // before setupViews, which uses them.
        ButterKnife.bind(this);

        // Null when the caller passed no id; goToCheckout then leaves the field unset.
        sourceProductId = getIntent().getStringExtra("source_product_id");

        setupViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_give_friend_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    /**
     * No standard toolbar or title; the layout's own iv_close button finishes the activity.
     */
    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    private void setupViews() {

        // When a price item is picked, its product's price becomes the unit price, focus moves to
        // the quantity field, and the total is recomputed with the current count. selectedIndex is
        // stored even when the list is not loaded yet, so the purchase click checks the bounds
        // again.
        priceAdapter = new VipBuyPriceSelectAdapter(this, new VipBuyPriceSelectAdapter.PriceSelectListener() {
            @Override
            public void onPriceSelected(int position) {
                if (priceList != null && position < priceList.size()) {
                    unitPrice = priceList.get(position).getPrice();
                    etNum.setFocusable(true);
                    etNum.requestFocus();
                    etNum.setFocusableInTouchMode(true);
                    updateCount(count);
                }
                selectedIndex = position;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlPriceSelect.setLayoutManager(layoutManager);
        rlPriceSelect.setAdapter(priceAdapter);
        rlPriceSelect.addItemDecoration(new ItemDecoration(DensityUtil2.dp2px(0.0F), DensityUtil2.dp2px(4.0F), DensityUtil2.dp2px(0.0F)));

        // count starts at 1, the lower bound, so minus starts disabled; updateCount enables it
        // again once the count rises.
        tvReduce.setEnabled(false);
        // The limiter holds typed quantities to the range 1 to 999 and passes each accepted value
        // to updateCount. The same 999 is the upper bound that updateCount checks for the plus
        // button.
        TextInputLimiter.limitNumberRange(etNum, 1, 999, "", new TextInputLimiter.EditNumCallback() {
            @Override
            public void editNum(int num) {
                updateCount(num);
            }
        });

        // Products load last because setPriceList writes into the adapter and the price label,
        // which must already exist.
        loadGiveFriendDetail();
    }

    /**
     * Every quantity change takes effect here. It stores the count, disables minus at 1 or below
     * and plus at 999 or above, then refreshes the label. For example, num 999 leaves minus
     * enabled and plus disabled.
     */
    private void updateCount(int num) {
        count = num;
        if (num <= 1) {
            tvReduce.setEnabled(false);
        } else {
            tvReduce.setEnabled(true);
        }
        if (num >= 999) {
            tvAdd.setEnabled(false);
        } else {
            tvAdd.setEnabled(true);
        }
        updatePurchaseText();
    }

    private void updatePurchaseText() {
        // A count of -1 shows only the buy label, with no price. Otherwise the total is unitPrice
        // times count, in the product price's units, and it is passed to StringUtils.formatCents.
        // For example, unitPrice 1990 and count 3 give a total of 5970.
        if (count != -1) {
            totalPrice = unitPrice * count;
            sdPurchases.setText("￥" + StringUtils.formatCents(totalPrice) + "  立即购买");
        } else {
            sdPurchases.setText("立即购买");
        }

    }

    /**
     * A null or empty list is ignored, so any earlier list and price stay. Otherwise the first
     * product's price is set before updateCount, so the label shows it, and then the adapter gets
     * the list. selectedIndex is not reset here.
     */
    private void setPriceList(List<VipProductListBean> list) {
        if (list != null && list.size() >= 1) {
            this.priceList = list;

            VipProductListBean bean = priceList.get(0);
            unitPrice = bean.getPrice();
            updateCount(count);

            priceAdapter.setProducts(priceList);
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A plain Application context can only start an activity with FLAG_ACTIVITY_NEW_TASK, so the
     * flag is added in that case only.
     */
    public static void launch(Context from, String productId) {
        Intent intent = new Intent(from, VipGiveFriendDetailActivity.class);
        if (from instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("source_product_id", productId);
        from.startActivity(intent);
    }

    /**
     * Handles clicks for six views, attached through the view binding class.
     */
    @OnClick({R.id.iv_close, R.id.rl_purchases, R.id.tv_reduce, R.id.tv_add, R.id.tv_record, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_purchases:
                // Buying needs a logged-in user; otherwise the login flow starts and nothing is
                // bought. The index check guards against a tap before the product list has loaded.
                if (UserInfoUtil.isLoggedIn()) {
                    if (priceList != null && selectedIndex < priceList.size()) {
                        checkGiftEligibility(true, priceList.get(selectedIndex));
                    }
                } else {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
                break;
            case R.id.tv_reduce:
                // Minus and plus only rewrite the field with a value one lower or one higher and
                // move the cursor to the end; they do not call updateCount themselves.
                if (!TextUtils.isEmpty(etNum.getText().toString())) {
                    etNum.setText((Integer.valueOf(etNum.getText().toString().trim()) - 1) + "");
                    etNum.setSelection(etNum.getText().toString().length());
                }
                break;
            case R.id.tv_add:
                if (!TextUtils.isEmpty(etNum.getText().toString())) {
                    etNum.setText((Integer.valueOf(etNum.getText().toString().trim()) + 1) + "");
                    etNum.setSelection(etNum.getText().toString().length());
                } else {
                    // With an empty field, plus starts from 1.
                    etNum.setText("1");
                    etNum.setSelection(etNum.getText().toString().length());
                }
                break;
            case R.id.tv_record:
                // The gift record list also needs a logged-in user.
                if (UserInfoUtil.isLoggedIn()) {
                    VipGiveFriendListActivity.launch(getActivity());
                } else {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
                break;
            case R.id.tv_agreement:
                WebViewActivity.launch(getActivity(), ApiPaths.VIP_AGREEMENT_URL, "会员服务协议");
                break;
        }
    }

    /**
     * Asks the server about the product before checkout. On success, a true information flag
     * blocks checkout unless count is exactly 1 and shows a toast otherwise; a false flag or
     * missing data goes straight to checkout. On failure the server's message, if there is one, is
     * shown. The "19" passed here is the same product type that goToCheckout sets.
     */
    private void checkGiftEligibility(boolean isGift, final VipProductListBean bean) {
        VipIsGiftTask task = new VipIsGiftTask(this, "3", bean.getProductId() + "", "19", "", new TaskListenerAdapter<VipIsGiftResult>() {
            @Override
            public void onTaskComplete(TaskListener<VipIsGiftResult> taskListener, VipIsGiftResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null && result.getData().getInformation()) {
                        // count is read when the reply arrives, not when the buy button was
                        // tapped.
                        if (count != 1) {
                            ToastUtil.show(VipGiveFriendDetailActivity.this, "商品参加送实体活动，只支持1份购买哦~");
                        } else {
                            goToCheckout(true, count, bean);
                        }
                    } else {
                        goToCheckout(true, count, bean);
                    }

                } else {
                    if (result != null && result.getMessage() != null) {
                        ToastUtil.show(VipGiveFriendDetailActivity.this, result.getMessage());
                    }
                }
            }
        }, VipIsGiftResult.class);
        task.execute();
    }

    /**
     * Fetches the product list. On success the result is turned into beans by transResult2Bean and
     * given to setPriceList; on failure the server's message, if present, is shown as a toast. The
     * start and cancel callbacks do nothing.
     */
    private void loadGiveFriendDetail() {
        //获取赠送列表
        VipBuyGiveFriendDetailTask task = new VipBuyGiveFriendDetailTask(this, new TaskListener<VipBuyGiveFriendResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<VipBuyGiveFriendResult> taskListener, VipBuyGiveFriendResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    setPriceList(result.transResult2Bean());
                } else {
                    if (result != null && result.getMessage() != null) {
                        ToastUtil.show(VipGiveFriendDetailActivity.this, result.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, VipBuyGiveFriendResult.class);

        task.execute();
    }

    private void goToCheckout(boolean isGift, int count, VipProductListBean bean) {
        // Products priced 0 or less are refused with a toast. Otherwise the product's name,
        // description, price, id and version, the product type "19" and the chosen quantity are
        // copied into a LessonInfoBean for the checkout screen.
        if (bean.getPrice() > 0) {
            LessonInfoBean checkoutInfo = new LessonInfoBean();
            checkoutInfo.title = bean.getProductName();
            checkoutInfo.desc = bean.getProductTypeDesc();
            checkoutInfo.image = "";
            checkoutInfo.imageInList = "";
            checkoutInfo.price = String.valueOf(bean.getPrice());
            checkoutInfo.lessonId = String.valueOf(bean.getProductId());
            checkoutInfo.productVersion = bean.getVersion();
            checkoutInfo.setProductType("19");
            checkoutInfo.qty = count;

            // The source id is set only when launch was given a non-empty one.
            if (sourceProductId != null && !TextUtils.isEmpty(sourceProductId)) {
                checkoutInfo.sourceProductId = sourceProductId;
            }

            CheckoutNewActivity.launch(VipGiveFriendDetailActivity.this, checkoutInfo);
        } else {
            ToastUtil.show(this, "价格不能为0");
        }
    }
}
