/*
 * Inflates the coupon detail layout into this LinearLayout and fills it from a CouponItem.
 * setCouponData sets the amount, the spending limit and the title, then picks the time display
 * from the coupon status. An unused coupon with a remaining-time text shows only that text in a
 * larger size. All other handled cases show the start and end times in a smaller size. defualtView
 * writes both time texts and the end text size.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

/**
 * 优惠券详情界面
 */

public class CouponDetailHomeView extends LinearLayout {

    private TextView couponMoneyTv;
    private TextView couponLimitMoneyTv;
    private TextView couponTitleTv;
    private TextView couponValidTimeTv;
    private TextView couponEndTimeTv;

    public CouponDetailHomeView(Context context) {
        super(context);
        init(context);
    }

    public CouponDetailHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, nothing is inflated and every TextView field stays null, so
        // setCouponData would throw.
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.layout_coupon_home_detail, this);
            couponMoneyTv = (TextView) findViewById(R.id.coupon_money_tv);
            couponLimitMoneyTv = (TextView) findViewById(R.id.coupon_limit_money_tv);
            couponTitleTv = (TextView) findViewById(R.id.coupon_title_tv);
            couponValidTimeTv = (TextView) findViewById(R.id.coupon_valid_time);
            couponEndTimeTv = (TextView) findViewById(R.id.coupon_end_time);
        }
    }

    public void setCouponData(CouponItem itemDate) {
        couponMoneyTv.setText(itemDate.getCouponPriceString());
        couponLimitMoneyTv.setText(itemDate.getCouponLimitString());
        couponTitleTv.setText(itemDate.getTitleFormatString());

        // Any status other than the three listed leaves both time texts unchanged.
        switch (itemDate.getCouponStatus()) {
            case HAD_GET_NO_USE://已领取未使用
                // A null or empty remaining time falls back to the start and end range at size 10.
                // Otherwise the start text is cleared and the remaining time is shown at size 12.
                if (itemDate.getRemainingTime() == null || itemDate.getRemainingTime().length() == 0) {
                    defualtView(itemDate.getStartTimeString(), itemDate.getEndTimeString(), 10);
                } else {
                    defualtView("", itemDate.getRemainingTime(), 12);
                }
                break;
            case HAD_GET_USED://已领取已使用
            case HAD_GET_IN_VALID://已领取已失效
                defualtView(itemDate.getStartTimeString(), itemDate.getEndTimeString(), 10);
                break;
        }
    }

    private void defualtView(String vaildStr, String endStr, int endTextSize) {
        couponValidTimeTv.setText(vaildStr);
        couponEndTimeTv.setText(endStr);
        // The one-argument setTextSize uses sp units, so 10 and 12 scale with the user's font size
        // setting.
        couponEndTimeTv.setTextSize(endTextSize);
    }
}
