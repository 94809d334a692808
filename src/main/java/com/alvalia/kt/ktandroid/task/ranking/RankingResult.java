/*
 * Holds the parsed ranking response and turns its three raw lists (total, daily and weekly) into
 * SafeRanking objects for display. Each getter checks the chain of data, information and its list,
 * and returns null when any link is missing or the list is empty. Otherwise it builds a new list
 * in response order. Copying goes field by field: nullable strings are copied only when set, so
 * the empty-string defaults in SafeRanking survive, and lesson VIP info is copied into a new
 * nested object. The raw beans are package-private, so other packages see rankings only through
 * these getters.
 */
package com.alvalia.kt.ktandroid.task.ranking;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class RankingResult extends HttpResult {

    private DataBean data;

    /**
     * Returns null, not an empty list, when there is nothing to show, so callers must null-check.
     * Example: a total list of two entries, the first with contentName null and the second with a
     * lessonVipInfo, yields two SafeRankings. The first keeps contentName as the empty string, and
     * the second gets its own LessonVipInfoBean holding the same three values.
     */
    public List<SafeRanking> getTotalRankingList() {
        List<SafeRanking> safeRankingList = null;
        // The checks run left to right and stop at the first failure, so the later reads never
        // meet a null data or information. data.getInformation() and data.information read the
        // same field.
        if (data != null && data.getInformation() != null && data.information.totalRankingList != null && data.information.totalRankingList.size() > 0) {
            safeRankingList = new ArrayList<>();
            // Each raw entry produces exactly one SafeRanking, so the output size equals the input
            // size.
            for (DataBean.RankingBean ranking : this.data.information.totalRankingList) {
                SafeRanking safeRanking = new SafeRanking();
                // Numbers, booleans, whaleId, salesCount and heatCount are copied without a check,
                // so whaleId and those two counts can be null in the result.
                safeRanking.rankListSort = ranking.rankListSort;
                safeRanking.contentId = ranking.contentId;
                safeRanking.whaleId = ranking.whaleId;
                // Copied only when non-null; otherwise the SafeRanking default of an empty string
                // stays. The same guard is used for every string field below.
                if (ranking.contentImageUrl != null) {
                    safeRanking.contentImageUrl = ranking.contentImageUrl;
                }
                if (ranking.contentName != null) {
                    safeRanking.contentName = ranking.contentName;
                }
                if (ranking.desc != null) {
                    safeRanking.desc = ranking.desc;
                }
                safeRanking.salesCount = ranking.salesCount;
                safeRanking.heatCount = ranking.heatCount;

                // contentType and isAttention pass through unchanged; SafeRanking.getTypeString
                // decides free or paid from priceFen, not from contentType.
                safeRanking.contentType = ranking.contentType;
                safeRanking.isAttention = ranking.isAttention;

                safeRanking.changeNumber = ranking.changeNumber;
                safeRanking.changeType = ranking.changeType;
                // Both prices stay in the integer unit of the response, with no conversion here.
                safeRanking.priceFen = ranking.priceFen;
                safeRanking.articleTotal = ranking.articleTotal;
                if (ranking.totalAudioDuration != null) {
                    safeRanking.totalAudioDuration = ranking.totalAudioDuration;
                }
                if (ranking.buyCount != null) {
                    safeRanking.buyCount = ranking.buyCount;

                }

                // orgPrice is copied whatever its value, so 0 reaches SafeRanking unchanged.
                safeRanking.orgPrice = ranking.orgPrice;
                if (ranking.teacherName != null) {
                    safeRanking.teacherName = ranking.teacherName;
                }
                if (ranking.teacherDesc != null) {
                    safeRanking.teacherDesc = ranking.teacherDesc;
                }
                if (ranking.authorName != null) {
                    safeRanking.authorName = ranking.authorName;
                }
                if (ranking.anchorName != null) {
                    safeRanking.anchorName = ranking.anchorName;
                }
                if (ranking.fansCount != null) {
                    safeRanking.fansCount = ranking.fansCount;
                }
                if (ranking.contentCount != null) {
                    safeRanking.contentCount = ranking.contentCount;
                }
                if (ranking.lastUpdateTime != null) {
                    safeRanking.lastUpdateTime = ranking.lastUpdateTime;
                }
                if (ranking.playCount != null) {
                    safeRanking.playCount = ranking.playCount;
                }
                if (ranking.wordCount != null) {
                    safeRanking.wordCount = ranking.wordCount;
                }
                // Built only when the entry has VIP info; otherwise lessonVipInfo stays null, so
                // readers must check it before use.
                if (ranking.lessonVipInfo != null) {
                    // A new object is needed because the raw LessonVipInfoBean is a different
                    // type, nested in RankingBean.
                    safeRanking.lessonVipInfo = new SafeRanking.LessonVipInfoBean();
                    safeRanking.lessonVipInfo.vipRightsType = ranking.lessonVipInfo.vipRightsType;
                    safeRanking.lessonVipInfo.singleSale = ranking.lessonVipInfo.singleSale;
                    safeRanking.lessonVipInfo.vipPrice = ranking.lessonVipInfo.vipPrice;
                }


                // Added in response order, so each position in the result matches the raw list,
                // whatever the rankListSort values are.
                safeRankingList.add(safeRanking);
            }
        }

        return safeRankingList;
    }

    /**
     * Same mapping as getTotalRankingList, applied to the daily list. Returns null when data,
     * information or dailyRankingList is missing or empty.
     */
    public List<SafeRanking> getDailyRankingList() {
        List<SafeRanking> safeRankingList = null;
        // An empty daily list counts as missing, so callers cannot tell an empty response from an
        // absent one.
        if (data != null && data.getInformation() != null && data.information.dailyRankingList != null && data.information.dailyRankingList.size() > 0) {
            safeRankingList = new ArrayList<>();
            for (DataBean.RankingBean ranking : this.data.information.dailyRankingList) {
                SafeRanking safeRanking = new SafeRanking();
                safeRanking.rankListSort = ranking.rankListSort;
                safeRanking.contentId = ranking.contentId;
                safeRanking.whaleId = ranking.whaleId;
                if (ranking.contentImageUrl != null) {
                    safeRanking.contentImageUrl = ranking.contentImageUrl;
                }
                if (ranking.contentName != null) {
                    safeRanking.contentName = ranking.contentName;
                }
                if (ranking.desc != null) {
                    safeRanking.desc = ranking.desc;
                }
                // As in the total list, salesCount and heatCount are copied without a null check.
                safeRanking.salesCount = ranking.salesCount;
                safeRanking.heatCount = ranking.heatCount;

                safeRanking.contentType = ranking.contentType;
                safeRanking.isAttention = ranking.isAttention;

                safeRanking.changeNumber = ranking.changeNumber;
                safeRanking.changeType = ranking.changeType;
                safeRanking.priceFen = ranking.priceFen;
                safeRanking.articleTotal = ranking.articleTotal;
                if (ranking.totalAudioDuration != null) {
                    safeRanking.totalAudioDuration = ranking.totalAudioDuration;
                }
                if (ranking.buyCount != null) {
                    safeRanking.buyCount = ranking.buyCount;
                }
                safeRanking.orgPrice = ranking.orgPrice;

                if (ranking.teacherName != null) {
                    safeRanking.teacherName = ranking.teacherName;
                }
                if (ranking.teacherDesc != null) {
                    safeRanking.teacherDesc = ranking.teacherDesc;
                }
                if (ranking.authorName != null) {
                    safeRanking.authorName = ranking.authorName;
                }
                if (ranking.anchorName != null) {
                    safeRanking.anchorName = ranking.anchorName;
                }
                if (ranking.fansCount != null) {
                    safeRanking.fansCount = ranking.fansCount;
                }
                if (ranking.contentCount != null) {
                    safeRanking.contentCount = ranking.contentCount;
                }
                if (ranking.lastUpdateTime != null) {
                    safeRanking.lastUpdateTime = ranking.lastUpdateTime;
                }
                if (ranking.playCount != null) {
                    safeRanking.playCount = ranking.playCount;
                }
                if (ranking.wordCount != null) {
                    safeRanking.wordCount = ranking.wordCount;
                }
                // VIP info is copied into a fresh nested object only when present.
                if (ranking.lessonVipInfo != null) {
                    safeRanking.lessonVipInfo = new SafeRanking.LessonVipInfoBean();
                    safeRanking.lessonVipInfo.vipRightsType = ranking.lessonVipInfo.vipRightsType;
                    safeRanking.lessonVipInfo.singleSale = ranking.lessonVipInfo.singleSale;
                    safeRanking.lessonVipInfo.vipPrice = ranking.lessonVipInfo.vipPrice;
                }

                safeRankingList.add(safeRanking);
            }
        }
        return safeRankingList;
    }

    /**
     * Weekly counterpart of the two getters above, with the same null and empty handling and the
     * same field mapping. Changing the copy rules means changing all three methods.
     */
    public List<SafeRanking> getWeeklyRankingList() {
        List<SafeRanking> safeRankingList = null;
        // Needs data, information and a non-empty weeklyRankingList; any gap returns null.
        if (data != null && data.getInformation() != null && data.information.weeklyRankingList != null && data.information.weeklyRankingList.size() > 0
                ) {
            safeRankingList = new ArrayList<>();
            for (DataBean.RankingBean ranking : this.data.information.weeklyRankingList) {
                SafeRanking safeRanking = new SafeRanking();
                safeRanking.rankListSort = ranking.rankListSort;
                safeRanking.contentId = ranking.contentId;
                safeRanking.whaleId = ranking.whaleId;
                if (ranking.contentImageUrl != null) {
                    safeRanking.contentImageUrl = ranking.contentImageUrl;
                }
                if (ranking.contentName != null) {
                    safeRanking.contentName = ranking.contentName;
                }
                if (ranking.desc != null) {
                    safeRanking.desc = ranking.desc;
                }
                safeRanking.salesCount = ranking.salesCount;
                safeRanking.heatCount = ranking.heatCount;

                safeRanking.contentType = ranking.contentType;
                safeRanking.isAttention = ranking.isAttention;

                safeRanking.changeNumber = ranking.changeNumber;
                safeRanking.changeType = ranking.changeType;
                safeRanking.priceFen = ranking.priceFen;
                safeRanking.articleTotal = ranking.articleTotal;
                if (ranking.totalAudioDuration != null) {
                    safeRanking.totalAudioDuration = ranking.totalAudioDuration;
                }
                if (ranking.buyCount != null) {
                    safeRanking.buyCount = ranking.buyCount;
                }

                safeRanking.orgPrice = ranking.orgPrice;

                if (ranking.teacherName != null) {
                    safeRanking.teacherName = ranking.teacherName;
                }
                if (ranking.teacherDesc != null) {
                    safeRanking.teacherDesc = ranking.teacherDesc;
                }
                if (ranking.authorName != null) {
                    safeRanking.authorName = ranking.authorName;
                }
                if (ranking.anchorName != null) {
                    safeRanking.anchorName = ranking.anchorName;
                }
                if (ranking.fansCount != null) {
                    safeRanking.fansCount = ranking.fansCount;
                }
                if (ranking.contentCount != null) {
                    safeRanking.contentCount = ranking.contentCount;
                }
                if (ranking.lastUpdateTime != null) {
                    safeRanking.lastUpdateTime = ranking.lastUpdateTime;
                }
                if (ranking.playCount != null) {
                    safeRanking.playCount = ranking.playCount;
                }
                if (ranking.wordCount != null) {
                    safeRanking.wordCount = ranking.wordCount;
                }
                if (ranking.lessonVipInfo != null) {
                    safeRanking.lessonVipInfo = new SafeRanking.LessonVipInfoBean();
                    safeRanking.lessonVipInfo.vipRightsType = ranking.lessonVipInfo.vipRightsType;
                    safeRanking.lessonVipInfo.singleSale = ranking.lessonVipInfo.singleSale;
                    safeRanking.lessonVipInfo.vipPrice = ranking.lessonVipInfo.vipPrice;
                }

                // Each mapped entry is appended in order, and the list is returned only after
                // every entry is copied.
                safeRankingList.add(safeRanking);
            }
        }

        return safeRankingList;
    }


    /**
     * Returns the raw parsed data, which is null while nothing has been set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Mirrors the data object of the response; information holds the three raw ranking lists.
     */
    public static class DataBean {

        InformationBean information;

        /**
         * Package-private, so only this package reaches the raw information.
         */
        InformationBean getInformation() {
            return information;
        }

        void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Any of the three lists may be null or empty, and the getters above treat both cases the
         * same.
         */
        static class InformationBean {
            List<RankingBean> totalRankingList;
            List<RankingBean> dailyRankingList;
            List<RankingBean> weeklyRankingList;

        }

        /**
         * One raw ranking entry. String fields may be null and are copied into SafeRanking only
         * when set; numeric fields default to 0.
         */
        static class RankingBean {
            long contentId;
            String contentName;
            String desc;
            String salesCount;
            String heatCount;
            String contentImageUrl;
            int rankListSort;
            int contentType;
            boolean isAttention;
            int articleTotal;
            String totalAudioDuration;
            int priceFen;//折后
            int orgPrice;//原价
            String buyCount;
            String authorName;
            String teacherName;
            String anchorName;
            String teacherDesc;
            String fansCount;
            String contentCount;
            String lastUpdateTime;
            String playCount;
            String wordCount;
            String whaleId;
            int changeType;
            int changeNumber;
            public LessonVipInfoBean lessonVipInfo;

            /**
             * VIP pricing details for one entry, copied field by field into
             * SafeRanking.LessonVipInfoBean.
             */
            public static class LessonVipInfoBean {

                public boolean singleSale;
                public int vipPrice;
                public int vipRightsType;
            }
        }
    }
}
