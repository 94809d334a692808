/*
 * Response body for the my-messages list, parsed into data.information as a list of raw message
 * entries. informationBeanToSafetyMyMsg walks that list and wraps each entry in a SafetyMyMsgBean.
 * Each entry carries the sender, the text and its quoted original, a cover image, a send time, and
 * two separate type-and-target pairs: one for the item and one for its button.
 */
package com.alvalia.kt.ktandroid.task.mymessage;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.mymessage.SafetyMyMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息（评论、点赞、系统消息等）列表，位于 data.information
 */
public class MessageResult extends HttpResult {

    /**
     * No setter exists, so outside this class it can only be read; it stays null until assigned.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * May be null; informationBeanToSafetyMyMsg treats a null list the same as an empty one.
         */
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        /**
         * 一条消息
         */
        public static class InformationBean {

            private String messageId;//消息ID
            private String source;//信息来源
            private String sourceId;
            private String userId;
            private String userName;
            private String avatar;//头像
            private String content;//信息内容
            private String originalContent;//原文
            private String cover;//图片信息
            private String sendTime;//发送时间
            /**
             * Kept apart from buttonSkipType, so the item and its button can each carry their own
             * type and target.
             */
            private int skipType;
            private String skipTarget;
            private int buttonSkipType;
            private String buttonSkipTarget;

            public String getMessageId() {
                return messageId;
            }

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSourceId() {
                return sourceId;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getOriginalContent() {
                return originalContent;
            }

            public void setOriginalContent(String originalContent) {
                this.originalContent = originalContent;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public int getSkipType() {
                return skipType;
            }

            public void setSkipType(int skipType) {
                this.skipType = skipType;
            }

            public String getSkipTarget() {
                return skipTarget;
            }

            public void setSkipTarget(String skipTarget) {
                this.skipTarget = skipTarget;
            }

            public int getButtonSkipType() {
                return buttonSkipType;
            }

            public void setButtonSkipType(int buttonSkipType) {
                this.buttonSkipType = buttonSkipType;
            }

            public String getButtonSkipTarget() {
                return buttonSkipTarget;
            }

            public void setButtonSkipTarget(String buttonSkipTarget) {
                this.buttonSkipTarget = buttonSkipTarget;
            }
        }

    }

    /**
     * One display bean per message, in server order. Never null: a missing list gives an empty
     * one, and null entries are skipped.
     */
    public List<SafetyMyMsgBean> informationBeanToSafetyMyMsg() {
        // Created first, so every return path hands back a new, mutable list.
        List<SafetyMyMsgBean> beans = new ArrayList<>();
        // data is checked before data.information, so a response with no data object returns early
        // instead of throwing NullPointerException.
        if (data == null || data.information == null) {
            return beans;
        }
        for (DataBean.InformationBean bean : data.information) {
            // Skipping here keeps the SafetyMyMsgBean constructor from ever receiving null. The
            // result can be shorter than the server list: for example, 3 entries with one null
            // give 2 beans.
            if (bean != null) {
                // Each wrapper is a new object built from one raw entry.
                beans.add(new SafetyMyMsgBean(bean));
            }
        }
        return beans;
    }
}
