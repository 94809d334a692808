/*
 * Holds a ranking-list response and converts it into display beans. The response body sits in
 * data, whose information list holds one InformationBean per ranked entry. transResult2Bean walks
 * that list in order and copies selected fields into a new BookInfoBean for each position, tagging
 * every bean with the rank type the caller passes in. Fields such as playCount, heatCount,
 * priceFen and lessonVipInfo are only reachable through their accessors, and the conversion does
 * not read them.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class RankListInfo extends HttpResult {
    /**
     * Response payload. When it is null, transResult2Bean returns an empty list instead of
     * failing.
     */
    private DataBean data;

    /**
     * Builds one BookInfoBean per element of data.information, in list order, and stamps each with
     * rankType, which is not part of the response. The result is never null: a null data or a null
     * information list gives an empty list.
     */
    public List<BookInfoBean> transResult2Bean(int rankType) {
        List<BookInfoBean> beanList = new ArrayList<>();
        // Checks both levels of nesting. If either is null the loop is skipped and the caller gets
        // an empty list.
        if (data != null && data.information != null) {
            for (int i = 0; i < data.information.size(); i++) {
                // The bean is created before the entry is checked, so every list position yields a
                // bean.
                BookInfoBean bookInfoBean = new BookInfoBean();
                DataBean.InformationBean informationBean = data.information.get(i);
                // A null entry still produces a bean, but only with its default field values. For
                // example, an information list of [A, null, B] gives three beans, and the middle
                // one keeps isRank and rankType at their defaults. List positions therefore stay
                // aligned with the response.
                if (informationBean != null) {
                    bookInfoBean.isRank = true;
                    bookInfoBean.rankState = informationBean.getRankState();
                    // Each nullable text field is passed through StringUtils.nullToEmpty rather
                    // than copied directly. The numeric fields below are primitives and cannot be
                    // null.
                    bookInfoBean.title = StringUtils.nullToEmpty(informationBean.getContentName());
                    bookInfoBean.authorName = StringUtils.nullToEmpty(informationBean.getAuthorName());
                    bookInfoBean.avatar = StringUtils.nullToEmpty(informationBean.getAvatar());
                    bookInfoBean.desc = StringUtils.nullToEmpty(informationBean.getDesc());
                    // The bean id comes from contentId, a long, not from the entry's int id field.
                    bookInfoBean.id = informationBean.contentId;
                    bookInfoBean.imageUrl = StringUtils.nullToEmpty(informationBean.getContentImageUrl());
                    // ranking is copied unchanged into rankNumber, and recommendTag becomes
                    // rankContent.
                    bookInfoBean.rankNumber = informationBean.getRanking();
                    bookInfoBean.rankContent = StringUtils.nullToEmpty(informationBean.getRecommendTag());
                    // rankType is the caller's argument and is the same for every bean produced in
                    // one call.
                    bookInfoBean.rankType = rankType;
                    bookInfoBean.vipType = informationBean.getVipPriceType();
                    // whaleId, bookTypeInfo and secondTagNames are read straight from the entry's
                    // private fields, which the enclosing class can access. bookTypeInfo and the
                    // secondTagNames list are assigned by reference, so the bean and the entry
                    // share the same objects, and a change made through one is seen through the
                    // other.
                    bookInfoBean.whaleId = informationBean.whaleId;
                    bookInfoBean.bookTypeInfo = informationBean.bookTypeInfo;
                    bookInfoBean.secondTagNames = informationBean.secondTagNames;
                }
                // Added even when the entry was null, so beanList.size() always equals
                // information.size().
                beanList.add(bookInfoBean);
            }
        }
        return beanList;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper around the entry list. The order of information is the order in which
     * transResult2Bean emits beans.
     */
    public static class DataBean {

        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        /**
         * One ranked item. playCount, heatCount and totalAudioDuration are kept as strings, while
         * buyCount, articleTotal, priceFen and orgPrice are ints.
         */
        public static class InformationBean {

            private String recommendTag;
            private int rankState;
            private String avatar;
            private String whaleId;
            private int ranking;
            private int id;
            private int rankListSort;
            /**
             * A long, unlike the int id field. This is the value transResult2Bean uses as the bean
             * id.
             */
            private long contentId;
            private String contentImageUrl;
            private String contentName;
            private String desc;
            private String playCount;
            private String heatCount;
            private int changeNumber;
            private int changeType;
            private int contentType;
            private int buyCount;
            private String totalAudioDuration;
            private int vipPriceType;
            private LessonVipInfoBean lessonVipInfo;
            private BookTypeInfo bookTypeInfo;
            private String authorName;
            private String anchorName;
            private int articleTotal;
            private int priceFen;
            private int orgPrice;
            /**
             * Public, unlike the other fields, and handed to the bean by reference.
             */
            public List<String> secondTagNames;

            public BookTypeInfo getBookTypeInfo() {
                return bookTypeInfo;
            }

            public void setBookTypeInfo(BookTypeInfo bookTypeInfo) {
                this.bookTypeInfo = bookTypeInfo;
            }

            public int getVipPriceType() {
                return vipPriceType;
            }

            public void setVipPriceType(int vipPriceType) {
                this.vipPriceType = vipPriceType;
            }

            public String getRecommendTag() {
                return recommendTag;
            }

            public void setRecommendTag(String recommendTag) {
                this.recommendTag = recommendTag;
            }

            public int getRankState() {
                return rankState;
            }

            public void setRankState(int rankState) {
                this.rankState = rankState;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRankListSort() {
                return rankListSort;
            }

            public void setRankListSort(int rankListSort) {
                this.rankListSort = rankListSort;
            }

            public long getContentId() {
                return contentId;
            }

            public void setContentId(long contentId) {
                this.contentId = contentId;
            }

            public String getContentImageUrl() {
                return contentImageUrl;
            }

            public void setContentImageUrl(String contentImageUrl) {
                this.contentImageUrl = contentImageUrl;
            }

            public String getContentName() {
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPlayCount() {
                return playCount;
            }

            public void setPlayCount(String playCount) {
                this.playCount = playCount;
            }

            public String getHeatCount() {
                return heatCount;
            }

            public void setHeatCount(String heatCount) {
                this.heatCount = heatCount;
            }

            public int getChangeNumber() {
                return changeNumber;
            }

            public void setChangeNumber(int changeNumber) {
                this.changeNumber = changeNumber;
            }

            public int getChangeType() {
                return changeType;
            }

            public void setChangeType(int changeType) {
                this.changeType = changeType;
            }

            public int getContentType() {
                return contentType;
            }

            public void setContentType(int contentType) {
                this.contentType = contentType;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public void setBuyCount(int buyCount) {
                this.buyCount = buyCount;
            }


            public LessonVipInfoBean getLessonVipInfo() {
                return lessonVipInfo;
            }

            public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
                this.lessonVipInfo = lessonVipInfo;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getAnchorName() {
                return anchorName;
            }

            public void setAnchorName(String anchorName) {
                this.anchorName = anchorName;
            }

            public String getTotalAudioDuration() {
                return totalAudioDuration;
            }

            public void setTotalAudioDuration(String totalAudioDuration) {
                this.totalAudioDuration = totalAudioDuration;
            }

            public int getArticleTotal() {
                return articleTotal;
            }

            public void setArticleTotal(int articleTotal) {
                this.articleTotal = articleTotal;
            }

            public int getPriceFen() {
                return priceFen;
            }

            public void setPriceFen(int priceFen) {
                this.priceFen = priceFen;
            }

            public int getOrgPrice() {
                return orgPrice;
            }

            public void setOrgPrice(int orgPrice) {
                this.orgPrice = orgPrice;
            }

            /**
             * Nested membership and pricing data for the entry. transResult2Bean does not read it.
             */
            public static class LessonVipInfoBean {

                private int trialVip;
                private int vipPrice;
                private boolean singleSale;
                private int vipRightsType;

                public int getVipRightsType() {
                    return vipRightsType;
                }

                public void setVipRightsType(int vipRightsType) {
                    this.vipRightsType = vipRightsType;
                }

                public int getTrialVip() {
                    return trialVip;
                }

                public void setTrialVip(int trialVip) {
                    this.trialVip = trialVip;
                }

                public int getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(int vipPrice) {
                    this.vipPrice = vipPrice;
                }

                public boolean isSingleSale() {
                    return singleSale;
                }

                public void setSingleSale(boolean singleSale) {
                    this.singleSale = singleSale;
                }
            }
        }
    }

}
