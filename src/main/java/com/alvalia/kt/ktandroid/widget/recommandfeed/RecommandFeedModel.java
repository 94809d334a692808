/*
 * Plain data holder for one feed card, with only getters and setters. Nothing is checked: the
 * string fields stay null and the counts stay 0 until set.
 */
package com.alvalia.kt.ktandroid.widget.recommandfeed;

/**
 * One card of the recommended feed: its image, title, counts and where a tap leads.
 */
public class RecommandFeedModel {
    private String imgUrl;
    private String title;
    private int likeCount;
    private int viewCount;
    /**
     * The tap target is kept as two strings, stored as given without any check that they belong
     * together.
     */
    private String skipType;
    private String skipId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }
}
