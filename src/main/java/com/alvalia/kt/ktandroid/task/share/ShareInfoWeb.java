/*
 * Plain mutable holder for share details: target URL, display location, text, title, icon, poster
 * image, activity id, a Base64 poster image and a success string. Each field has one getter and
 * one setter with no checks. Unset strings read as null, and activityId reads as 0.
 */
package com.alvalia.kt.ktandroid.task.share;

public class ShareInfoWeb {
    //分享地址
    private String shareUrl;
    //分享向哪里展示
    private String shareLocation;
    //分享内容
    private String detail;
    //分享的标题
    private String shareTitle;
    //分享的图标
    private String shareImg;
    //分享的图片
    private String posterImg;
    //活动id
    private int activityId;
    //海报制作的图片
    private String posterBase64Img;
    /**
     * success is kept as a String rather than a boolean, and nothing here parses or checks it.
     */
    private String success;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(String shareLocation) {
        this.shareLocation = shareLocation;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * activityId is a primitive int, so an id that was never set reads 0, not null.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getPosterBase64Img() {
        return posterBase64Img;
    }

    /**
     * Stores the Base64 text unchanged; nothing in this class decodes it.
     */
    public void setPosterBase64Img(String posterBase64Img) {
        this.posterBase64Img = posterBase64Img;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
