/*
 * Mutable bean with a getter and a setter for each of its seven fields; articleType takes one of
 * the four kinds in the nested enum.
 */
package com.alvalia.kt.ktandroid.model.column;

/**
 * 专栏文章列表的一项
 */
public class ColumnArticleModel {

    /**
     * 文章类型：图文、音频、视频、图集
     */
    public enum ArticleType {
        ARTICLE,
        AUDIO,
        VIDEO,
        PICTURE
    }

    private String articleId;
    private String articleTitle;
    private String articleImage;
    /**
     * Null until set; no kind is assumed by default.
     */
    private ArticleType articleType;
    /**
     * Both counts are 0 until set.
     */
    private int likeCount;
    private int commentCount;
    /**
     * Kept as text, not parsed into a date.
     */
    private String time;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public ArticleType getArticleType() {
        return articleType;
    }

    public void setArticleType(ArticleType articleType) {
        this.articleType = articleType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
