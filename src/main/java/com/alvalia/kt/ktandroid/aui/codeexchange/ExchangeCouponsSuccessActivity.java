/*
 * Shows the coupons a code has just granted, full screen over a transparent status bar. The list
 * of CouponsBean parcelled under "coupon_list" is converted into CouponItem objects. These are
 * handed to MyCouponAdapter in a vertical RecyclerView. The header is pushed down by the status
 * bar height, and the back icon finishes the page.
 */
package com.alvalia.kt.ktandroid.aui.codeexchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coupon.mycoupon.adapter.MyCouponAdapter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.codeexchange.CouponsBean;
import com.alvalia.kt.util.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Description：兑换优惠券成功页
 */
public class ExchangeCouponsSuccessActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<CouponItem> coupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is set before super.onCreate, ahead of the base class's own setup.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar,
                    // so initViews later adds a top margin to the header.
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }

        // A missing or empty list leaves coupons empty, and the adapter is still attached with no
        // items.
        ArrayList<CouponsBean> couponsBeans = getIntent().getParcelableArrayListExtra("coupon_list");
        if (couponsBeans != null && couponsBeans.size() > 0) {
            coupons.clear();
            coupons.addAll(convertCoupons(couponsBeans));
        }

        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_exchange_coupons_success;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    private void initViews() {
        FrameLayout head = (FrameLayout) findViewById(R.id.fl_head);
        if (head != null) {
            // Posting runs the margin change after the header is attached and has layout params.
            // The new params keep the width and height, with a top margin of the status bar height
            // and zero elsewhere. Any exception is only printed, and the header keeps its old
            // params.
            head.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(head.getLayoutParams());
                        params.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0);
                        head.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        MyCouponAdapter adapter = new MyCouponAdapter(this);
        adapter.setItems(coupons);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every element must be Parcelable for the extra. CodeExchangeActivity passes the
     * information's coupon list here.
     */
    public static void start(Activity activity, ArrayList coupons) {
        Intent intent = new Intent(activity, ExchangeCouponsSuccessActivity.class);
        intent.putParcelableArrayListExtra("coupon_list", coupons);
        activity.startActivity(intent);
    }

    /**
     * Null beans are skipped, so the result can be shorter than the input. Each item is marked not
     * overdue regardless of its end time.
     */
    public ArrayList convertCoupons(ArrayList<CouponsBean> coupons) {
        ArrayList result = new ArrayList();

        for (CouponsBean bean : coupons) {
            if (bean != null) {
                CouponItem item = new CouponItem();
                item.setCouponDetailId(bean.couponDetailId);
                item.setEndTime(bean.endTime);
                item.setOverdue(false);
                item.setOpenTime(bean.openTime);
                item.setCouponPrice(bean.price);
                item.setLimitPrice(bean.requirePrice);
                item.setTitle(bean.title);
                item.setStatus(bean.status);
                // Type 1 maps to STORE and 2 to COMMODITY; any other value also falls back to
                // STORE.
                switch (bean.type) {
                    case 1:
                        // 店铺优惠券
                        item.setType(CouponItem.CouponType.STORE);
                        break;
                    case 2:
                        // 商品优惠券
                        item.setType(CouponItem.CouponType.COMMODITY);
                        break;
                    default:
                        item.setType(CouponItem.CouponType.STORE);
                        break;
                }

                // Only 0 and 1 are mapped. Other values skip the setter and leave whatever
                // CouponItem holds by default.
                switch (bean.useConditionType) {
                    case 0:
                        // 优惠券+所需满减金额
                        item.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                        break;
                    case 1:
                        // 优惠券+无限制
                        item.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                        break;
                }

                result.add(item);
            }
        }

        return result;
    }
}
