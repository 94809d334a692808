/*
 * Wraps one HomePageModelsBean, with null lists replaced by empty ones. fromResult walks the
 * response's homePageModels in order and keeps only modules that have courses in the list they
 * will show, and isRank decides which list that is.
 */
package com.alvalia.kt.ktandroid.aui.knowledge;

import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeHeadResult;
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 知识频道头部的一个模块：排行、热门新课或限时优惠，带标题和对应的课程列表。
 * 模块类型沿用接口 homePageModels 的 type：1 排行，2 热门新课，3 限时优惠。
 */
public class KnowledgeHeadItem {

    public static final int TYPE_RANK = 1;
    public static final int TYPE_HOT_NEW = 2;
    public static final int TYPE_DISCOUNT = 3;

    private final int type;
    private final String title;
    private final List<HomePageModelsBean.RankListBean> rankList;
    private final List<HomePageModelsBean.LessonListBean> lessonList;

    private KnowledgeHeadItem(HomePageModelsBean model) {
        this.type = model.type;
        this.title = model.title;
        // The empty-list fallback means the getters and isRank never see a null list.
        this.rankList = model.rankList == null
                ? Collections.<HomePageModelsBean.RankListBean>emptyList() : model.rankList;
        this.lessonList = model.lessonList == null
                ? Collections.<HomePageModelsBean.LessonListBean>emptyList() : model.lessonList;
    }

    /**
     * 按接口顺序取出各模块；没有任何课程的模块不显示。没有数据时返回空列表
     */
    public static List<KnowledgeHeadItem> fromResult(KnowledgeHeadResult result) {
        List<KnowledgeHeadItem> items = new ArrayList<>();
        // A null at any step of result.data.information.homePageModels yields the empty list.
        if (result == null || result.data == null || result.data.information == null
                || result.data.information.homePageModels == null) {
            return items;
        }
        for (HomePageModelsBean model : result.data.information.homePageModels) {
            KnowledgeHeadItem item = new KnowledgeHeadItem(model);
            // The list checked follows isRank: a type 2 module with no lessons but five rank
            // entries counts as rank and is kept, while one with both lists empty is dropped.
            if (item.isRank() ? !item.rankList.isEmpty() : !item.lessonList.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 排行模块，或者只带排行列表的模块
     */
    public boolean isRank() {
        // Type 1 counts as rank even when it also has lessons.
        return type == TYPE_RANK || (lessonList.isEmpty() && !rankList.isEmpty());
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<HomePageModelsBean.RankListBean> getRankList() {
        return rankList;
    }

    public List<HomePageModelsBean.LessonListBean> getLessonList() {
        return lessonList;
    }
}
