/*
 * Data holder for one lesson as listed: title, cover, teacher, its articles and second-level tag
 * names, VIP info, and prices. The price is held as text in price and as ints in priceFen and
 * orgPrice.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

public class SingleLessonBean {
    public String title;
    public String desc;
    public String imageInList;
    public int lessonId;
    public String price;
    public int priceFen;
    public String buyCount;
    public String whaleId;
    public List<ArticleListBean> articleList;
    public List<String> secondTagNames;
    public String teacherName;
    public String teacherDesc;
    public int articleTotal;
    public LessonVipInfoBean lessonVipInfo;
    public int orgPrice;
}
