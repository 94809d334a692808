/*
 * Holds the converted VIP purchase page state that VipBuyDetailResult.transResult2Bean builds.
 * This covers link strings, two flags, rights, the product list, two VipInfoBean entries, a
 * reminder text and an AdInfo. It also declares five public static status keys. Every member is a
 * plain getter or setter with no checks, so each field stays null or false until something sets
 * it.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import com.alvalia.kt.ktandroid.model.ad.AdInfo;

import java.util.List;

public class VipBuyDetailBean {

    private String ruleUrl;
    private boolean alertFlag;
    private boolean hadOnceGetFreeVip;
    private VipRightsBean vipRights;
    /**
     * When built by transResult2Bean this is always a new list. It is empty rather than null when
     * the response has no products.
     */
    private List<ProductInfosBean> productInfos;
    private String pageUrl;
    /**
     * Filled from the response's vipInfo, while theVipInfoBean below comes from theVipInfo. Both
     * are passed through by reference and may be null.
     */
    private VipInfoBean vipInfoBean;
    private VipInfoBean theVipInfoBean;

    private AdInfo ad;

    /**
     * Each status key holds the same text as its own field name, for example auto_signed holds
     * "auto_signed".
     */
    public static String auto_signed = "auto_signed"; //已签约，vip状态（可续），页面UI（续费，管理会员），UI状态（可选）
    public static String auto_signed_unpay = "auto_signed_unpay";//已签约，但未支付，页面UI（补充签约，管理会员），UI状态（不可选）
    public static String auto_signless = "auto_signless";//未签约，vip状态（可续），页面UI（续费），UI状态（可选）
    public static String autoless_vip = "autoless_vip";
    public static String autoless_vipless = "autoless_vipless";
    /**
     * Set by transResult2Bean from the response's remindText after it passes through
     * StringUtils.nullToEmpty.
     */
    private String remindText;

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public VipInfoBean getTheVipInfoBean() {
        return theVipInfoBean;
    }

    public void setTheVipInfoBean(VipInfoBean theVipInfoBean) {
        this.theVipInfoBean = theVipInfoBean;
    }

    public VipInfoBean getVipInfoBean() {
        return vipInfoBean;
    }

    public void setVipInfoBean(VipInfoBean vipInfoBean) {
        this.vipInfoBean = vipInfoBean;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public boolean isAlertFlag() {
        return alertFlag;
    }

    public void setAlertFlag(boolean alertFlag) {
        this.alertFlag = alertFlag;
    }

    public boolean isHadOnceGetFreeVip() {
        return hadOnceGetFreeVip;
    }

    public void setHadOnceGetFreeVip(boolean hadOnceGetFreeVip) {
        this.hadOnceGetFreeVip = hadOnceGetFreeVip;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public VipRightsBean getVipRights() {
        return vipRights;
    }

    public void setVipRights(VipRightsBean vipRights) {
        this.vipRights = vipRights;
    }

    public List<ProductInfosBean> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<ProductInfosBean> productInfos) {
        this.productInfos = productInfos;
    }

    public AdInfo getAd() {
        return ad;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }


}
