/*
 * Describes the knowledge channel header as public nested beans with no methods. information holds
 * homePageModels, and each has a type, a title, a lessonList and a rankList. The two item beans
 * carry similar price and VIP data under different names (lessonId against contentId, imageInList
 * against contentImageUrl). buyCount is a String in LessonListBean but an int in RankListBean.
 */
package com.alvalia.kt.ktandroid.task.knowledge;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

/**
 * 知识频道头部模块（排行、热门新课、限时优惠等），位于 data.information.homePageModels
 */
public class KnowledgeHeadResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public List<HomePageModelsBean> homePageModels;

            /**
             * 一个头部模块：课程列表或排行列表
             */
            public static class HomePageModelsBean {
                public int type;
                public String title;
                public List<LessonListBean> lessonList;
                public List<RankListBean> rankList;

                public static class LessonListBean {
                    public long lessonId;
                    public String title;
                    public String desc;
                    public String imageInList;
                    /**
                     * priceFen and orgPrice are both in fen, so priceFen 990 with orgPrice 1990
                     * shows 9.90 against 19.90.
                     */
                    public int priceFen;
                    public int orgPrice;
                    public String buyCount;
                    public LessonVipInfoBean lessonVipInfo;
                }

                public static class RankListBean {
                    public long contentId;
                    public String contentName;
                    public String contentImageUrl;
                    public String desc;
                    /**
                     * An int here, unlike the String buyCount of LessonListBean, so the two lists
                     * cannot share count-formatting code unchanged.
                     */
                    public int buyCount;
                    public int priceFen;
                    public int orgPrice;
                    public LessonVipInfoBean lessonVipInfo;
                }
            }
        }
    }
}
