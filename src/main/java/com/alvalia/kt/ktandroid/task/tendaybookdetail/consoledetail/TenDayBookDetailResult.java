/*
 * Parses the book detail response into package-private InformationBean and UserInfo fields.
 * getSafetyDate then copies them into a SafeTenDayBookDetail, keeping that object's defaults for
 * any string the response leaves null. Callers therefore read display values from the safe copy
 * instead of the raw nested beans.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class TenDayBookDetailResult extends HttpResult {

    /**
     * Public, and filled only by whatever parses the response; no method here reads it.
     */
    public String token;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Always returns a new object with a non-null userInfo, even when data or information is
     * missing.
     */
    public SafeTenDayBookDetail getSafetyDate() {
        SafeTenDayBookDetail safeTenDayBookDetail = new SafeTenDayBookDetail();
        // Created before the null checks so that userInfo is present even when the response has no
        // user.
        safeTenDayBookDetail.userInfo = new SafeTenDayBookDetail.UserInfo();
        if (null != data && null != data.information) {
            // articleId is a long in the response; 42 becomes "42", and a missing id becomes "0"
            // rather than the empty default.
            safeTenDayBookDetail.articleId = String.valueOf(data.information.articleId);
            if (null != data.information.title) {
                safeTenDayBookDetail.title = data.information.title;
            }
            if (null != data.information.imgUrl) {
                safeTenDayBookDetail.imgUrl = data.information.imgUrl;
            }
            if (null != data.information.likeCount) {
                safeTenDayBookDetail.likeCount = data.information.likeCount;
            }
            if (null != data.information.commentCount) {
                safeTenDayBookDetail.commentCount = data.information.commentCount;
            }
            if (null != data.information.playCount) {
                safeTenDayBookDetail.playCount = data.information.playCount;
            }
            if (null != data.information.updateStatus) {
                safeTenDayBookDetail.updateStatus = data.information.updateStatus;
            }
            if (null != data.information.updateTime) {
                safeTenDayBookDetail.updateTime = data.information.updateTime;
            }
            if (null != data.information.detail) {
                safeTenDayBookDetail.detail = data.information.detail;
            }
            if (null != data.information.detailUrl) {
                safeTenDayBookDetail.detailUrl = data.information.detailUrl;
            }
            // Primitive fields are copied as they are, since they cannot be null; with no value
            // from the response they are 0 or false.
            safeTenDayBookDetail.articleTotal = data.information.articleTotal;
            safeTenDayBookDetail.isAttention = data.information.isAttention;
            safeTenDayBookDetail.isLike = data.information.isLike;
            if (null != data.information.desc) {
                safeTenDayBookDetail.desc = data.information.desc;
            }
            if (null != data.information.userInfo) {
                // Written only when a user object exists; otherwise the empty-string default
                // stays.
                safeTenDayBookDetail.userInfo.userId = String.valueOf(data.information.userInfo.userId);
                if (null != data.information.userInfo.avatar) {
                    safeTenDayBookDetail.userInfo.avatar = data.information.userInfo.avatar;
                }
                if (null != data.information.userInfo.nickName) {
                    safeTenDayBookDetail.userInfo.nickName = data.information.userInfo.nickName;
                }
                if (null != data.information.userInfo.attentionCount) {
                    safeTenDayBookDetail.userInfo.attentionCount = data.information.userInfo.attentionCount;
                }
            }
        }
        return safeTenDayBookDetail;
    }

    public static class DataBean {
        private TenDayBookDetailResult.InformationBean information;

        public TenDayBookDetailResult.InformationBean getInformation() {
            return information;
        }

        public void setInformation(TenDayBookDetailResult.InformationBean information) {
            this.information = information;
        }
    }

    /**
     * Package-private fields are read directly by getSafetyDate; there are no accessors.
     */
    public static class InformationBean {
        long articleId;
        String title;
        String imgUrl;
        String likeCount;
        String commentCount;
        String playCount;
        String updateStatus;
        String updateTime;
        String detail;
        String desc;
        UserInfo userInfo;
        int articleTotal;
        boolean isAttention;
        boolean isLike;
        String detailUrl;
    }

    /**
     * Raw user data from the response; userId is a long and is turned into a String when copied.
     */
    public static class UserInfo {
        long userId;
        String avatar;
        String nickName;
        String attentionCount;
    }
}
