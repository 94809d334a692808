/*
 * Wraps the response of a follow action and exposes the points it reports through getSafetyDate.
 * That method copies them out of the nested data.information bean into a public SafeFollowBean.
 */
package com.alvalia.kt.ktandroid.task.followandfans;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class FollowResult extends HttpResult {
    public DataBean data;
    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public SafeFollowBean getSafetyDate(){
        // A fresh bean is built on each call. Without data or information it keeps its defaults:
        // obtainPoints 0 and obtainPointsMessage null.
        SafeFollowBean safeFollowBean = new SafeFollowBean();

        if (data != null && data.information != null){
            safeFollowBean.obtainPoints = data.information.obtainPoints;
            safeFollowBean.obtainPointsMessage = data.information.obtainPointsMessage;
        }
        return safeFollowBean;
    }

    public static class DataBean {
        InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    /**
     * Public copy of the reward fields handed to callers.
     */
    public static class SafeFollowBean{
        public int obtainPoints;
        public String obtainPointsMessage;
    }

    public static class InformationBean {
        int obtainPoints;
        String obtainPointsMessage;
    }
}
