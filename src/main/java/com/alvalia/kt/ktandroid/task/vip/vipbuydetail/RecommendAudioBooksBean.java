/*
 * Data holder for one recommended audiobook on the membership purchase page: id, title, image URL
 * and a display tag. No field is checked.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

/**
 * 会员购买页推荐的听书
 */
public class RecommendAudioBooksBean {

    private long lessonId;
    private String title;
    private String imgUrl;
    private String tag;//标签

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Stored as given; the tag stays null when the response has none.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
