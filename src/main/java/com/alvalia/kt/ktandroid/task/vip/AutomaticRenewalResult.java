/*
 * Response shape for an auto-renewal sign-up order. Callers go through getData and then
 * getInformation to reach the pre-sign id and the order id. Either step can return null when the
 * response omits that object.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 自动续费签约下单结果，签约 id 与订单 id 位于 data.information
 */
public class AutomaticRenewalResult extends HttpResult {

    private DataBean data;

    /**
     * Null when the response had no data object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        /**
         * Null when data carried no information object, so check it before reading the ids.
         */
        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    public static class InformationBean {

        /**
         * 微信预签约 id，拉起签约页时作为 pre_entrustweb_id 传入
         */
        private String preEntrustwebId;
        /**
         * Stored as a String, matching the string ids that the order requests send.
         */
        private String orderId;

        public String getPreEntrustwebId() {
            return preEntrustwebId;
        }

        public void setPreEntrustwebId(String preEntrustwebId) {
            this.preEntrustwebId = preEntrustwebId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
