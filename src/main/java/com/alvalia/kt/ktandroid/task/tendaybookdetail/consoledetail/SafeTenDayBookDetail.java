/*
 * Holds book detail values that are never null for display. Its fields default to empty strings,
 * or to "0" for counts and price, and TenDayBookDetailResult.getSafetyDate overwrites only the
 * ones the response actually supplies.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail;

public class SafeTenDayBookDetail {

    public String articleId;
    public String title;
    public String imgUrl;
    public String likeCount;
    public String commentCount;
    public String playCount;
    public String updateStatus;
    public String updateTime;
    public String detail;
    public String desc;
    public int articleTotal;
    public boolean isAttention;
    public boolean isLike;
    public boolean isPurchase;
    public String lessonPrice;
    public String detailUrl;
    public UserInfo userInfo;

    /**
     * Count-like fields default to "0" so they can be shown as numbers. isPurchase defaults to
     * true, while isAttention, isLike and articleTotal keep the Java defaults of false and 0.
     */
    public SafeTenDayBookDetail() {
        articleId = "";
        title = "";
        imgUrl = "";
        likeCount = "0";
        commentCount = "0";
        playCount = "0";
        updateStatus = "0";
        updateTime = "";
        detail = "";
        desc = "";
        isPurchase = true;
        lessonPrice = "0";
        detailUrl = "";
    }

    public static class UserInfo {
        public String userId;
        public String avatar;
        public String nickName;
        public String attentionCount;

        /**
         * userId defaults to an empty string here, but getSafetyDate sets it with String.valueOf
         * whenever the response includes a user.
         */
        public UserInfo() {
            userId = "";
            avatar = "";
            nickName = "";
            attentionCount = "0";
        }
    }
}
