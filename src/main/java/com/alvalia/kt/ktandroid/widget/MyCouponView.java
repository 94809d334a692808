/*
 * Renders one coupon card from a CouponItem: amount, threshold, title, status text, an optional
 * use button, a background that marks the coupon valid or not, and either a start and end date
 * pair or a remaining-time line. Taps on the card body go to clickCoupon and taps on the option
 * button go to goCouponDetail on the listener set through setCouponClickListener. setCouponData
 * can be called again on the same view, so each status branch sets every time field and the
 * end-time text size again and does not rely on an earlier call.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的优惠券item组件
 */
public class MyCouponView extends LinearLayout {
    TextView couponMoneyTv;
    TextView couponLimitMoneyTv;
    TextView couponTitleTv;
    TextView couponStartTimeTv;
    TextView couponEndTimeTv;
    TextView couponStatusTv;
    TextView couponOptionTv;
    /**
     * This is the same view as the card click target; its background switches between the valid
     * and invalid drawables.
     */
    LinearLayout couponContentLl;
    CouponClickListener couponClickListener;

    public void setCouponClickListener(CouponClickListener clickListener) {
        this.couponClickListener = clickListener;
    }

    public MyCouponView(Context context) {
        super(context);
        init(context);
    }

    public MyCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_my_coupon, this);

        couponMoneyTv = findViewById(R.id.coupon_money_tv);
        couponLimitMoneyTv = findViewById(R.id.coupon_limit_money_tv);
        couponTitleTv = findViewById(R.id.coupon_title_tv);
        couponStartTimeTv = findViewById(R.id.coupon_start_time_tv);
        couponEndTimeTv = findViewById(R.id.coupon_end_time_tv);
        couponStatusTv = findViewById(R.id.coupon_status_tv);
        couponOptionTv = findViewById(R.id.coupon_option_bt);
        couponContentLl = findViewById(R.id.ll_my_coupon);

        // This view and couponContentLl are both ll_my_coupon; the listener field is read at tap
        // time, so it may be set after init.
        findViewById(R.id.ll_my_coupon).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                couponClickListener.clickCoupon();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.coupon_option_bt).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                couponClickListener.goCouponDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setCouponData(CouponItem couponItem) {
        // A null item returns early and leaves whatever the previous call displayed.
        if (couponItem == null) {
            return;
        }
        couponMoneyTv.setText(couponItem.getCouponPriceString());
        couponLimitMoneyTv.setText(couponItem.getCouponLimitString());
        couponTitleTv.setText(couponItem.getTitleFormatString());
        couponStatusTv.setText(couponItem.getStatusString());
        // The item alone decides whether the use button shows, whatever branch the status switch
        // takes.
        couponOptionTv.setVisibility(couponItem.shouldShowToUseButton() ? View.VISIBLE : View.GONE);
        // Only the three listed statuses are handled; a status not listed keeps the background and
        // time texts from the previous bind.
        switch (couponItem.getCouponStatus()) {
            // Used and invalid coupons share the invalid background and show both dates, with the
            // end line at 10 sp.
            case HAD_GET_USED:
            case HAD_GET_IN_VALID:
                couponContentLl.setBackground(getContext().getResources().getDrawable(R.drawable.ic_coupon_unvalid_bg));
                couponStartTimeTv.setText(couponItem.getStartTimeString());
                couponEndTimeTv.setText(couponItem.getEndTimeString());
                couponEndTimeTv.setTextSize(10);
                break;
            case HAD_GET_NO_USE:
                couponContentLl.setBackground(getContext().getResources().getDrawable(R.drawable.ic_coupon_valid_bg));
                // A non-empty remaining time replaces the date pair: the start text is cleared and
                // the end line shows the remaining-time text at 12 sp.
                if (couponItem.getRemainingTime() != null && !TextUtils.isEmpty(couponItem.getRemainingTime())) {
                    //显示剩余时间
                    couponStartTimeTv.setText("");
                    couponEndTimeTv.setText(couponItem.getRemainingTime());
                    couponEndTimeTv.setTextSize(12);

                } else {
                    // Without a remaining time the dates come back at 10 sp, undoing the 12 sp
                    // that an earlier bind of this view may have set.
                    couponStartTimeTv.setText(couponItem.getStartTimeString());
                    couponEndTimeTv.setText(couponItem.getEndTimeString());
                    couponEndTimeTv.setTextSize(10);
                }
                break;
        }
    }

    /**
     * One callback for each of the two tap targets wired in init.
     */
    public interface CouponClickListener {
        /**
         * 点击优惠券本身
         */
        void clickCoupon();

        /**
         * 去使用优惠券
         */
        void goCouponDetail();
    }
}
