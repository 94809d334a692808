/*
 * Response shape for a unified order: the order id, group-buy ids and the fields needed to start
 * WeChat Pay. Callers reach them through getData and then getInformation, either of which may
 * return null. Only getters exist, so the values are set when the response is parsed and never
 * changed afterwards by this class.
 */
package com.alvalia.kt.ktandroid.task.wxpay;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 统一下单结果：订单号与调起微信支付所需的参数，位于 data.information。
 * 0 元购订单（zeroBuy）不需要支付。
 */
public class PayResult extends HttpResult {

    private DataBean data;

    /**
     * Null when the response had no data object.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InformationBean information;

        /**
         * Null when data carried no information object; check it before reading the order id or
         * pay fields.
         */
        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            private String orderId;
            private boolean zeroBuy;//0 元购，无需支付
            private String groupBuyInfoId;//拼团id
            /**
             * Both group-buy ids stay null when the response omits them.
             */
            private String groupBuyConfigId;//拼团活动配置id
            /**
             * 微信支付参数
             */
            private String appId;
            private String partnerId;
            private String prepayId;
            private String nonceStr;
            /**
             * Kept as a String, the form the WeChat Pay request expects.
             */
            private String timeStamp;
            /**
             * Holds WeChat Pay's "package" value; package is a reserved word in Java, so the field
             * cannot use that name.
             */
            private String packageValue;
            /**
             * Produced on the server over the other pay fields, so it must be passed on unchanged
             * or the payment request will not verify.
             */
            private String sign;

            public String getOrderId() {
                return orderId;
            }

            public boolean isZeroBuy() {
                return zeroBuy;
            }

            public String getGroupBuyInfoId() {
                return groupBuyInfoId;
            }

            public String getGroupBuyConfigId() {
                return groupBuyConfigId;
            }

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
