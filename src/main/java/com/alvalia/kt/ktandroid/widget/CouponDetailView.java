/*
 * Binds one coupon's data into a row inflated from layout_coupon_detail. The constructors inflate
 * the layout into this LinearLayout and cache its child views, then setCouponData copies the
 * item's formatted strings into those views and shows the selection mark only for a selected
 * coupon.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

public class CouponDetailView extends LinearLayout {
    TextView couponMoneyTv;
    TextView couponLimitMoneyTv;
    TextView couponTitleTv;
    TextView couponValidTimeTv;
    ImageView couponSelectedIv;

    public CouponDetailView(Context context) {
        super(context);
        init(context);
    }

    public CouponDetailView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /**
     * Both constructors route here, so the cached view fields are set before any call to
     * setCouponData can reach them.
     */
    private void init(Context context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly under this layout,
        // which is why the findViewById lookups below can find them.
        mLayoutInflater.inflate(R.layout.layout_coupon_detail, this);
        couponMoneyTv = (TextView) findViewById(R.id.coupon_money_tv);
        couponLimitMoneyTv = (TextView) findViewById(R.id.coupon_limit_money_tv);
        couponTitleTv = (TextView) findViewById(R.id.coupon_title_tv);
        couponValidTimeTv = (TextView) findViewById(R.id.coupon_valid_time);
        couponSelectedIv = findViewById(R.id.iv_selected);
    }

    /**
     * Each call overwrites all four texts and the mark's visibility, so a reused view shows no
     * values left over from an earlier coupon.
     */
    public void setCouponData(CouponItem couponItem) {
        couponMoneyTv.setText(couponItem.getCouponPriceString());
        couponLimitMoneyTv.setText(couponItem.getCouponLimitString());
        couponTitleTv.setText(couponItem.getTitleFormatString());
        couponValidTimeTv.setText(couponItem.getCouponValidTimeString());
        // GONE rather than INVISIBLE removes the mark's space when the coupon is not selected.
        couponSelectedIv.setVisibility(couponItem.isSelected() ? VISIBLE:GONE);
    }

}
