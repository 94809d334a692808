package com.alvalia.kt.ktandroid;

import android.text.TextUtils;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.wxpay.WxPayPresenter;

/**
 * Buys from the checkout pages: a unified order for the product (a course unless the bean names
 * another product type) at its price less the selected coupon, paid through WeChat; a group buy
 * (the bean's group config, and the group joined or 0 to start one) orders as the bean's type 6.
 */
public class CourseBuyManager {

    /**
     * Product type of a course in the unified order (10 audiobook, 18 ebook, 21 listening member).
     */
    private static final String PRODUCT_TYPE_COURSE = "0";

    private static final CourseBuyManager INSTANCE = new CourseBuyManager();

    private CourseBuyManager() {
    }

    public static CourseBuyManager getInstance() {
        return INSTANCE;
    }

    /**
     * The unit price times the quantity, less the coupon (as the checkout shows it); a total below
     * the coupon value is paid as 0, which the server answers with a zero-price order.
     */
    public void buyCourse(BaseActivity activity, LessonInfoBean lesson, CouponItem coupon) {
        if (activity == null || lesson == null) {
            return;
        }
        int price = (lesson.price == null ? 0 : StringUtils.toInt(lesson.price)) * Math.max(lesson.qty, 1);
        PayInfo payInfo = new PayInfo();
        if (coupon != null) {
            price -= coupon.getCouponPrice();
            payInfo.couponDetailId = coupon.getCouponDetailId();
        }
        payInfo.productId = lesson.lessonId;
        payInfo.productType = TextUtils.isEmpty(lesson.getProductType()) ? PRODUCT_TYPE_COURSE : lesson.getProductType();
        payInfo.price = String.valueOf(Math.max(price, 0));
        payInfo.orderType = lesson.getOrderType();
        payInfo.groupConfigId = lesson.groupConfigId;
        payInfo.groupBuyInfoId = lesson.groupBuyInfoId;
        payInfo.qty = lesson.qty > 0 ? lesson.qty : 1;
        payInfo.whaleId = lesson.whaleId;
        payInfo.vip_sort = lesson.vip_sort;
        payInfo.addressId = lesson.addressId;
        new WxPayPresenter().startPay(activity, payInfo);
    }
}
