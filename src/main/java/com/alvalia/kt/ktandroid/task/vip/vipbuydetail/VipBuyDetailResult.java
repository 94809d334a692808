/*
 * Models the VIP purchase detail response as data.information and turns it into a VipBuyDetailBean
 * for the page. Once the response has been filled into this HttpResult subclass, transResult2Bean
 * does three things. It copies the top-level strings and flags, rebuilds each ProductInfosBean
 * field by field, and hands over the rights, both VipInfoBean entries and the AdInfo by reference.
 * Several string fields go through StringUtils.nullToEmpty on the way, while numbers and booleans
 * are copied unchanged. data and its information must both be non-null before converting.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class VipBuyDetailResult extends HttpResult {

    /**
     * Null until set, and transResult2Bean reads it without a check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Mirrors the fields of VipBuyDetailBean so that the parsed response can be moved across
         * in one pass.
         */
        public static class InformationBean {

            private String ruleUrl;
            private boolean alertFlag;
            private boolean hadOnceGetFreeVip;

            private VipRightsBean vipRights;
            private List<ProductInfosBean> productInfos;
            private String pageUrl;

            /**
             * These two fields are exposed as getVipInfoBean and getTheVipInfoBean, so the
             * accessor names differ from the field names.
             */
            private VipInfoBean vipInfo;
            private VipInfoBean theVipInfo;


            private String remindText;

            public String getRemindText() {
                return remindText;
            }

            public void setRemindText(String remindText) {
                this.remindText = remindText;
            }

            public VipInfoBean getTheVipInfoBean() {
                return theVipInfo;
            }

            public void setTheVipInfoBean(VipInfoBean theVipInfo) {
                this.theVipInfo = theVipInfo;
            }

            public VipInfoBean getVipInfoBean() {
                return vipInfo;
            }

            public void setVipInfoBean(VipInfoBean vipInfo) {
                this.vipInfo = vipInfo;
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

            /**
             * Declared after the other accessors but otherwise a normal field, passed on unchanged
             * by transResult2Bean.
             */
            private AdInfo ad;

            public AdInfo getAd() {
                return ad;
            }

            public void setAd(AdInfo ad) {
                this.ad = ad;
            }
        }
    }

    /**
     * Builds a new VipBuyDetailBean on each call. Callers must ensure data and data.information
     * are non-null, because both are dereferenced directly with no guard.
     */
    public VipBuyDetailBean transResult2Bean() {
        VipBuyDetailBean detailBean = new VipBuyDetailBean();
        // pageUrl and ruleUrl are passed through StringUtils.nullToEmpty, while the two flags are
        // copied as they are.
        detailBean.setPageUrl(StringUtils.nullToEmpty(data.information.getPageUrl()));
        detailBean.setAlertFlag(data.information.isAlertFlag());
        detailBean.setHadOnceGetFreeVip(data.information.isHadOnceGetFreeVip());
        detailBean.setRuleUrl(StringUtils.nullToEmpty(data.information.getRuleUrl()));
        // Created before the check below, so the bean always receives a list, even when the
        // response has none.
        List<ProductInfosBean> productInfosBeans = new ArrayList<>();
        // A null or empty source list skips the loop and leaves productInfosBeans empty.
        if (data.information.getProductInfos() != null && !data.information.getProductInfos().isEmpty()) {
            for (int i = 0; i < data.information.getProductInfos().size(); i++) {
                // Each product gets a new bean, so the result does not share product objects with
                // the parsed response. The payChannel reference copied below is the one shared
                // piece.
                ProductInfosBean productInfosBean = new ProductInfosBean();
                ProductInfosBean infosBean = data.information.getProductInfos().get(i);
                productInfosBean.setClue(StringUtils.nullToEmpty(infosBean.getClue()));
                productInfosBean.setDesc(StringUtils.nullToEmpty(infosBean.getDesc()));
                productInfosBean.setDuration(infosBean.getDuration());
                productInfosBean.setId(infosBean.getId());
                productInfosBean.setDurationType(infosBean.getDurationType());
                productInfosBean.setImgUrl(StringUtils.nullToEmpty(infosBean.getImgUrl()));
                productInfosBean.setOrgPrice(infosBean.getOrgPrice());
                productInfosBean.setPromote(StringUtils.nullToEmpty(infosBean.getPromote()));
                productInfosBean.setPrice(infosBean.getPrice());
                productInfosBean.setSalePrice(infosBean.getSalePrice());
                productInfosBean.setSort(infosBean.getSort());
                productInfosBean.setSupportGiveAway(infosBean.getSupportGiveAway());
                productInfosBean.setTitle(StringUtils.nullToEmpty(infosBean.getTitle()));
                productInfosBean.setTrialIosPrice(infosBean.getTrialIosPrice());
                productInfosBean.setTrialPrice(infosBean.getTrialPrice());
                productInfosBean.setTrialSwitch(infosBean.getTrialSwitch());
                productInfosBean.setActivityProduct(infosBean.getActivityProduct());
                productInfosBean.setFirstPreferential(infosBean.getFirstPreferential());
                productInfosBean.setPromoteType(infosBean.getPromoteType());
                productInfosBean.setType(infosBean.getType());
                productInfosBean.setUpdateTime(infosBean.getUpdateTime());
                productInfosBean.setVersion(infosBean.getVersion());
                productInfosBean.setVipType(infosBean.getVipType());
                productInfosBean.setButtonText(StringUtils.nullToEmpty(infosBean.getButtonText()));
                productInfosBean.setSkipBasis(StringUtils.nullToEmpty(infosBean.getSkipBasis()));
                productInfosBean.setPreferentialPrice(infosBean.getPreferentialPrice());
                productInfosBean.setHadOnceRenewal(infosBean.isHadOnceRenewal());
                productInfosBean.setCurrentIsRenewal(infosBean.isCurrentIsRenewal());
                // Copies the reference only, so the source and the new bean share one
                // PayChannelBean.
                productInfosBean.setPayChannel(infosBean.getPayChannel());
                // Only positive values are copied, so 0 or a negative value leaves the new bean at
                // 0. For example, -1 gives 0 and 1500 stays 1500.
                if (infosBean.getAfterCouponPrice() > 0) {
                    productInfosBean.setAfterCouponPrice(infosBean.getAfterCouponPrice());
                }
                productInfosBean.setCouponDetailId(StringUtils.nullToEmpty(infosBean.getCouponDetailId()));
                productInfosBean.setShowManagementText(StringUtils.nullToEmpty(infosBean.getShowManagementText()));
                productInfosBeans.add(productInfosBean);
            }
        }
        detailBean.setProductInfos(productInfosBeans);
        // Reads the private field directly, which the enclosing class is allowed to do. The rights
        // object is shared, not copied.
        detailBean.setVipRights(data.information.vipRights);

        // Both VipInfoBean entries are passed on as the same objects and may be null.
        detailBean.setVipInfoBean(data.information.vipInfo);
        detailBean.setTheVipInfoBean(data.information.theVipInfo);

        // remindText goes through StringUtils.nullToEmpty like the other top-level strings.
        detailBean.setRemindText(StringUtils.nullToEmpty(data.information.remindText));

        // The AdInfo reference is passed on unchanged and may be null.
        detailBean.setAd(data.information.ad);
        return detailBean;
    }

}
