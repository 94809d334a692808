/*
 * Holds the parsed order query reply, nesting data, then information, then a single int
 * orderState. Either nested object can be null if it was never set.
 */
package com.alvalia.kt.ktandroid.task.wxpay;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class QueryOrderResult extends HttpResult {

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

        public static class InformationBean {

            /**
             * Defaults to 0 when absent, so a missing state reads the same as a state of 0.
             */
            private int orderState;

            public int getOrderState() {
                return orderState;
            }

            public void setOrderState(int orderState) {
                this.orderState = orderState;
            }
        }
    }
}
