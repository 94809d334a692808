/*
 * Turns the coupon-detail reply into list rows for the screen. getCouponDetail maps the one coupon
 * into a CouponItem, getLessonInfoList maps each lesson into a LessonInfoBean, and convert pairs
 * that coupon with every lesson to make one CouponDetailItem per lesson. Each of the three returns
 * an empty object or list rather than null when parts of the reply are missing. The nested beans
 * mirror the reply's shape: one information object holding one coupon and a list of lessons.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.model.coupon.CouponDetailItem;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券详情
 */
public class CouponDetailResult extends ListHttpResult {

    /**
     * Root of the parsed reply; null when the reply has no data, which the methods below treat as
     * empty.
     */
    private DataBean data;


    /**
     * Always returns a new, non-null CouponItem; if data, information or coupon is missing, it
     * comes back with none of the values below set.
     */
    public CouponItem getCouponDetail() {
        CouponItem couponItem = new CouponItem();
        if (data != null && data.getInformation() != null && data.getInformation().getCoupon() != null) {
            DataBean.InformationBean.CouponBean couponBean = data.getInformation().getCoupon();
            // The detail id comes from information, not from the coupon itself, so it is the id of
            // this particular detail record.
            couponItem.setCouponDetailId(data.getInformation().getCouponDetailId());
            // Reads the private fields of the nested bean directly, which Java allows inside the
            // enclosing top-level class; moving these beans out would require switching to their
            // getters.
            couponItem.setEndTime(couponBean.endTime);
            couponItem.setOpenTime(couponBean.openTime);
            couponItem.setCouponPrice(couponBean.price);
            couponItem.setLimitPrice(couponBean.requirePrice);
            couponItem.setTitle(couponBean.title);
            // Type 1 maps to STORE and 2 to COMMODITY; any other value calls no setter, so the
            // item keeps whatever default CouponItem has.
            switch (couponBean.type) {
                case 1:
                    couponItem.setType(CouponItem.CouponType.STORE);
                    break;
                case 2:
                    couponItem.setType(CouponItem.CouponType.COMMODITY);
                    break;

            }

            // Condition 0 maps to MONEY_LIMIT (use requires reaching the limit price) and 1 to
            // NO_LIMIT; other values leave the condition unset, e.g. type 2 with condition 0 gives
            // COMMODITY with MONEY_LIMIT.
            switch (couponBean.useConditionType) {
                case 0:
                    couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                    break;
                case 1:
                    couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                    break;
            }
        }
        return couponItem;
    }

    /**
     * Returns a new list with one LessonInfoBean per lesson, in reply order; an empty list if
     * data, information or lessons is missing.
     */
    public List<LessonInfoBean> getLessonInfoList() {
        List<LessonInfoBean> lessonInfoBeans = new ArrayList<>();
        if (data != null && data.getInformation() != null && data.getInformation().getLessons() != null) {
            for (DataBean.InformationBean.LessonsBean lessonsBean : data.getInformation().getLessons()) {
                LessonInfoBean lessonInfoBean = new LessonInfoBean();
                // The numeric fields become text with String.valueOf, so lessonId 42 becomes "42"
                // and price 1990 becomes "1990"; a null entry in the lessons list would throw
                // NullPointerException here.
                lessonInfoBean.lessonId = String.valueOf(lessonsBean.lessonId);
                lessonInfoBean.title = lessonsBean.title;
                lessonInfoBean.imageInList = lessonsBean.imgUrl;
                lessonInfoBean.desc = lessonsBean.lessonDesc;
                lessonInfoBean.price = String.valueOf(lessonsBean.price);
                lessonInfoBean.buyCount = String.valueOf(lessonsBean.buyCount);
                lessonInfoBean.isPurchase = lessonsBean.isPurchase;
                lessonInfoBean.lessonType = lessonsBean.lessonType;
                lessonInfoBeans.add(lessonInfoBean);
            }

        }
        return lessonInfoBeans;
    }

    @Override
    public Object convert() {
        List<CouponDetailItem> couponDetailItems = new ArrayList<>();
        CouponItem couponItem = getCouponDetail();
        List<LessonInfoBean> lessonInfoBeans = getLessonInfoList();
        if (lessonInfoBeans != null && lessonInfoBeans.size() != 0) {
            for (LessonInfoBean lessonInfoBean : lessonInfoBeans) {
                CouponDetailItem couponDetailItem = new CouponDetailItem();
                couponDetailItem.setCouponItem(couponItem);
                couponDetailItem.setLessonInfoBean(lessonInfoBean);
                couponDetailItems.add(couponDetailItem);
            }
        }
        return couponDetailItems;

    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds a single information object, unlike the coupon list reply, where information is a
     * list.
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

            /**
             * Copied into the CouponItem by getCouponDetail; it is the same id the detail request
             * is made with.
             */
            private String couponDetailId;
            private double alreadyReceived;
            /**
             * Null here makes getCouponDetail return an empty CouponItem, but lessons are still
             * converted.
             */
            private CouponBean coupon;
            private int isOwner;
            /**
             * Null here makes getLessonInfoList, and so convert, return an empty list.
             */
            private List<LessonsBean> lessons;

            public String getCouponDetailId() {
                return couponDetailId;
            }

            public void setCouponDetailId(String couponDetailId) {
                this.couponDetailId = couponDetailId;
            }

            public double getAlreadyReceived() {
                return alreadyReceived;
            }

            public void setAlreadyReceived(double alreadyReceived) {
                this.alreadyReceived = alreadyReceived;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public void setCoupon(CouponBean coupon) {
                this.coupon = coupon;
            }

            public int getIsOwner() {
                return isOwner;
            }

            public void setIsOwner(int isOwner) {
                this.isOwner = isOwner;
            }

            public List<LessonsBean> getLessons() {
                return lessons;
            }

            public void setLessons(List<LessonsBean> lessons) {
                this.lessons = lessons;
            }

            /**
             * getCouponDetail reads title, type, useConditionType, openTime, endTime, price and
             * requirePrice from this bean; type and useConditionType are numeric codes mapped to
             * CouponItem enums.
             */
            public static class CouponBean {

                private int couponId;
                private String couponCode;
                private String title;
                private int type;
                private int spreadType;
                private int useConditionType;
                private String openTime;
                private String endTime;
                /**
                 * Copied unchanged into couponPrice, while requirePrice further down becomes the
                 * item's limit price.
                 */
                private int price;
                private int receiveRule;

                public int getReceiveRule() {
                    return receiveRule;
                }

                public void setReceiveRule(int receiveRule) {
                    this.receiveRule = receiveRule;
                }

                private int requirePrice;
                private int status;
                private int count;

                public int getCouponId() {
                    return couponId;
                }

                public void setCouponId(int couponId) {
                    this.couponId = couponId;
                }

                public String getCouponCode() {
                    return couponCode;
                }

                public void setCouponCode(String couponCode) {
                    this.couponCode = couponCode;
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

                public int getSpreadType() {
                    return spreadType;
                }

                public void setSpreadType(int spreadType) {
                    this.spreadType = spreadType;
                }

                public int getUseConditionType() {
                    return useConditionType;
                }

                public void setUseConditionType(int useConditionType) {
                    this.useConditionType = useConditionType;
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

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getRequirePrice() {
                    return requirePrice;
                }

                public void setRequirePrice(int requirePrice) {
                    this.requirePrice = requirePrice;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }
            }

            /**
             * Each instance becomes one LessonInfoBean in getLessonInfoList, with the int fields
             * turned into strings there.
             */
            public static class LessonsBean {
                private int buyCount;

                private int lessonId;
                private String title;
                private String imgUrl;
                private String lessonDesc;
                private int price;
                private boolean isPurchase;//是否已购
                private int lessonType;//课程类型

                public int getLessonType() {
                    return lessonType;
                }

                public void setLessonType(int lessonType) {
                    this.lessonType = lessonType;
                }

                public boolean isPurchase() {
                    return isPurchase;
                }

                public void setPurchase(boolean purchase) {
                    isPurchase = purchase;
                }

                public int getBuyCount() {
                    return buyCount;
                }

                public void setBuyCount(int buyCount) {
                    this.buyCount = buyCount;
                }


                public int getLessonId() {
                    return lessonId;
                }

                public void setLessonId(int lessonId) {
                    this.lessonId = lessonId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getLessonDesc() {
                    return lessonDesc;
                }

                public void setLessonDesc(String lessonDesc) {
                    this.lessonDesc = lessonDesc;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }
        }
    }
}
