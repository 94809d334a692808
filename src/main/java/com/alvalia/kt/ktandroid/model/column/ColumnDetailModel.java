/*
 * Holds a column's detail page data: author info, text, image, counts, ids and like and attention
 * flags, exposed through plain getters and setters. The setters only store values, so the counts,
 * flags and the nested author record are never updated together.
 */
package com.alvalia.kt.ktandroid.model.column;

public class ColumnDetailModel {


    /**
     * Stays null until setAuthorInfo is called.
     */
    private ColumnAuthorInfo authorInfo;
    private String columnDetail;
    private String columnDescription;
    private int totalArticleCount;
    private int commentCount;
    private int likeCount;

    private String columnDetailImage;

    private String columnTitle;

    /**
     * An int, while the author's Uid is a String.
     */
    private int columnId;
    private int defaultPage;

    private String columnDetailUrl;


    private boolean isLiked;
    /**
     * Kept apart from authorInfo's own attention flag; setting one leaves the other unchanged.
     */
    private boolean isAttention;

    public String getColumnDetailUrl() {
        return columnDetailUrl;
    }

    public void setColumnDetailUrl(String columnDetailUrl) {
        this.columnDetailUrl = columnDetailUrl;
    }

    public ColumnAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    /**
     * Stores the given reference, so later changes made through that same object show up here.
     */
    public void setAuthorInfo(ColumnAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnDetailImage() {
        return columnDetailImage;
    }

    public void setColumnDetailImage(String columnDetailImage) {
        this.columnDetailImage = columnDetailImage;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }


    public String getColumnDetail() {
        return columnDetail;
    }

    public void setColumnDetail(String columnDetail) {
        this.columnDetail = columnDetail;
    }

    public String getColumnDescription() {
        return columnDescription;
    }

    public void setColumnDescription(String columnDescription) {
        this.columnDescription = columnDescription;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Sets only the count; isLiked is not touched.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Flips only the flag and leaves likeCount as it was.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * Updates only this model's flag and not the one in authorInfo.
     */
    public void setAttention(boolean attention) {
        isAttention = attention;
    }
}
