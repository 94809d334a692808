/*
 * Converts a lesson's usable-coupon response into CouponItem objects in server order. The raw
 * InformationBean list follows data.information. tranResult2CouponList copies the plain fields and
 * maps two numeric codes onto CouponItem enums.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程可用的优惠券，位于 data.information
 */
public class LessonCouponListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<InformationBean> information;

        public static class InformationBean {
            public String couponDetailId;
            public String title;
            public int price;
            public int requirePrice;
            /**
             * 0 满减，1 无门槛
             */
            public int useConditionType;
            public String openTime;
            public String endTime;
            /**
             * 1 店铺券，2 商品券
             */
            public int type;
            /**
             * status is copied through unchanged, and no status code is interpreted here.
             */
            public int status;
        }
    }

    /**
     * Never returns null: a missing list gives an empty one. Null entries are skipped.
     */
    public List<CouponItem> tranResult2CouponList() {
        List<CouponItem> couponItems = new ArrayList<>();
        if (data == null || data.information == null) {
            return couponItems;
        }
        for (DataBean.InformationBean bean : data.information) {
            if (bean == null) {
                continue;
            }
            CouponItem couponItem = new CouponItem();
            couponItem.setCouponDetailId(bean.couponDetailId);
            couponItem.setTitle(bean.title);
            couponItem.setCouponPrice(bean.price);
            couponItem.setLimitPrice(bean.requirePrice);
            couponItem.setOpenTime(bean.openTime);
            couponItem.setEndTime(bean.endTime);
            couponItem.setStatus(bean.status);
            // Only type 2 becomes COMMODITY. 1, every other value, and 0 from an absent field all
            // become STORE.
            couponItem.setType(bean.type == 2 ? CouponItem.CouponType.COMMODITY : CouponItem.CouponType.STORE);
            // Unlike type, this field has no fallback, so a value other than 0 or 1 leaves
            // CouponItem's own default in place. Example: 0 gives MONEY_LIMIT, 1 gives NO_LIMIT,
            // and 2 sets nothing.
            if (bean.useConditionType == 0) {
                couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
            } else if (bean.useConditionType == 1) {
                couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
            }
            couponItems.add(couponItem);
        }
        return couponItems;
    }
}
