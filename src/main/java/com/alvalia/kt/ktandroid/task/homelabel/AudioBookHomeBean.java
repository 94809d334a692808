/*
 * Holds the full detail of one audiobook: its ids, secondary tag names, type info, price and
 * original price, VIP info, total duration, and article count with the article list. It also
 * carries an intro, the author and the play count as text.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

public class AudioBookHomeBean {
    public int lessonId;
    public String whaleId;
    public List<String> secondTagNames;
    public BookTypeInfo bookTypeInfo;
    public int vipPriceType;
    public int tagType;
    public String tagInfo;
    public String imgUrl;
    public String title;
    public String desc;
    /**
     * price and orgPrice are kept apart, so a view can show both figures.
     */
    public int price;
    public int orgPrice;
    public LessonVipInfoBean lessonVipInfo;
    public String totalDuration;
    public int articleTotal;
    public List<ArticleListBean> articleList;
    public String studio;// 介绍
    public String author;//作者
    public String playCount;
}
