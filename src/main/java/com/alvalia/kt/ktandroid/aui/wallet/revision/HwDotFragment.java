/*
 * Shows the user's point balance. When the view is created, the fragment registers with EventBus
 * and queries the balance through CheckoutApi. Each recharge-success event triggers a new query.
 * The request runs on the io scheduler and its result is handled on the main thread, and the
 * subscription is passed to the base fragment's addDisposable. The registration made in
 * onViewCreated is undone in onDestroyView, so each view instance registers once.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.CheckoutApi;
import com.alvalia.kt.ktandroid.task.coupon.HuaweiQueryBalanceResult;
import com.hazz.kotlinmvp.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 华为钱包的点币页：显示点币余额，充值成功后重新查询。
 */
public class HwDotFragment extends BaseFragment {

    private TextView balanceValueText;
    private TextView descValueText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hw_dot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        balanceValueText = view.findViewById(R.id.balance_value_text);
        descValueText = view.findViewById(R.id.desc_value_text);
        // EventBus rejects a second registration of the same subscriber, so a recreated view
        // depends on onDestroyView having unregistered the previous one.
        EventBus.getDefault().register(this);
        queryBalance();
    }

    private void queryBalance() {
        addDisposable(RequestUtil.getInstance().create(CheckoutApi.class)
                .queryBalance(UserInfoUtil.getUid())
                .compose(RxStreamHelper.<SDResponse<HuaweiQueryBalanceResult>>processGlobalError(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // When data or information is missing the balance shows as 0, which is then
                    // formatted the same way as a real amount.
                    int balance = response.getData() == null || response.getData().getInformation() == null
                            ? 0 : response.getData().getInformation().balance;
                    balanceValueText.setText(StringUtils.formatCents(balance));
                    descValueText.setText("点币可用于购买课程、听书与电子书");
                }, throwable -> descValueText.setText(throwable.getMessage())));
    }

    /**
     * MAIN delivery means queryBalance always starts on the main thread, whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HuaweiRechargeSuccessEvent event) {
        queryBalance();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
