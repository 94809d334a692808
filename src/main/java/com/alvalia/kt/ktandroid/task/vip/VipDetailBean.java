/*
 * Models the membership detail response: the user's current membership (VipInfoBean), a list of
 * purchasable products (ProductInfosBean), a page URL, and a buy-page alert with its flag. Every
 * nested class is a plain getter and setter holder with no validation or derived values. vipInfo,
 * productInfos and buyPageAlertVO start null, so callers must check them before use. Integer
 * status constants are declared at the top.
 */
package com.alvalia.kt.ktandroid.task.vip;

import java.util.List;

/**
 * vip详情bean
 */
public class VipDetailBean {
    /**
     * The codes fall into two ranges, 1 to 3 and 101 to 104; nothing in this class checks a status
     * value against them, so an unlisted code passes through unchanged.
     */
    public static final int VIP_STATUS_NOTOPEN = 1;//未开通
    public static final int VIP_STATUS_OVERDUE_SEVEN_DAY_AFTER = 2;
    public static final int VIP_STATUS_OVERDUE_SEVEN_DAY_BEFORE = 3;
    public static final int VIP_STATUS_AUTOMATIC = 101;
    public static final int VIP_STATUS_NOTAUTOMATIC = 102;
    public static final int VIP_STATUS_FREE = 103;//试用
    public static final int VIP_STATUS_EXPEN = 104;//试用过期

    /**
     * Starts as an empty string, so getPageUrl returns non-null unless setPageUrl is given null.
     */
    private String pageUrl = "";
    private VipInfoBean vipInfo;
    private List<ProductInfosBean> productInfos;
    /**
     * alertFlag and buyPageAlertVO are stored independently; nothing here ties them together, so a
     * true flag can come with a null buyPageAlertVO.
     */
    private boolean alertFlag;
    private BuyPageAlertVO buyPageAlertVO;

    public BuyPageAlertVO getBuyPageAlertVO() {
        return buyPageAlertVO;
    }

    public void setBuyPageAlertVO(BuyPageAlertVO buyPageAlertVO) {
        this.buyPageAlertVO = buyPageAlertVO;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public List<ProductInfosBean> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<ProductInfosBean> productInfos) {
        this.productInfos = productInfos;
    }


    public boolean isAlertFlag() {
        return alertFlag;
    }

    public void setAlertFlag(boolean alertFlag) {
        this.alertFlag = alertFlag;
    }

    /**
     * Describes one promoted offer on the buy page: a product id, original and promoted prices as
     * ints, a promotion id, and a user group id kept as a string.
     */
    public static class BuyPageAlertVO {

        private int productId;
        private int orgPrice;
        private int vipPromotePrice;
        private String userGroupId;
        private int vipPromoteId;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getOrgPrice() {
            return orgPrice;
        }

        public void setOrgPrice(int orgPrice) {
            this.orgPrice = orgPrice;
        }

        public int getVipPromotePrice() {
            return vipPromotePrice;
        }

        public void setVipPromotePrice(int vipPromotePrice) {
            this.vipPromotePrice = vipPromotePrice;
        }

        public String getUserGroupId() {
            return userGroupId;
        }

        public void setUserGroupId(String userGroupId) {
            this.userGroupId = userGroupId;
        }

        public int getVipPromoteId() {
            return vipPromoteId;
        }

        public void setVipPromoteId(int vipPromoteId) {
            this.vipPromoteId = vipPromoteId;
        }
    }

    /**
     * One purchasable product, holding prices, durations, trial settings, display text and
     * platform ids as plain fields with no checks between them; e.g. salePrice and price are
     * stored separately and nothing keeps them equal.
     */
    public static class ProductInfosBean {
        private int salePrice;
        private int trialPrice;
        private int durationType;

        public int getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public int getTrialPrice() {
            return trialPrice;
        }

        public void setTrialPrice(int trialPrice) {
            this.trialPrice = trialPrice;
        }

        public int getDurationType() {
            return durationType;
        }

        public void setDurationType(int durationType) {
            this.durationType = durationType;
        }

        /**
         * imgUrl and desc have no initializer, so they read as null until set, unlike title,
         * promote and clue below.
         */
        private String imgUrl;
        private String desc;
        private int trialswitch;
        private int version;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTrialswitch() {
            return trialswitch;
        }

        public void setTrialswitch(int trialswitch) {
            this.trialswitch = trialswitch;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * These empty-string defaults keep title, promote and clue non-null until a setter is
         * given null.
         */
        private String title = "";
        private int price;
        private int orgPrice;
        private String promote = "";
        private String clue = "";
        private int sort;
        private int type;
        private int id;
        /**
         * iosProductId and iosPrice are ints kept apart from id and price; nothing here links the
         * two pairs.
         */
        private int iosProductId;
        private int iosPrice;
        private int duration;
        private int promoteType;
        /**
         * The field is named isSupportGiveAway, but its setter drops the is prefix
         * (setSupportGiveAway); isVip and isTrialVip in VipInfoBean follow the same pattern.
         */
        private boolean isSupportGiveAway;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getOrgPrice() {
            return orgPrice;
        }

        public void setOrgPrice(int orgPrice) {
            this.orgPrice = orgPrice;
        }

        public String getPromote() {
            return promote;
        }

        public void setPromote(String promote) {
            this.promote = promote;
        }

        public String getClue() {
            return clue;
        }

        public void setClue(String clue) {
            this.clue = clue;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIosProductId() {
            return iosProductId;
        }

        public void setIosProductId(int iosProductId) {
            this.iosProductId = iosProductId;
        }

        public int getIosPrice() {
            return iosPrice;
        }

        public void setIosPrice(int iosPrice) {
            this.iosPrice = iosPrice;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPromoteType() {
            return promoteType;
        }

        public void setPromoteType(int promoteType) {
            this.promoteType = promoteType;
        }

        public boolean isSupportGiveAway() {
            return isSupportGiveAway;
        }

        public void setSupportGiveAway(boolean supportGiveAway) {
            isSupportGiveAway = supportGiveAway;
        }
    }


    /**
     * Current membership state: a trial flag, a VIP flag, a status code, a countdown, and the
     * expiry both as text and as a long timestamp.
     */
    public static class VipInfoBean {
        private long countdown;
        private boolean isVip;
        private int status;
        /**
         * endTime and endTimestamp both hold the expiry and are set separately, so nothing keeps
         * them in agreement; endTime defaults to empty and endTimestamp to 0.
         */
        private  String endTime = "";//过期时间
        private  long endTimestamp ;//过期时间

        public long getCountdown() {
            return countdown;
        }

        /**
         * countdown is stored as given; no code here decrements it or derives it from
         * endTimestamp.
         */
        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public boolean isTrialVip() {
            return isTrialVip;
        }

        public void setTrialVip(boolean trialVip) {
            isTrialVip = trialVip;
        }

        /**
         * This field is declared after its accessors, which does not affect access in Java; like
         * isVip, it defaults to false.
         */
        private boolean isTrialVip;

        public boolean isVip() {
            return isVip;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

    }
}
