/*
 * Response body for the notification list. data.information holds the raw entries, each with the
 * sender's name and avatar, the notification text, the original text and a send time kept as a
 * string. There is no conversion method, so callers read the entries through the getters and must
 * handle a null data or information themselves.
 */
package com.alvalia.kt.ktandroid.task.mymessage;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 通知列表，位于 data.information
 */
public class NotificationResult extends HttpResult {

    /**
     * Stays null until assigned; getData returns it unchanged, so check for null before calling
     * getInformation.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        /**
         * 一条通知
         */
        public static class InformationBean {

            private String userName;
            private String avatar;
            private String content;
            /**
             * Held apart from content, so both can be shown; either may be null.
             */
            private String originalContent;
            private String sendTime;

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

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }
        }

    }
}
