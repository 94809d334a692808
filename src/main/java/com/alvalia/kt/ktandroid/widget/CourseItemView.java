/*
 * Displays a course entry: its title, optional description, price, cover image and an optional
 * coupon-discount row. setDataAndshowViews fills every part from a LessonInfoBean and then calls
 * refreshCouponDiscountInfo. That method can also be called alone to change only the coupon row.
 * The chosen coupon is kept in a field so the discount text is built from the most recent call.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

public class CourseItemView extends RelativeLayout {
    /**
     * Kept for string resources and font loading in setDataAndshowViews and getPriceString.
     */
    private Context context;
    TextView titleTv;
    TextView contentTv;
    TextView priceTv;
    ImageView icon,ivAudioBook;
    View line;
    private TextView discountMoneyTv;
    private LinearLayout couponDiscountLl;
    /**
     * Set only by refreshCouponDiscountInfo and read by getCouponDiscountString, which runs right
     * after it.
     */
    private CouponItem selectCouponItem;

    public CourseItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.layout_course_item_view, this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        contentTv = (TextView) findViewById(R.id.tv_content);
        priceTv = (TextView) findViewById(R.id.tv_price);
        icon = (ImageView) findViewById(R.id.iv_img);
        ivAudioBook = (ImageView) findViewById(R.id.iv_img_ab);
        discountMoneyTv = (TextView) findViewById(R.id.discount_money_view);
        couponDiscountLl = (LinearLayout) findViewById(R.id.ll_coupon_discount);
        line = (View) findViewById(R.id.line_view);
    }

    /**
     * Gives callers the coupon-discount row itself, whose visibility refreshCouponDiscountInfo
     * controls.
     */
    public View getCouponView() {
        return couponDiscountLl;
    }

    /**
     * The coupon argument is handed straight to refreshCouponDiscountInfo at the end, so passing
     * null hides the discount row.
     */
    public void setDataAndshowViews(LessonInfoBean bean,CouponItem selectCouponItem) {
        titleTv.setText(bean.title);
        FontUtils.applyFont(titleTv,context);
        if (StringUtils.isEmpty(bean.desc)) {
            // INVISIBLE keeps the description's space in the layout, so rows with and without a
            // description keep the same height.
            contentTv.setVisibility(INVISIBLE);
        } else {
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(bean.desc);
        }
        priceTv.setText(getPriceString(bean.price));
        // Only one of the two image views is shown at a time. A vertical image goes into
        // ivAudioBook without a placeholder, and any other image goes into icon with the default
        // picture. Both use a 4dp corner radius converted to pixels.
        if (bean.isVerticalImage) {
            ivAudioBook.setVisibility(VISIBLE);
            icon.setVisibility(GONE);
            ImageLoaderUtils.loadTransformedRounded(BaseApplication.mAppContext,bean.imageInList,DensityUtil2.dp2px(4.0F),ivAudioBook);
        } else {
            ivAudioBook.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            ImageLoaderUtils.loadRoundImage(getContext(), bean.imageInList, R.drawable.default_pic_180_140, DensityUtil2.dp2px(4.0F), icon);
        }
        refreshCouponDiscountInfo(selectCouponItem);
    }

    public void refreshCouponDiscountInfo(CouponItem selectCouponItem) {
        this.selectCouponItem = selectCouponItem;
        // With no coupon, the discount row and its separator line are both hidden. Otherwise both
        // are shown and the discount text is rebuilt.
        if (this.selectCouponItem == null) {
            couponDiscountLl.setVisibility(GONE);
            line.setVisibility(GONE);
        } else {
            couponDiscountLl.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
            discountMoneyTv.setText(getCouponDiscountString());
        }
    }

    /**
     * The amount defaults to 0 when no coupon is set. The text is built as the prefix "- ¥ " at
     * 9dp plus the formatted coupon price at 12dp, so a coupon price of 10 yields the prefix
     * followed by formatPrice("10").
     */
    private SpannableStringBuilder getCouponDiscountString() {
        int couponMoney = 0;
        if (selectCouponItem != null) {
            couponMoney = selectCouponItem.getCouponPrice();
        }
        SpanUtils spanUtils = new SpanUtils();
        return spanUtils.append("- ¥ ").setFontSize(DensityUtil2.dp2px(9.0F)).append(StringUtils.formatPrice(String.valueOf(couponMoney))).setFontSize(DensityUtil2.dp2px(12.0F)).create();
    }

    /**
     * Joins the renminbi string resource, a space and the formatted price.
     */
    private String getPriceString(String price) {
        return context.getString(R.string.renminbi)+" "+ StringUtils.formatPrice(price);
    }


}
