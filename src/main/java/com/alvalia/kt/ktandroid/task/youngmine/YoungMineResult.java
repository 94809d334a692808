/*
 * Plain data holder for the youth-mode "mine" page: one result object carries a user-profile bean
 * and a menu-tips bean. Each value is only stored by its setter and handed back by its getter,
 * with no checks or conversions. Fields that are never set stay null for strings and objects, and
 * 0 for the counts.
 */
package com.alvalia.kt.ktandroid.task.youngmine;

/**
 * 青少年模式“我的”页数据，经 SDResponse 包装返回
 */
public class YoungMineResult {

    /**
     * Null until setUserInfo is called, so readers of getUserInfo must check it before use.
     */
    private UserInfoBean userInfo;
    /**
     * Null until setTipsInfo is called, the same as userInfo.
     */
    private TipsInfoBean tipsInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public TipsInfoBean getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(TipsInfoBean tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    /**
     * 用户资料与计数
     */
    public static class UserInfoBean {

        private String avatar;
        private String nickName;
        private String signature;
        /**
         * The three counts are plain ints, so a count that was never set reads as 0 and cannot be
         * told apart from a real zero.
         */
        private int attentionCount;//关注数
        private int fansCount;//粉丝数
        private int likeCount;//获赞数

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }
    }

    /**
     * 菜单提示文案
     */
    public static class TipsInfoBean {

        private String contactCustomerTips;//联系客服提示
        /**
         * Each colour is kept as a String beside its tip text; nothing here checks or parses it.
         */
        private String contactCustomerTipsColor;
        private String feedbackTips;//意见反馈提示
        /**
         * Follows the same rule as contactCustomerTipsColor: it is stored as given and may be
         * null.
         */
        private String feedbackTipsColor;

        public String getContactCustomerTips() {
            return contactCustomerTips;
        }

        public void setContactCustomerTips(String contactCustomerTips) {
            this.contactCustomerTips = contactCustomerTips;
        }

        public String getContactCustomerTipsColor() {
            return contactCustomerTipsColor;
        }

        public void setContactCustomerTipsColor(String contactCustomerTipsColor) {
            this.contactCustomerTipsColor = contactCustomerTipsColor;
        }

        public String getFeedbackTips() {
            return feedbackTips;
        }

        public void setFeedbackTips(String feedbackTips) {
            this.feedbackTips = feedbackTips;
        }

        public String getFeedbackTipsColor() {
            return feedbackTipsColor;
        }

        public void setFeedbackTipsColor(String feedbackTipsColor) {
            this.feedbackTipsColor = feedbackTipsColor;
        }
    }
}
