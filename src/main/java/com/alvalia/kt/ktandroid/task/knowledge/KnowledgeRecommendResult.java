/*
 * Parses one page of recommended lessons. Each item in information.lessonList holds its title,
 * prices, buyer count and VIP info. No conversion is added, so callers read the public fields
 * directly and check each level for null.
 */
package com.alvalia.kt.ktandroid.task.knowledge;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

/**
 * 知识频道推荐课程，一页课程位于 data.information.lessonList
 */
public class KnowledgeRecommendResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public List<LessonListBean> lessonList;

            public static class LessonListBean {
                public long lessonId;
                public String title;
                public String desc;
                public String imageInList;
                public int priceFen;//售价（分）
                public int orgPrice;//原价（分）
                /**
                 * A String, so it is shown as received and cannot be summed or compared without
                 * parsing.
                 */
                public String buyCount;//已购人数
                public LessonVipInfoBean lessonVipInfo;
            }
        }
    }
}
