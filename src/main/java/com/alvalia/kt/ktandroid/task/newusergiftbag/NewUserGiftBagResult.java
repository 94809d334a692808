/*
 * Holds the reply to the new-user gift bag request and converts it into a WelfareGiftModel. The
 * parsed data nests an information object with a gift type, a nick name, a product list and a
 * coupon list. transResult2Model walks that object once. It maps the gift type onto a
 * WelfareStatus for the model and again for every product. It copies product fields into
 * WelfareProduct objects and converts coupon fields into CouponItem objects, mapping their numeric
 * codes onto enums. Callers then use the model, not the raw beans.
 */
package com.alvalia.kt.ktandroid.task.newusergiftbag;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareGiftModel;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareModel;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareProduct;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户礼包
 */
public class NewUserGiftBagResult extends HttpResult {

    /**
     * Filled when the reply is parsed. If it stays null, transResult2Model returns an empty model.
     */
    private DataBean data;

    /**
     * Builds a new model and fills it only when both data and information are present. It sets the
     * nick name and status first, then the products, then the coupons. Each list is set only if
     * the reply carried one.
     */
    public WelfareGiftModel transResult2Model() {
        WelfareGiftModel giftModel = new WelfareGiftModel();
        if (data != null && data.getInformation() != null) {
            // The nick name is copied as it stands and may be null.
            giftModel.setNickName(data.getInformation().nickName);
            // Uses the same mapping as the gift switch reply: 1 gives NEW_WELFARE, 2 gives
            // OLD_WELFARE, 3 gives HAD_RECEIVE, and any other value gives NONE. A missing field
            // reads as 0, so it maps to NONE.
            switch (data.getInformation().userGiftType) {
                case 1:
                    giftModel.setStatus(WelfareModel.WelfareStatus.NEW_WELFARE);
                    break;
                case 2:
                    giftModel.setStatus(WelfareModel.WelfareStatus.OLD_WELFARE);
                    break;
                case 3:
                    giftModel.setStatus(WelfareModel.WelfareStatus.HAD_RECEIVE);
                    break;
                default:
                    giftModel.setStatus(WelfareModel.WelfareStatus.NONE);
                    break;
            }
            // A null product list leaves setProductList uncalled. An empty list produces an empty
            // ArrayList. Code reading the model can therefore tell "no list sent" from "no
            // products".
            if (data.getInformation().getProductList() != null) {
                List<WelfareProduct> list = new ArrayList<>();
                for (DataBean.InformationBean.ProductListBean bean : data.getInformation().getProductList()) {
                    WelfareProduct product = new WelfareProduct();
                    product.setDesc(bean.desc);
                    product.setImgUrl(bean.imgUrl);
                    // The int id becomes a string. For example, 1024 gives "1024", and a missing
                    // id gives "0".
                    product.setLessonId(String.valueOf(bean.lessonId));
                    product.setPrice(bean.price);
                    product.setTitle(bean.title);

                    // Every product gets the same status as the gift as a whole, because the
                    // switch reads the same userGiftType on each pass.
                    switch (data.getInformation().userGiftType) {
                        case 1:
                            product.setStatus(WelfareModel.WelfareStatus.NEW_WELFARE);
                            break;
                        case 2:
                            product.setStatus(WelfareModel.WelfareStatus.OLD_WELFARE);
                            break;
                        case 3:
                            product.setStatus(WelfareModel.WelfareStatus.HAD_RECEIVE);
                            break;
                        default:
                            product.setStatus(WelfareModel.WelfareStatus.NONE);
                            break;
                    }
                    list.add(product);
                }
                giftModel.setProductList(list);
            }
            // Treats null and empty the same way as the product list: null leaves the coupon list
            // unset, and empty gives an empty list.
            if (data.getInformation().getCouponList() != null) {
                List<CouponItem> list = new ArrayList<>();
                for (DataBean.InformationBean.CouponListBean bean : data.getInformation().getCouponList()) {
                    CouponItem item = new CouponItem();
                    // Only the detail id goes through StringUtils.nullToEmpty. The other string
                    // fields, such as the times and the title, are copied as they are.
                    item.setCouponDetailId(StringUtils.nullToEmpty(bean.couponDetailId));
                    item.setEndTime(bean.endTime);
                    //1 已过期
                    switch (bean.getIsOverdue()) {
                        // Only 1 marks a coupon as overdue. A value of 0, a missing value (which
                        // reads as 0) and any other number all leave it not overdue.
                        case 0:
                            item.setOverdue(false);
                            break;
                        case 1:
                            item.setOverdue(true);
                            break;
                        default:
                            item.setOverdue(false);
                            break;
                    }
                    item.setOpenTime(bean.openTime);
                    // The coupon's price becomes the coupon price, and requirePrice becomes the
                    // limit price. Both ints are copied with no conversion.
                    item.setCouponPrice(bean.price);
                    item.setLimitPrice(bean.requirePrice);
                    item.setTitle(bean.title);
                    // The status is copied as a raw int and not mapped onto any enum.
                    item.setStatus(bean.status);
                    // Type 1 gives STORE and 2 gives COMMODITY. Any other value, including a
                    // missing 0, falls back to STORE.
                    switch (bean.type) {
                        case 1:
                            item.setType(CouponItem.CouponType.STORE);
                            break;
                        case 2:
                            item.setType(CouponItem.CouponType.COMMODITY);
                            break;
                        default:
                            item.setType(CouponItem.CouponType.STORE);
                            break;
                    }
                    // 0 gives MONEY_LIMIT and 1 gives NO_LIMIT. For any other value no setter is
                    // called, so the item keeps whatever condition type it had when constructed.
                    switch (bean.useConditionType) {
                        case 0:
                            item.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                            break;
                        case 1:
                            item.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                            break;
                    }
                    item.setRemainingTime(bean.remainingTime);
                    list.add(item);
                }
                giftModel.setCouponList(list);
            }
        }
        // Always returns a new model, never null, even when the reply held no data.
        return giftModel;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the information object. transResult2Model treats a null here the same as a null data
     * field.
     */
    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Fields that the parse step fills. transResult2Model reads userGiftType and nickName
         * directly; this is allowed because the class is nested in the same top-level class.
         */
        public static class InformationBean {

            private int userGiftType;
            private String nickName;
            private List<ProductListBean> productList;
            private List<CouponListBean> couponList;

            public int getUserGiftType() {
                return userGiftType;
            }

            public void setUserGiftType(int userGiftType) {
                this.userGiftType = userGiftType;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public void setProductList(List<ProductListBean> productList) {
                this.productList = productList;
            }

            public List<CouponListBean> getCouponList() {
                return couponList;
            }

            public void setCouponList(List<CouponListBean> couponList) {
                this.couponList = couponList;
            }

            /**
             * One coupon as sent in the reply. transResult2Model copies its fields and maps type,
             * useConditionType and isOverdue onto CouponItem values.
             */
            public static class CouponListBean {

                private int price;
                private String title;
                private int type;
                private int useConditionType;
                private int requirePrice;
                private String openTime;
                private String endTime;
                private String couponDetailId;
                private String remainingTime;
                private int isOverdue;
                private int status;
                private long openTimeLong;
                private long endTimeLong;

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

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getRemainingTime() {
                    return remainingTime;
                }

                public void setRemainingTime(String remainingTime) {
                    this.remainingTime = remainingTime;
                }

                public long getOpenTimeLong() {
                    return openTimeLong;
                }

                public void setOpenTimeLong(long openTimeLong) {
                    this.openTimeLong = openTimeLong;
                }

                public long getEndTimeLong() {
                    return endTimeLong;
                }

                public void setEndTimeLong(long endTimeLong) {
                    this.endTimeLong = endTimeLong;
                }
            }

            /**
             * One product as sent in the reply. transResult2Model copies its fields into a
             * WelfareProduct and turns lessonId into a string.
             */
            public static class ProductListBean {

                private int lessonId;
                private String imgUrl;
                private String title;
                private String playCount;
                private int price;
                private String desc;

                public int getLessonId() {
                    return lessonId;
                }

                public void setLessonId(int lessonId) {
                    this.lessonId = lessonId;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(String playCount) {
                    this.playCount = playCount;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }
            }
        }
    }
}
