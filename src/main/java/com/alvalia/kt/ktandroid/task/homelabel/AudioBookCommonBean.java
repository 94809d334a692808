/*
 * Holds the short card data for one book: ids, cover, title, text and presenter.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

/**
 * 普通单个书模型 - 作者资料、介绍等相似条目
 */
public class AudioBookCommonBean {
    public int lessonId;
    public String imgUrl;
    public String title;
    public String desc;
    public String tagInfo;
    public String presenterAvatar;
    public String presenterName;
}
