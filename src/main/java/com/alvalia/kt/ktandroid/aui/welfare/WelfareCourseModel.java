/*
 * Plain data holder for one course in a gift pack: id, title, description, image URL and price.
 * WelfareCourseListAdapter reads it for display, and WelfareProduct extends it with a status.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

/**
 * 礼包里的一门课程
 */
public class WelfareCourseModel {

    private String lessonId;
    private String title;
    private String desc;
    private String imgUrl;
    /**
     * Displayed through StringUtils.formatCents, either as points or in yuan depending on the
     * channel.
     */
    private int price; //分

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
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

    public void setPrice(int price) {
        this.price = price;
    }
}
