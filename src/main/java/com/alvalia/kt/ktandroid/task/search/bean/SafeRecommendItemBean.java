/*
 * A flat recommendation item that SearchPageRecommendResult fills from each RecommendBean. Its
 * text fields start as empty strings until a copy overwrites them.
 */
package com.alvalia.kt.ktandroid.task.search.bean;

import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

/**
 * Describe：搜索页推荐item的bean类（推荐课程、推荐有声书、推荐精品专辑、推荐电子书的安全bean类）
 */
public class SafeRecommendItemBean {
    public String title = "";
    public String imgUrl = "";
    public String skipTarget = "";
    public int skipType;

    //仅有声书使用的课程价格、原价和VIP信息
    public int price;
    public int originPrice;
    public LessonVipInfoBean lessonVipInfo;
}
