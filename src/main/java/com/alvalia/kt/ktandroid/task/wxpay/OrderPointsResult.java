/*
 * Holds the parsed order points reply: below the common HttpResult fields, data wraps information,
 * which carries obtainPoints and obtainPointsMessage. Nothing here creates a missing level, so
 * getData() or getInformation() can return null and callers must check both before reading the
 * points.
 */
package com.alvalia.kt.ktandroid.task.wxpay;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class OrderPointsResult extends HttpResult {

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
             * An int that stays 0 when never set, so 0 cannot tell "no points" apart from "not
             * given".
             */
            private int obtainPoints;
            private String obtainPointsMessage;

            public int getObtainPoints() {
                return obtainPoints;
            }

            public void setObtainPoints(int obtainPoints) {
                this.obtainPoints = obtainPoints;
            }

            public String getObtainPointsMessage() {
                return obtainPointsMessage;
            }

            public void setObtainPointsMessage(String obtainPointsMessage) {
                this.obtainPointsMessage = obtainPointsMessage;
            }
        }
    }
}
