/*
 * Shows the points balance for the product-type checkout row and posts a HuaweiCanPayEvent on
 * EventBus saying whether the balance covers the amount due. bindTo stores the row data and
 * renders the balance passed from the adapter. huaweiRechargeSuccess, which is delivered only
 * while the holder is registered with EventBus, fetches the balance again and re-renders with the
 * row data stored by the last bindTo. A null balance shows placeholders and posts no event.
 */
package com.alvalia.kt.ktandroid.aui.checkout.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.bean.ProductTypeCheckoutItem;
import com.alvalia.kt.ktandroid.aui.checkout.bean.PurchaseDetailBean;
import com.alvalia.kt.ktandroid.eventbean.HuaweiCanPayEvent;
import com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.api.CheckoutApi;
import com.alvalia.kt.ktandroid.task.coupon.HuaweiQueryBalanceResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 华为渠道点币支付：显示点币余额，余额不足应付金额时提示充值，并通知结算台能否支付。
 * 充值成功后重新查询余额。
 */
public class RechargeShowHolder extends RecyclerView.ViewHolder {

    private final TextView tvTitle;
    private final TextView tvBalance;
    private final TextView tvTip;
    /**
     * Kept from the last bindTo, so a refresh after a recharge compares against the same amount
     * due.
     */
    private ProductTypeCheckoutItem item;
    private PurchaseDetailBean purchaseDetail;

    public RechargeShowHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvBalance = itemView.findViewById(R.id.tv_price);
        tvTip = itemView.findViewById(R.id.tv_content);
    }

    public void bindTo(HuaweiQueryBalanceResult rechargeData, ProductTypeCheckoutItem item, PurchaseDetailBean purchaseDetail) {
        this.item = item;
        this.purchaseDetail = purchaseDetail;
        showBalance(rechargeData);
    }

    /**
     * 应付金额：商品价格减去所选优惠券，不低于 0
     */
    private int getPayPrice() {
        int price;
        // The purchase detail wins over the product row when both are present. Example: a price of
        // 1000 with a 1200 coupon gives -200, which is floored to 0. With no detail, the row price
        // is used, or 0 when the row is null.
        if (purchaseDetail != null) {
            price = purchaseDetail.getPrice();
            if (purchaseDetail.getCoupon() != null) {
                price -= purchaseDetail.getCoupon().getCouponPrice();
            }
        } else {
            price = item == null ? 0 : item.getPrice();
        }
        return Math.max(price, 0);
    }

    private void showBalance(HuaweiQueryBalanceResult rechargeData) {
        tvTitle.setText("点币余额");
        if (rechargeData == null) {
            // 余额未查到：不改变能否支付
            tvBalance.setText("--");
            tvTip.setVisibility(View.GONE);
            return;
        }
        // The balance passes through StringUtils.formatCents before the unit text is appended.
        tvBalance.setText(StringUtils.formatCents(rechargeData.balance) + "点币");
        // Equality counts as enough: a balance of 500 against 500 due can pay, while 499 cannot.
        boolean canPay = rechargeData.balance >= getPayPrice();
        tvTip.setText("余额不足，请充值");
        tvTip.setVisibility(canPay ? View.GONE : View.VISIBLE);
        // Posted on every render that has a balance, including each rebind while scrolling, so
        // subscribers can get the same value repeatedly.
        EventBus.getDefault().post(new HuaweiCanPayEvent(canPay));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void huaweiRechargeSuccess(HuaweiRechargeSuccessEvent event) {
        // Failures are only printed, and the row keeps whatever it showed before.
        RequestUtil.getInstance().create(CheckoutApi.class).queryBalance(UserInfoUtil.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a successful response with data re-renders. If its information is null,
                    // showBalance still runs and switches the row to placeholders.
                    if (response.isSuccess() && response.getData() != null) {
                        showBalance(response.getData().getInformation());
                    }
                }, Throwable::printStackTrace);
    }
}
