/*
 * Holds one purchasable VIP product as plain mutable state, with getter and setter pairs for each
 * field it exposes. The state covers prices, trial settings, display texts, renewal flags, a
 * coupon id and a nested pay channel. VipBuyDetailResult.transResult2Bean reads these beans from
 * the response and copies many of their fields into fresh instances, which VipBuyDetailBean then
 * holds as its product list. Two int flags also get boolean views that treat only the value 1 as
 * true. Apart from those two comparisons, no method checks, derives or converts a value.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

public class ProductInfosBean {

    /**
     * On a copy built by transResult2Bean this stays at its default 0 unless the source value is
     * above 0. For example, a source of -5 leaves 0 and a source of 990 gives 990.
     */
    private int afterCouponPrice;
    private String clue;
    private String desc;
    private int duration;
    private long id;
    private int durationType;
    private String imgUrl;
    private int orgPrice;
    private String promote;
    /**
     * The price fields are plain ints set independently, with no unit or range check here. Nothing
     * keeps orgPrice, price, salePrice, preferentialPrice and afterCouponPrice in any order
     * relative to each other.
     */
    private int price;
    private int salePrice;
    private int sort;
    private int supportGiveAway;
    private String title;
    private int trialIosPrice;
    private int trialPrice;
    private int trialSwitch;
    private int type;
    private long updateTime;
    private int version;
    private int vipType;
    private String buttonText;
    private String skipBasis;
    private int preferentialPrice;
    /**
     * Both renewal booleans are false until set, and transResult2Bean copies them as they are.
     */
    private boolean currentIsRenewal;
    private boolean hadOnceRenewal;
    /**
     * transResult2Bean hands the same PayChannelBean reference to the copy, so a change to its hw
     * entry shows in both the parsed product and the converted one.
     */
    private PayChannelBean payChannel;
    private String couponDetailId;
    private String showManagementText;     //是否展示管理自动续费（安卓用户）。 是则显示，否则为空字符串。客户端根据此字段判断是否展示管理会员套餐。


    public PayChannelBean getPayChannel() {
        return payChannel;
    }

    public String getCouponDetailId() {
        return couponDetailId;
    }

    public void setCouponDetailId(String couponDetailId) {
        this.couponDetailId = couponDetailId;
    }

    public void setPayChannel(PayChannelBean payChannel) {
        this.payChannel = payChannel;
    }

    public String getShowManagementText() {
        return showManagementText;
    }

    public void setShowManagementText(String showManagementText) {
        this.showManagementText = showManagementText;
    }

    public boolean isCurrentIsRenewal() {
        return currentIsRenewal;
    }

    public void setCurrentIsRenewal(boolean currentIsRenewal) {
        this.currentIsRenewal = currentIsRenewal;
    }

    public boolean isHadOnceRenewal() {
        return hadOnceRenewal;
    }

    public void setHadOnceRenewal(boolean hadOnceRenewal) {
        this.hadOnceRenewal = hadOnceRenewal;
    }

    public int getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(int preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSkipBasis() {
        return skipBasis;
    }

    public void setSkipBasis(String skipBasis) {
        this.skipBasis = skipBasis;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(int orgPrice) {
        this.orgPrice = orgPrice;
    }

    private String iosProductId;

    public String getIosProductId() {
        return iosProductId;
    }

    public void setIosProductId(String iosProductId) {
        this.iosProductId = iosProductId;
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

    private int iosPrice;
    private int iosSalePrice;

    public int getIosPrice() {
        return iosPrice;
    }

    public void setIosPrice(int iosPrice) {
        this.iosPrice = iosPrice;
    }

    public int getIosSalePrice() {
        return iosSalePrice;
    }

    public void setIosSalePrice(int iosSalePrice) {
        this.iosSalePrice = iosSalePrice;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationType() {
        return durationType;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Reads promoteType, which is declared further down. Declaration order does not matter to
     * method bodies in Java.
     */
    public int getPromoteType() {
        return promoteType;
    }

    public void setPromoteType(int promoteType) {
        this.promoteType = promoteType;
    }

    private int promoteType;

    public int getSupportGiveAway() {
        return supportGiveAway;
    }

    public void setSupportGiveAway(int supportGiveAway) {
        this.supportGiveAway = supportGiveAway;
    }

    public int getTrialPrice() {
        return trialPrice;
    }

    public void setTrialPrice(int trialPrice) {
        this.trialPrice = trialPrice;
    }

    public String getTrialIosProductId() {
        return trialIosProductId;
    }

    public void setTrialIosProductId(String trialIosProductId) {
        this.trialIosProductId = trialIosProductId;
    }

    private String trialIosProductId;

    public int getTrialIosPrice() {
        return trialIosPrice;
    }

    public void setTrialIosPrice(int trialIosPrice) {
        this.trialIosPrice = trialIosPrice;
    }

    public int getTrialSwitch() {
        return trialSwitch;
    }

    public void setTrialSwitch(int trialSwitch) {
        this.trialSwitch = trialSwitch;
    }

    /**
     * 是否是活动产品
     */
    private int activityProduct;

    public int getActivityProduct() {
        return activityProduct;
    }

    public void setActivityProduct(int activityProduct) {
        this.activityProduct = activityProduct;
    }

    /**
     * Compares against exactly 1, so 1 gives true while 0, 2 or -1 all give false.
     */
    public boolean isActivityProdect() {
        return activityProduct == 1;
    }

    // 选中的付费型产品是不是第一次购买连续型会员产品
    private int firstPreferential;

    public int getFirstPreferential() {
        return firstPreferential;
    }

    public void setFirstPreferential(int firstPreferential) {
        this.firstPreferential = firstPreferential;
    }

    /**
     * Same rule as isActivityProdect: only firstPreferential == 1 counts. For example, 1 returns
     * true and 0 returns false.
     */
    public boolean isFirstPreferential() {
        return firstPreferential == 1;
    }

    public int getAfterCouponPrice() {
        return afterCouponPrice;
    }

    public void setAfterCouponPrice(int afterCouponPrice) {
        this.afterCouponPrice = afterCouponPrice;
    }

    /**
     * Models only the hw channel entry. hw stays null until it is set, so reading a product id
     * needs a non-null getHw() first.
     */
    public static class PayChannelBean {

        private HWBean hw;

        public HWBean getHw() {
            return hw;
        }

        public void setHw(HWBean hw) {
            this.hw = hw;
        }

        /**
         * Carries a single productId string, which is null until set.
         */
        public static class HWBean {

            private String productId;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }
        }
    }
}
