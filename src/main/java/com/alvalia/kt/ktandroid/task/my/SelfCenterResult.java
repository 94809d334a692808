/*
 * Response body for the personal-center request, with the user's profile, audit flags,
 * unread-notification count and shipping-address flag nested under data.information. Fields are
 * public, so they can be read directly or through the getters, and only some fields have getters;
 * the getters add no logic.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 个人中心的用户资料、审核状态与未读通知数，位于 data.information
 */
public class SelfCenterResult extends HttpResult {

    /**
     * Stays null until assigned, so check it before calling getInformation.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            public long uid;
            public String nickname;
            public String avatar;
            public String signature;
            public String birthday;
            public String phone;
            public String wxUnionId;
            public int unReadNotificationCount;//未读通知数
            public boolean allowUpdate;//是否允许修改资料
            public boolean avatarAudit;//头像审核中
            public boolean nickNameAudit;//昵称审核中
            public boolean signAudit;//签名审核中
            public boolean haveShipAddress;//是否已有收货地址

            public long getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSignature() {
                return signature;
            }

            public int getUnReadNotificationCount() {
                return unReadNotificationCount;
            }

            /**
             * Uses the get prefix rather than is, and returns the allowUpdate field unchanged;
             * false unless it has been set.
             */
            public boolean getAllowUpdate() {
                return allowUpdate;
            }
        }
    }
}
