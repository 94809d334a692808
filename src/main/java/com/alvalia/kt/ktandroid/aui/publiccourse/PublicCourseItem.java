/*
 * A plain holder for one free public course entry, filled through setters and read through display
 * getters. Several getters rename their field: getCoverUrl returns imgUrl, getPlayNum returns
 * playCount and getCommentNum returns commentCount. Counts are kept as the strings they were
 * given.
 */
package com.alvalia.kt.ktandroid.aui.publiccourse;

/**
 * 免费公开课列表的一项（一期公开课文章）
 */
public class PublicCourseItem {

    public enum ItemType {
        AUDIO, VIDEO, OTHER
    }

    private String articleId;
    private String lessonId;
    private String title;
    private String imgUrl;
    private String teacherDesc;
    private String playCount;
    private String commentCount;
    private String publishTime;
    private int periods;
    /**
     * Stays OTHER until setType is called.
     */
    private ItemType type = ItemType.OTHER;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    /**
     * getTitle and getArticleTitle return the same field.
     */
    public String getTitle() {
        return title;
    }

    /**
     * 文章标题：公开课每一项就是一篇文章
     */
    public String getArticleTitle() {
        return title;
    }

    public String getCoverUrl() {
        return imgUrl;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public String getPlayNum() {
        return playCount;
    }

    public String getCommentNum() {
        return commentCount;
    }

    /**
     * 期数文字，例如 periods 为 12 时是"第12期"
     */
    public String getPeriodNum() {
        // periods defaults to 0, which gives "第0期" when it was never set.
        return "第" + periods + "期";
    }

    public ItemType getType() {
        return type;
    }

    /**
     * 播放页打开的是这一期的文章，所以取 articleId
     */
    public String getCourseId() {
        // Returns the article id, not lessonId.
        return articleId;
    }
}
