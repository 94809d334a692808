/*
 * Parsed reply for the search page recommendations. data.information holds four RecommendBean
 * lists (lessons, adminAudios, ebooks and productGroups) and a sort list of strings. Each
 * getRecommend method walks that chain with null checks, copies every entry into a new
 * SafeRecommendItemBean and returns a fresh list, which is empty when any link is missing. Only
 * the audio book copy carries price, originPrice and lessonVipInfo. The other sections leave price
 * and originPrice at 0 and lessonVipInfo null.
 */
package com.alvalia.kt.ktandroid.task.search.result;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.search.bean.SafeRecommendItemBean;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：搜索页推荐页相关信息返回值
 */
public class SearchPageRecommendResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    /**
     * A list here is null when its key is absent from the reply, and the getters below turn that
     * case into an empty list.
     */
    public static class InformationBean {
        public List<RecommendBean> lessons;
        public List<RecommendBean> adminAudios;
        public List<RecommendBean> ebooks;
        public List<RecommendBean> productGroups;
        /**
         * Strings handed back unchanged by getRecommendSort.
         */
        public List<String> sort;
    }

    /**
     * Raw entry shared by all four lists. Its text fields start as empty strings before parsing.
     */
    public static class RecommendBean {
        public String title = "";
        public String imgUrl = "";
        public String skipTarget = "";
        public int skipType;

        //仅有声书使用的课程价格、原价和VIP信息
        public int price;
        public int originPrice;
        public LessonVipInfoBean lessonVipInfo;
    }

    /**
     * Example: if lessons holds two entries, the result has two items with title, imgUrl,
     * skipTarget and skipType copied, price and originPrice at 0 and lessonVipInfo null.
     */
    public List<SafeRecommendItemBean> getRecommendLessons() {
        List<SafeRecommendItemBean> recommendList = new ArrayList<>();

        if (data != null && data.information != null && data.information.lessons != null) {
            for (RecommendBean bean : data.information.lessons) {
                SafeRecommendItemBean itemBean = new SafeRecommendItemBean();
                itemBean.title = bean.title;
                itemBean.imgUrl = bean.imgUrl;
                itemBean.skipTarget = bean.skipTarget;
                itemBean.skipType = bean.skipType;
                recommendList.add(itemBean);
            }
        }
        return recommendList;
    }

    public List<SafeRecommendItemBean> getRecommendAudioBooks() {
        List<SafeRecommendItemBean> recommendList = new ArrayList<>();
        if (data != null && data.information != null && data.information.adminAudios != null) {
            for (RecommendBean bean : data.information.adminAudios) {
                SafeRecommendItemBean itemBean = new SafeRecommendItemBean();
                itemBean.title = bean.title;
                itemBean.imgUrl = bean.imgUrl;
                itemBean.skipTarget = bean.skipTarget;
                itemBean.skipType = bean.skipType;
                itemBean.price = bean.price;
                itemBean.originPrice = bean.originPrice;
                // Audio books are the only section whose price and VIP fields are copied.
                // lessonVipInfo is assigned by reference, so the item and the raw bean share one
                // object.
                itemBean.lessonVipInfo = bean.lessonVipInfo;
                recommendList.add(itemBean);
            }
        }
        return recommendList;
    }

    /**
     * Product groups copy the same four fields as lessons, so their price fields stay at 0.
     */
    public List<SafeRecommendItemBean> getRecommendFeaturedPackages() {
        List<SafeRecommendItemBean> recommendList = new ArrayList<>();
        if (data != null && data.information != null && data.information.productGroups != null) {
            for (RecommendBean bean : data.information.productGroups) {
                SafeRecommendItemBean itemBean = new SafeRecommendItemBean();
                itemBean.title = bean.title;
                itemBean.imgUrl = bean.imgUrl;
                itemBean.skipTarget = bean.skipTarget;
                itemBean.skipType = bean.skipType;
                recommendList.add(itemBean);
            }
        }
        return recommendList;
    }

    /**
     * E-books copy the same four fields as lessons, with no price or VIP data.
     */
    public List<SafeRecommendItemBean> getRecommendEBooks() {
        List<SafeRecommendItemBean> recommendList = new ArrayList<>();
        if (data != null && data.information != null && data.information.ebooks != null) {
            for (RecommendBean bean : data.information.ebooks) {
                SafeRecommendItemBean itemBean = new SafeRecommendItemBean();
                itemBean.title = bean.title;
                itemBean.imgUrl = bean.imgUrl;
                itemBean.skipTarget = bean.skipTarget;
                itemBean.skipType = bean.skipType;
                recommendList.add(itemBean);
            }
        }
        return recommendList;
    }

    /**
     * Returns the parsed list itself when present, so a caller that edits it changes this result.
     * Missing data yields a new empty list instead of null.
     */
    public List<String> getRecommendSort() {
        if (data == null || data.information == null || data.information.sort == null) {
            return new ArrayList<>();
        } else {
            return data.information.sort;
        }
    }
}
