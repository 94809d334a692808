/*
 * Holds the share-points reply as data.information, which carries a point count and a message.
 * transResult2Model copies those two values into a new SharePointResultModel, guarding each
 * nesting level against null.
 */
package com.alvalia.kt.ktandroid.task.share;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.share.SharePointResultModel;

/**
 * 分享获取积分的结果
 */

public class SharePointResult extends HttpResult {
    private DataBean data;

    /**
     * Always returns a new model. If data or information is null, neither setter is called and the
     * model keeps whatever defaults SharePointResultModel gives it. For example, a reply with data
     * but no information yields an untouched model.
     */
    public SharePointResultModel transResult2Model(){
        SharePointResultModel sharePointResultModel = new SharePointResultModel();
        if(data!=null && data.getInformation()!=null){
            sharePointResultModel.setObtainPoints(data.getInformation().getObtainPoints());
            sharePointResultModel.setObtainPointsMessage(data.getInformation().getObtainPointsMessage());
        }
        return sharePointResultModel;
    }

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
             * Primitive int, so a count that was never set reads 0 and is copied into the model as
             * 0.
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
