/*
 * Turns the coupon list reply into a list of CouponItem for display. convert walks the information
 * list, copies the plain fields across and maps the numeric codes for overdue state, coupon type
 * and use condition to the item's flags and enums. Missing data gives an empty list, and null
 * entries are dropped, so the result has at most as many items as the reply has entries. The
 * nested beans only hold the parsed values; all the mapping rules live in convert.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class CouponListResult extends ListHttpResult {

    private DataBean data;

    /**
     * Returns a new list in reply order; an empty list when data or its information list is null.
     */
    @Override
    public Object convert() {
        List<CouponItem> couponItems = new ArrayList<>();
        if (data != null && data.getInformation() != null) {
            for (DataBean.InformationBean informationBean : data.getInformation()) {
                // Null entries are skipped rather than added, so [a, null, b] yields two items.
                if (informationBean != null) {
                    CouponItem couponItem = new CouponItem();
                    couponItem.setCouponDetailId(informationBean.couponDetailId);
                    couponItem.setEndTime(informationBean.endTime);
                    // Only 1 marks the coupon overdue; 0 and any other value, such as 2, count as
                    // not overdue.
                    switch (informationBean.getIsOverdue()) {
                        case 0:
                            couponItem.setOverdue(false);
                            break;
                        case 1:
                            couponItem.setOverdue(true);
                            break;
                        default:
                            couponItem.setOverdue(false);
                    }

                    couponItem.setOpenTime(informationBean.openTime);
                    couponItem.setCouponPrice(informationBean.price);
                    couponItem.setLimitPrice(informationBean.requirePrice);
                    couponItem.setTitle(informationBean.title);
                    couponItem.setStatus(informationBean.status);
                    // Type 1 maps to STORE and 2 to COMMODITY; unlike the detail reply, any other
                    // value also falls back to STORE, so every item here gets a type.
                    switch (informationBean.type) {
                        case 1:
                            couponItem.setType(CouponItem.CouponType.STORE);
                            break;
                        case 2:
                            couponItem.setType(CouponItem.CouponType.COMMODITY);
                            break;
                        default:
                            couponItem.setType(CouponItem.CouponType.STORE);
                    }

                    // Condition 0 maps to MONEY_LIMIT and 1 to NO_LIMIT; other values call no
                    // setter and leave the item's default.
                    switch (informationBean.useConditionType) {
                        case 0:
                            couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                            break;
                        case 1:
                            couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                            break;
                    }

                    // Remaining time and the skip type and target are copied as they are, with no
                    // conversion.
                    couponItem.setRemainingTime(informationBean.remainingTime);

                    couponItem.setSkipType(informationBean.skipType);
                    couponItem.setSkipTarget(informationBean.skipTarget);

                    couponItems.add(couponItem);
                }

            }
        }
        return couponItems;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null here makes convert return an empty list; entries keep the order the reply gives
         * them.
         */
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        public static class InformationBean {

            private String couponDetailId;
            private String title;
            private int price;
            private int requirePrice;
            private int useConditionType;
            private String openTime;
            private String endTime;
            private int type;
            /**
             * Numeric code read by convert, where only the value 1 means overdue.
             */
            private int isOverdue;
            private int status;

            private String remainingTime;//剩余时间

            private int skipType;

            private String skipTarget;

            public int getSkipType() {
                return skipType;
            }

            public void setSkipType(int skipType) {
                this.skipType = skipType;
            }

            public String getSkipTarget() {
                return skipTarget;
            }

            public void setSkipTarget(String skipTarget) {
                this.skipTarget = skipTarget;
            }

            public String getRemainingTime() {
                return remainingTime;
            }

            public void setRemainingTime(String remainingTime) {
                this.remainingTime = remainingTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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

            public int getRequirePrice() {
                return requirePrice;
            }

            public void setRequirePrice(int requirePrice) {
                this.requirePrice = requirePrice;
            }

            public String getCouponDetailId() {
                return couponDetailId;
            }

            public void setCouponDetailId(String couponDetailId) {
                this.couponDetailId = couponDetailId;
            }

            public int getIsOverdue() {
                return isOverdue;
            }

            public void setIsOverdue(int isOverdue) {
                this.isOverdue = isOverdue;
            }
        }
    }
}
