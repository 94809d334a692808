/*
 * Holds the suggested accounts to follow. They are reached either through
 * getData().getInformation() or through getSafelyData, which adds an empty-list fallback. Every
 * InformationBean field has a setter, so a caller can change a bean, such as its isAttention flag,
 * in place.
 */
package com.alvalia.kt.ktandroid.task.discover;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注的公众号（用户），位于 data.information
 */
public class PublicAccountResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public static class InformationBean {

            /**
             * userId is a long here, while SafePinterestHeader keeps its user id as a String uid.
             */
            private long userId;
            private String nickName;
            private String avatar;
            private String signature;
            private boolean isAttention;//是否已关注

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public boolean isIsAttention() {
                return isAttention;
            }

            public void setIsAttention(boolean isAttention) {
                this.isAttention = isAttention;
            }
        }

    }

    /**
     * Never null: a missing list gives an empty one.
     */
    public List<DataBean.InformationBean> getSafelyData() {
        // When the list exists, the same list object is returned, not a copy, so edits made
        // through it change this result. The fallback list is new on each call and is not attached
        // to the result.
        if (data == null || data.information == null) {
            return new ArrayList<>();
        }
        return data.information;
    }
}
