/*
 * Models the points-detail response and flattens it for the list layer. The parsed tree runs data
 * → information → pointsDetails, and convert() copies each detail entry into a new
 * RewardDetailBean list. convert() does not carry the point totals in InformationBean into that
 * list; callers read them through getData().
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class RewardDetailResult extends ListHttpResult {

    /**
     * Root of the parsed response. When it is null, convert() returns an empty list.
     */
    private DataBean data;

    @Override
    public Object convert() {
        // Builds a new list of new beans rather than handing back pointsDetails. Example: three
        // entries give a list of three fresh beans with the same four fields; a null at any level
        // gives an empty list, never null.
        List<RewardDetailResult.RewardDetailBean> datas = new ArrayList<>();
        if (data != null && data.information != null && data.information.pointsDetails != null) {
            // Entries are read without a null check, so a null element inside pointsDetails throws
            // NullPointerException.
            for (RewardDetailResult.RewardDetailBean bean : data.information.pointsDetails) {
                RewardDetailResult.RewardDetailBean rewardDetailBean = new RewardDetailResult.RewardDetailBean();
                rewardDetailBean.setAction(bean.action);
                rewardDetailBean.setActionDate(bean.actionDate);
                rewardDetailBean.setLastSortValue(bean.lastSortValue);
                rewardDetailBean.setPoints(bean.points);
                datas.add(rewardDetailBean);
            }
        }
        return datas;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

    }

    /**
     * Point totals plus the detail entries. The totals are ints, so any that are never set stay 0.
     */
    public static class InformationBean {

        private int allEarnPoints;
        private int allUsedPoints;
        private int totalPoints;
        private List<RewardDetailBean> pointsDetails;

        public int getAllEarnPoints() {
            return allEarnPoints;
        }

        public void setAllEarnPoints(int allEarnPoints) {
            this.allEarnPoints = allEarnPoints;
        }

        public int getAllUsedPoints() {
            return allUsedPoints;
        }

        public void setAllUsedPoints(int allUsedPoints) {
            this.allUsedPoints = allUsedPoints;
        }

        public int getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }

        public List<RewardDetailBean> getPointsDetails() {
            return pointsDetails;
        }

        public void setPointsDetails(List<RewardDetailBean> pointsDetails) {
            this.pointsDetails = pointsDetails;
        }

    }

    /**
     * One points entry. All four fields, points included, are Strings, so arithmetic needs parsing
     * first.
     */
    public static class RewardDetailBean {

        private String action;
        private String actionDate;
        private String points;
        private String lastSortValue;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getActionDate() {
            return actionDate;
        }

        public void setActionDate(String actionDate) {
            this.actionDate = actionDate;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getLastSortValue() {
            return lastSortValue;
        }

        public void setLastSortValue(String lastSortValue) {
            this.lastSortValue = lastSortValue;
        }
    }

}
