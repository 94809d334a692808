/*
 * Response shape for the home-screen popup, plus two helpers that turn its lists into app models.
 * convert builds a fresh list of CouponItem from couponList: it skips null entries and maps the
 * numeric type and condition codes to enums. transResult2DaySignInfo copies daySignList into a new
 * list. Both return an empty list rather than null when data, information or the list is missing,
 * so callers can iterate without checks.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.model.daysign.DaySignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页弹窗（优惠券弹窗、日签弹窗）的内容，位于 data.information
 */
public class HomeDialogResult extends HttpResult {

    private DataBean data;

    /**
     * Null when the response had no data object; the two helpers below guard against this
     * themselves.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {
            public String popupId;
            public String popupType;
            public List<CouponBean> couponList;
            public List<DaySignInfo> daySignList;
        }

        /**
         * 弹窗中的一张优惠券
         */
        public static class CouponBean {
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
            public int status;
            public int skipType;
            public String skipTarget;
        }
    }

    /**
     * The popup's coupons as CouponItems, in server order. Never null.
     */
    public Object convert() {
        // A new list on every call, so callers may change it without touching the response.
        List<CouponItem> couponItems = new ArrayList<>();
        if (data == null || data.information == null || data.information.couponList == null) {
            return couponItems;
        }
        for (DataBean.CouponBean bean : data.information.couponList) {
            // A null element in the server array is dropped rather than producing an empty coupon.
            if (bean == null) {
                continue;
            }
            CouponItem couponItem = new CouponItem();
            couponItem.setCouponDetailId(bean.couponDetailId);
            couponItem.setTitle(bean.title);
            // price becomes the coupon amount and requirePrice the spending threshold, both copied
            // unchanged.
            couponItem.setCouponPrice(bean.price);
            couponItem.setLimitPrice(bean.requirePrice);
            couponItem.setOpenTime(bean.openTime);
            couponItem.setEndTime(bean.endTime);
            couponItem.setStatus(bean.status);
            // Only 2 maps to COMMODITY. Both 1 and any unknown code, such as 0 or 5, fall back to
            // STORE.
            couponItem.setType(bean.type == 2 ? CouponItem.CouponType.COMMODITY : CouponItem.CouponType.STORE);
            // Codes other than 0 and 1 leave the condition type unset; for example, 7 sets
            // nothing.
            if (bean.useConditionType == 0) {
                couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
            } else if (bean.useConditionType == 1) {
                couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
            }
            couponItem.setSkipType(bean.skipType);
            couponItem.setSkipTarget(bean.skipTarget);
            couponItems.add(couponItem);
        }
        return couponItems;
    }

    /**
     * The popup's day signs, in server order. Never null.
     */
    public List<DaySignInfo> transResult2DaySignInfo() {
        List<DaySignInfo> list = new ArrayList<>();
        if (data != null && data.information != null && data.information.daySignList != null) {
            // Copies references only, so the DaySignInfo objects are shared with this response.
            list.addAll(data.information.daySignList);
        }
        return list;
    }
}
