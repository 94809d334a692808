/*
 * Data holder for one recommended course on the membership purchase page. It matches
 * RecommendAudioBooksBean but adds a description and a price.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

/**
 * 会员购买页推荐的课程
 */
public class RecommendLessonsBean {

    private long lessonId;
    private String title;
    private String desc;
    private String imgUrl;
    /**
     * An int in fen, so 1990 shows as 19.90 yuan after dividing by 100.
     */
    private int price;//价格（分）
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPrice() {
        return price;
    }

    /**
     * No range check, so a negative or zero price is stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
