/*
 * Turns the coupon part of a list response into display items: convert walks data, then
 * information, then coupons and builds one CouponItem per non-null coupon, copying its fields and
 * mapping integer codes to flags and enum values. The nested static classes are plain holders for
 * that data, information, coupons structure, filled through their setters or fields, and are only
 * read after filling. Any missing level gives an empty list, not null.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import com.alvalia.kt.ktandroid.base.list.baselist.BaseListResult;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class HomeCouponListResult extends BaseListResult {

    /**
     * Root of the nested response; convert reads it and returns an empty list while it is null.
     */
    private DataBean data;

    @Override
    public Object convert() {

        // Starts empty and is returned as it is when any level is missing, so callers always get a
        // list.
        List<CouponItem> couponList = new ArrayList<>();
        // The three checks run left to right, so the calls after each check never run on a null
        // level.
        if(data!=null && data.getInformation()!=null && data.getInformation().coupons!=null){
            List<DataBean.InformationBean.CouponsBean> datas = data.getInformation().coupons;

            // Inside this loop the name data means the current coupon, not the root field; the
            // field cannot be reached by that name here.
            for (DataBean.InformationBean.CouponsBean data:datas) {
                // Null entries are skipped, so the result can hold fewer items than the coupon
                // list.
                if(data!=null){
                    CouponItem couponItem = new CouponItem();
                    // The numeric id becomes text, for example 42 becomes "42".
                    couponItem.setCouponDetailId(String.valueOf(data.couponDetailId));
                    couponItem.setEndTime(data.endTime);
                    // Only 1 marks a coupon overdue; 0 and every other value, such as 2 or -1,
                    // give false.
                    switch (data.getIsOverdue()){
                        case 0:
                            couponItem.setOverdue(false);
                            break;
                        case 1:
                            couponItem.setOverdue(true);
                            break;
                        default:
                            couponItem.setOverdue(false);
                            break;
                    }
                    couponItem.setOpenTime(data.openTime);
                    // The face value goes to couponPrice and the required spend goes to
                    // limitPrice, both unchanged.
                    couponItem.setCouponPrice(data.price);
                    couponItem.setLimitPrice(data.requirePrice);
                    couponItem.setTitle(data.title);
                    couponItem.setStatus(data.status);
                    // Codes other than 1 and 2 match no case, so setType is not called and the
                    // item keeps whatever type CouponItem starts with.
                    switch (data.type) {
                        case 1:
                            couponItem.setType(CouponItem.CouponType.STORE);
                            break;
                        case 2:
                            couponItem.setType(CouponItem.CouponType.COMMODITY);
                            break;
                    }

                    // As with type, codes other than 0 and 1 leave the condition type unset on the
                    // item.
                    switch (data.useConditionType) {
                        case 0:
                            couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                            break;
                        case 1:
                            couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                            break;
                    }
                    couponItem.setRemainingTime(data.remainingTime);

                    // Items are added in the same order as the coupons list.
                    couponList.add(couponItem);


                }
            }

        }

        return couponList;
    }


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;

    }

    /**
     * Wraps information, which holds the coupon list and a window flag.
     */
    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {
            private int isShowWindow;//是否显示弹窗

            /**
             * The list that convert reads; isShowWindow next to it is not read by convert.
             */
            private List<CouponsBean> coupons;

            public int getIsShowWindow() {
                return isShowWindow;
            }

            public void setIsShowWindow(int isShowWindow) {
                this.isShowWindow = isShowWindow;
            }

            public List<CouponsBean> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<CouponsBean> coupons) {
                this.coupons = coupons;
            }

            /**
             * One coupon as received; its int codes are turned into flags and enums by convert,
             * and its text fields are copied as they are.
             */
            public static class CouponsBean {
                private int couponDetailId;
                private String title;
                private int type;
                private int price;
                private String openTime;
                private String endTime;
                private int useConditionType;
                private int status;
                private int requirePrice;
                private String remainingTime;

                public String getRemainingTime() {
                    return remainingTime;
                }

                public void setRemainingTime(String remainingTime) {
                    this.remainingTime = remainingTime;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getOpenTime() {
                    return openTime;
                }

                public void setOpenTime(String openTime) {
                    this.openTime = openTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public int getUseConditionType() {
                    return useConditionType;
                }

                public void setUseConditionType(int useConditionType) {
                    this.useConditionType = useConditionType;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getRequirePrice() {
                    return requirePrice;
                }

                public void setRequirePrice(int requirePrice) {
                    this.requirePrice = requirePrice;
                }

                public int getCouponDetailId() {
                    return couponDetailId;
                }

                public void setCouponDetailId(int couponDetailId) {
                    this.couponDetailId = couponDetailId;
                }

                public int getIsOverdue() {
                    return isOverdue;
                }

                public void setIsOverdue(int isOverdue) {
                    this.isOverdue = isOverdue;
                }

                /**
                 * Declared after its accessors but read by convert through getIsOverdue; 1 means
                 * overdue there.
                 */
                private int isOverdue;

            }
        }
    }
}
