/*
 * Tabbed screen listing the user's coupons in three tabs, in the order unused, used and expired.
 * Every tab gets a new MyCouponAdapter and the same request config built on GetCouponListTask and
 * CouponListResult. The tabs differ only in the "type" value that putTypeParam adds to each tab's
 * request. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, and while registered it finishes itself on a finish, payment-success or course-buy
 * event. The toolbar's right-hand text opens the exchange-code screen.
 */
package com.alvalia.kt.ktandroid.aui.coupon.mycoupon;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvalia.kt.ktandroid.aui.coupon.mycoupon.adapter.MyCouponAdapter;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeActivity;
import com.alvalia.kt.ktandroid.event.CourseBuyEvent;
import com.alvalia.kt.ktandroid.event.FinishEventI;
import com.alvalia.kt.ktandroid.event.PaymentSuccessEvent;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.EmptyViewConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListRequestConfig;
import com.alvalia.kt.ktandroid.base.list.basetab.BaseTabActivity;
import com.alvalia.kt.ktandroid.task.coupon.CouponListResult;
import com.alvalia.kt.ktandroid.task.coupon.GetCouponListTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCouponActivity extends BaseTabActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, MyCouponActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK. Activity contexts start the screen in their current task.
        if (context instanceof Application) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration must stay paired with the unregister in onDestroy. Without it, the
        // three onEvent handlers never fire.
        EventBus.getDefault().register(this);

        vHelper.setRightText("兑换码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeActivity.launch(getActivity());
            }
        });
        vHelper.showToolBarButtons();
    }

    @Override
    protected boolean enableSliding() {
        return super.enableSliding();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish() runs there whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEventI finishEventI) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentSuccessEvent paymentSuccessEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseBuyEvent courseBuyEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                "未使用",
                "已使用",
                "已过期"
        };
    }

    @Override
    protected BaseListAdapter createAdapter(int position) {
        return new MyCouponAdapter(this);
    }

    @Override
    protected ListRequestConfig createListRequestConfig(int position) {
        // Every tab position gets an identical config, and only the params from putTypeParam tell
        // the tab requests apart.
        return new ListRequestConfig(GetCouponListTask.class, CouponListResult.class);
    }



    @Override
    public EmptyViewConfig createEmptyViewConfig(int position) {

        EmptyViewConfig emptyViewConfig = new EmptyViewConfig();
        emptyViewConfig.setSize(16);


        // All three tabs set the same message. A position outside 0 to 2 leaves the message at
        // whatever EmptyViewConfig defaults to.
        switch (position) {
            case 0:
                emptyViewConfig.setMessage("暂无优惠券");
                break;
            case 1:
                emptyViewConfig.setMessage("暂无优惠券");
                break;
            case 2:
                emptyViewConfig.setMessage("暂无优惠券");
                break;
        }
        return emptyViewConfig;
    }

    @Override
    protected void putTypeParam(int position, Map<String, Object> params) {
        // The tab index maps to the request type as 0 to "1", 1 to "2" and 2 to "3", so this order
        // must match getTabTitles. Any other position adds no "type" entry.
        switch (position) {
            case 0:
                params.put("type", "1");
                break;
            case 1:
                params.put("type", "2");
                break;
            case 2:
                params.put("type", "3");
                break;
        }
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的优惠券";
    }
}
