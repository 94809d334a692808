/*
 * Models the group-purchase info response, whose payload is nested as data.information, and
 * converts it into the parcelable GrouppurChaseInfoBean. transResult2Bean copies the numbers
 * directly and turns the integer flags isSuccess and canShare into booleans by comparing them with
 * 1. It replaces null or empty strings with "" and a null or empty buyer list with a new empty
 * list. When data or information is missing, it returns a bean left at defaults instead of
 * throwing.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团信息bean
 */

public class GrouppurChaseInfoResult extends HttpResult {

    /**
     * This is null when the response carries no payload, and transResult2Bean checks for that.
     */
    private DataBean data;

    /**
     * Builds a new bean on every call. Example: information with isSuccess 1, canShare 0,
     * lessonTitle null and an empty buyerImgUrl gives isGroupbuySuccess true, canShare false,
     * lessonTitle "" and an empty ArrayList. If data or information is null, the bean keeps 0,
     * false and null strings.
     */
    public GrouppurChaseInfoBean transResult2Bean() {
        GrouppurChaseInfoBean bean = new GrouppurChaseInfoBean();
        // Both levels must be present; checking only data would let a null information throw on
        // the first getter below.
        if (null != data && null != data.getInformation()) {
            DataBean.InformationBean infoBean = data.getInformation();
            // Numbers are copied without range checks, so zero or negative counts, prices and
            // times pass through unchanged.
            bean.setLeftPeopleNum(infoBean.getLeftPeopleNum());
            bean.setSalePrice(infoBean.getSalePrice());
            bean.setLessonPrice(infoBean.getLessonPrice());
            bean.setSuccessPeopleNum(infoBean.getSuccessPeopleNum());
            bean.setCountDownNum(infoBean.getCountDownNum());
            bean.setBuyCount(infoBean.getBuyCount());
            bean.setAlBuy(infoBean.getAlBuy());
            // Only exactly 1 counts as success; 0, 2 or -1 all give false.
            bean.setGroupbuySuccess(1 == infoBean.isSuccess ? true : false);
            bean.setLeftTime(infoBean.leftTime);
            bean.setCanShare(1 == infoBean.canShare ? true : false);

            // TextUtils.isEmpty is true for both null and "". Each block like this one turns null
            // into "" and passes any other string through as it is.
            if (!TextUtils.isEmpty(infoBean.getCreaterImgUrl())) {
                bean.setCreaterImgUrl(infoBean.getCreaterImgUrl());
            } else {
                bean.setCreaterImgUrl("");
            }

            if (!TextUtils.isEmpty(infoBean.getLessonTitle())) {
                bean.setLessonTitle(infoBean.getLessonTitle());
            } else {
                bean.setLessonTitle("");
            }

            if (!TextUtils.isEmpty(infoBean.getLessonDesc())) {
                bean.setLessonDesc(infoBean.getLessonDesc());
            } else {
                bean.setLessonDesc("");
            }

            if (!TextUtils.isEmpty(infoBean.getLessonImgUrl())) {
                bean.setLessonImgUrl(infoBean.getLessonImgUrl());
            } else {
                bean.setLessonImgUrl("");
            }

            if (!TextUtils.isEmpty(infoBean.getExpireTime())) {
                bean.setExpireTime(infoBean.getExpireTime());
            } else {
                bean.setExpireTime("");
            }

            if (!TextUtils.isEmpty(infoBean.getMyImgUrl())) {
                bean.setMyImgUrl(infoBean.getMyImgUrl());
            } else {
                bean.setMyImgUrl("");
            }

            if (!TextUtils.isEmpty(infoBean.getCreaterImgUrl())) {
                bean.setCreaterImgUrl(infoBean.getCreaterImgUrl());
            } else {
                bean.setCreaterImgUrl("");
            }


            // A non-empty list is handed over as the same reference, not a copy, so later changes
            // to the response's list also show in the bean.
            if (null != infoBean.getBuyerImgUrl() && !infoBean.getBuyerImgUrl().isEmpty()) {
                bean.setBuyerImgUrl(infoBean.getBuyerImgUrl());
            } else {
                bean.setBuyerImgUrl(new ArrayList<String>());
            }
        }
        return bean;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * This wrapper only holds the information object, which gives the response its
     * data.information nesting.
     */
    public static class DataBean {

        private InformationBean information;
        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }



        /**
         * Mirrors the payload fields. isSuccess and canShare stay integers here and become
         * booleans only in transResult2Bean.
         */
        public static class InformationBean {
            private int leftPeopleNum;
            private int salePrice;    // 原价
            private int lessonPrice;   // 拼团价格
            private String lessonTitle; // 课程标题
            private String lessonDesc;  // 课程描述
            private String lessonImgUrl; // 课程图片
            private int successPeopleNum; // 拼团成功人数
            private long countDownNum;    // 拼团倒计时
            private String expireTime;    // 失效日期
            private int buyCount;         // 已购买数量
            private int alBuy;
            private int isSuccess;       //  拼团是否成功
            private String myImgUrl;        // 我的头像
            private String createrImgUrl;   // 拼团创建者头像
            private List<String> buyerImgUrl;   // 拼团购买者头像
            private long leftTime;
            private int canShare;   //  1 可以分享

            public int getCanShare() {
                return canShare;
            }

            public void setCanShare(int canShare) {
                this.canShare = canShare;
            }

            public int getLeftPeopleNum() {
                return leftPeopleNum;
            }

            public void setLeftPeopleNum(int leftPeopleNum) {
                this.leftPeopleNum = leftPeopleNum;
            }

            public int getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(int salePrice) {
                this.salePrice = salePrice;
            }

            public int getLessonPrice() {
                return lessonPrice;
            }

            public void setLessonPrice(int lessonPrice) {
                this.lessonPrice = lessonPrice;
            }

            public String getLessonTitle() {
                return lessonTitle;
            }

            public void setLessonTitle(String lessonTitle) {
                this.lessonTitle = lessonTitle;
            }

            public String getLessonDesc() {
                return lessonDesc;
            }

            public void setLessonDesc(String lessonDesc) {
                this.lessonDesc = lessonDesc;
            }

            public String getLessonImgUrl() {
                return lessonImgUrl;
            }

            public void setLessonImgUrl(String lessonImgUrl) {
                this.lessonImgUrl = lessonImgUrl;
            }

            public int getSuccessPeopleNum() {
                return successPeopleNum;
            }

            public void setSuccessPeopleNum(int successPeopleNum) {
                this.successPeopleNum = successPeopleNum;
            }

            public long getCountDownNum() {
                return countDownNum;
            }

            public void setCountDownNum(long countDownNum) {
                this.countDownNum = countDownNum;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public void setBuyCount(int buyCount) {
                this.buyCount = buyCount;
            }

            public int getAlBuy() {
                return alBuy;
            }

            public void setAlBuy(int alBuy) {
                this.alBuy = alBuy;
            }

            public String getMyImgUrl() {
                return myImgUrl;
            }

            public void setMyImgUrl(String myImgUrl) {
                this.myImgUrl = myImgUrl;
            }

            public int getIsSuccess() {
                return isSuccess;
            }

            public void setIsSuccess(int isSuccess) {
                this.isSuccess = isSuccess;
            }

            public long getLeftTime() {
                return leftTime;
            }

            public void setLeftTime(long leftTime) {
                this.leftTime = leftTime;
            }

            public List<String> getBuyerImgUrl() {
                return buyerImgUrl;
            }

            public String getCreaterImgUrl() {
                return createrImgUrl;
            }

            public void setCreaterImgUrl(String createrImgUrl) {
                this.createrImgUrl = createrImgUrl;
            }

            public void setBuyerImgUrl(List<String> buyerImgUrl) {
                this.buyerImgUrl = buyerImgUrl;
            }
        }
    }
}
