/*
 * Data holder for one membership product offered for purchase or as a gift, with a plain getter
 * and setter per field. It holds the id, names, two prices, a duration, display texts and several
 * int flags. Prices are in fen, and the int flags are compared with 1 rather than stored as
 * booleans.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure;

/**
 * 可购买（赠送）的会员商品
 */
public class VipProductListBean {

    /**
     * A long here, while AutomaticRenewalTask takes productId as a String, so it must be converted
     * before being passed there.
     */
    private long productId;
    private String productName;
    private String productTypeDesc;
    /**
     * price and orgPrice are both in fen, so the saving is their difference; for example, 25800
     * and 19800 give 6000 fen, or 60.00 yuan.
     */
    private int price;//售价（分）
    private int orgPrice;//原价（分）
    /**
     * The unit comes from durationType, whose codes are not defined here.
     */
    private int duration;//时长
    private int durationType;//时长单位
    private String clue;//提示文案
    private String promote;//促销文案
    /**
     * Only the value 1 is described; other values carry no stated meaning.
     */
    private int isPromoteHided;//1 隐藏促销文案
    /**
     * No values are described for this flag here.
     */
    private int isAddTag;
    /**
     * Several products in one list may each carry 1; picking among them is left to callers.
     */
    private int isDefault;//1 默认选中
    /**
     * An int, while AutomaticRenewalTask takes productVersion as a String.
     */
    private int version;//商品版本

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductTypeDesc() {
        return productTypeDesc;
    }

    public void setProductTypeDesc(String productTypeDesc) {
        this.productTypeDesc = productTypeDesc;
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

    public String getClue() {
        return clue;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public String getPromote() {
        return promote;
    }

    public void setPromote(String promote) {
        this.promote = promote;
    }

    public int getIsPromoteHided() {
        return isPromoteHided;
    }

    public void setIsPromoteHided(int isPromoteHided) {
        this.isPromoteHided = isPromoteHided;
    }

    public int getIsAddTag() {
        return isAddTag;
    }

    public void setIsAddTag(int isAddTag) {
        this.isAddTag = isAddTag;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
