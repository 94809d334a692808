/*
 * Holds one entry of a ranking list as private fields with plain getters and setters. It covers
 * rank position and state, content ids and names, play and heat counts as text, change number and
 * type, and buy count. It also has author and anchor names, duration, article total, two int
 * prices and a VIP info object. No setter validates or converts, so a getter returns exactly what
 * was set: null for an unset String and 0 or false for an unset primitive.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

public class ListennerBookRankListBean {
    /**
     * rankState, ranking and rankListSort are independent ints; nothing here keeps them consistent
     * with one another.
     */
    private int rankState;
    private String avatar;
    private int ranking;
    private int id;
    private int rankListSort;
    private int contentId;
    private String contentImageUrl;
    private String contentName;
    private String desc;
    /**
     * playCount and heatCount are kept as Strings, unlike the int buyCount, so any formatting in
     * the reply is kept and nothing here parses them.
     */
    private String playCount;
    private String heatCount;
    /**
     * changeNumber and changeType are separate ints; this class does not combine them with ranking
     * or rankState.
     */
    private int changeNumber;
    private int changeType;
    private int contentType;
    private int buyCount;
    /**
     * Typed as the LessonVipInfoBean nested in RankListInfo, which is a different class from the
     * LessonVipInfoBean declared at the end of this file, so setLessonVipInfo accepts only the
     * RankListInfo one.
     */
    private RankListInfo.DataBean.InformationBean.LessonVipInfoBean lessonVipInfo;

    private String authorName;
    private String anchorName;
    /**
     * totalAudioDuration is a String, so its format is whatever was set; articleTotal beside it is
     * an int count.
     */
    private String totalAudioDuration;
    private int articleTotal;
    /**
     * priceFen and orgPrice are plain ints with no unit conversion done here.
     */
    private int priceFen;
    private int orgPrice;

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

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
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

    public RankListInfo.DataBean.InformationBean.LessonVipInfoBean getLessonVipInfo() {
        return lessonVipInfo;
    }

    public void setLessonVipInfo(RankListInfo.DataBean.InformationBean.LessonVipInfoBean lessonVipInfo) {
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
     * A static nested class, so it can be created with new without a ListennerBookRankListBean
     * instance; its ints default to 0 and singleSale to false until set.
     */
    public static class LessonVipInfoBean {

        private int vipRightsType;
        private int trialVip;
        private int vipPrice;
        private boolean singleSale;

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
