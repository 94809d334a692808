/*
 * Response model for publishing a check-in. data is typed to CheckInDynamicsDatailResult.DataBean,
 * so the response is read with the detail result's information shape. The nested DataBean declared
 * here holds only a feedId and is a distinct type from the one data uses.
 */
package com.alvalia.kt.ktandroid.task.checkin;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class CheckInPublicResult extends HttpResult {


    private CheckInDynamicsDatailResult.DataBean data;

    public CheckInDynamicsDatailResult.DataBean getData() {
        return data;
    }

    public void setData(CheckInDynamicsDatailResult.DataBean data) {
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
             * A long, like feedId in the detail model.
             */
            private long feedId;


            public long getFeedId() {
                return feedId;
            }

            public void setFeedId(long feedId) {
                this.feedId = feedId;
            }
        }
    }
}
