/*
 * Parses the ten-day book catalog response and turns it into display data. The response nests as
 * data, then information, then a book header (TenBookInfoBean) and a list of articles
 * (ArticleListBean). getCatalogList converts each article into a CatalogInfo and marks the one
 * whose online URL matches the track PlayerController reports as current. getTenDayBookInfo
 * returns a header that always exists, with defaults filled in wherever the response lacks one.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.catalog;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class TenDayBookCatalogResult extends HttpResult {

    /**
     * Stays null until a response is parsed into this object, so both helper methods below check
     * it before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper level whose only job is to hold the information object.
     */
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
     * Holds everything for one book: purchase state, the article count the server reports, the
     * book header and the article list.
     */
    public static class InformationBean {
        /**
         * 是否已经购买
         */
        private boolean isPurchase;

        /**
         * Copied into every CatalogInfo as its total count; it comes from the server and can
         * differ from articleList.size().
         */
        private int articleTotal;
        private TenBookInfoBean tenBookInfo;
        private List<ArticleListBean> articleList;

        public boolean isIsPurchase() {
            return isPurchase;
        }

        public void setIsPurchase(boolean isPurchase) {
            this.isPurchase = isPurchase;
        }

        public int getArticleTotal() {
            return articleTotal;
        }

        public void setArticleTotal(int articleTotal) {
            this.articleTotal = articleTotal;
        }

        public TenBookInfoBean getTenBookInfo() {
            return tenBookInfo;
        }

        public void setTenBookInfo(TenBookInfoBean tenBookInfo) {
            this.tenBookInfo = tenBookInfo;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<ArticleListBean> articleList) {
            this.articleList = articleList;
        }
    }

    /**
     * Book header; getTenDayBookInfo builds a fresh instance with defaults instead of returning
     * the parsed one.
     */
    public static class TenBookInfoBean {

        private int period;
        private String title;
        private boolean isDue;
        /**
         * Kept as a String exactly as the server sends it; getTenDayBookInfo defaults it to an
         * empty string.
         */
        private String selfAllPunchCount;

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isDue() {
            return isDue;
        }

        public void setDue(boolean due) {
            isDue = due;
        }

        public String getSelfAllPunchCount() {
            return selfAllPunchCount;
        }

        public void setSelfAllPunchCount(String selfAllPunchCount) {
            this.selfAllPunchCount = selfAllPunchCount;
        }
    }

    /**
     * One article (a day's entry) in the catalog, including its playable URLs, its lock state and
     * its check-in state.
     */
    public static class ArticleListBean {
        private int articleId;
        private String articleName;
        private String url;
        private String urlCompressed;
        private String urlM3u8;
        private int duration;
        private int size;
        private boolean isTrial;
        private String imgUrl;
        private String detailUrl;

        /**
         * The sort field these accessors use is declared further down; Java allows that order.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        // 是否锁定
        private boolean isLock;

        // 是否打卡过
        private int punchType;

        private boolean isToday;

        private int day;// 第几天

        private int sort;//排序

        /**
         * Public and unlike the other fields has no accessor; getCatalogList copies it straight
         * into CatalogInfo.whaleId.
         */
        public String articleWhaleId;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getArticleName() {
            return articleName;
        }

        public void setArticleName(String articleName) {
            this.articleName = articleName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrlCompressed() {
            return urlCompressed;
        }

        public void setUrlCompressed(String urlCompressed) {
            this.urlCompressed = urlCompressed;
        }

        public String getUrlM3u8() {
            return urlM3u8;
        }

        public void setUrlM3u8(String urlM3u8) {
            this.urlM3u8 = urlM3u8;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public boolean isTrial() {
            return isTrial;
        }

        public void setTrial(boolean trial) {
            isTrial = trial;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public boolean isLock() {
            return isLock;
        }

        public void setLock(boolean lock) {
            isLock = lock;
        }

        public int getPunchType() {
            return punchType;
        }

        public void setPunchType(int punchType) {
            this.punchType = punchType;
        }

        public boolean isToday() {
            return isToday;
        }

        public void setToday(boolean today) {
            isToday = today;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }


    /**
     * 获得目录列表数据
     */
    public List<CatalogInfo> getCatalogList() {
        // A new list is returned even when there is no data, so callers get an empty list and
        // never null.
        List<CatalogInfo> catalogInfoList = new ArrayList<>();
        // Read once before the loop so that every item is compared with the same current track.
        MusicModel currentMusicModel = PlayerController.getCurrentMusic();
        // Every level of the nesting is checked, because a response can be missing any of them; an
        // empty article list also produces an empty result.
        if (data != null && data.getInformation() != null && data.getInformation().articleList != null && data.getInformation().getArticleList().size() > 0) {
            // One-based position counter. Three articles get indices 1, 2 and 3 in the order the
            // server sent them, whatever their sort values are.
            int i = 1;
            for (ArticleListBean itemData : data.getInformation().getArticleList()) {
                CatalogInfo catalogInfo = new CatalogInfo();
                catalogInfo.setPurchased(data.getInformation().isPurchase);
                catalogInfo.setTry(itemData.isTrial());
                catalogInfo.setArticleId(String.valueOf(itemData.getArticleId()));
                catalogInfo.setArticleName(itemData.getArticleName());
                catalogInfo.setDetailUrl(itemData.getDetailUrl());
                catalogInfo.setDuration(itemData.getDuration());
                // Converts megabytes to bytes; for example, size 3 becomes 3 * 1024 * 1024 =
                // 3145728.
                catalogInfo.setFileSize(itemData.getSize() * 1024 * 1024);
                catalogInfo.setImgUrl(itemData.getImgUrl());
                catalogInfo.setTotalCount(data.getInformation().getArticleTotal());
                catalogInfo.setUrl(itemData.getUrl());
                catalogInfo.setUrlCompressed(itemData.getUrlCompressed());
                catalogInfo.setUrlM3u8(itemData.getUrlM3u8());
                catalogInfo.setPurchased(!itemData.isLock);

                catalogInfo.setLock(itemData.isLock);

                // 设置打卡相关
                catalogInfo.setPunchType(itemData.punchType);
                catalogInfo.setToday(itemData.isToday);
                catalogInfo.setDay(itemData.day);// 第几天
                catalogInfo.setSortIndex(itemData.sort);// 排序
                // Passed through unchanged and can be null.
                catalogInfo.whaleId = itemData.articleWhaleId;
                //如果正在播放这首歌
                if (currentMusicModel != null) {
                    try {
                        // TextUtils.equals also returns true when both URLs are null, so in that
                        // case the item is flagged as playing.
                        if (TextUtils.equals(currentMusicModel.urlOnline, itemData.url)) {
                            catalogInfo.setPlaying(true);
                        }
                    } catch (Exception e) {

                    }
                }
                // The post-increment gives this item the current count before moving the counter
                // on for the next one.
                catalogInfo.setIndex(i++);
                catalogInfoList.add(catalogInfo);
            }
        }
        return catalogInfoList;
    }


    /**
     * 获取十日读书信息
     */
    public TenBookInfoBean getTenDayBookInfo() {
        // Starts with defaults of period 1, empty strings and isDue false, so callers never need a
        // null check.
        TenBookInfoBean tenBookInfo = new TenBookInfoBean();
        tenBookInfo.period = 1;
        tenBookInfo.title = "";
        tenBookInfo.selfAllPunchCount = "";
        // Overwrites all four fields only when a parsed header exists; a null title or count from
        // the server then replaces the empty default.
        if (data != null && data.getInformation() != null && data.getInformation().tenBookInfo != null) {
            tenBookInfo.period = data.getInformation().tenBookInfo.period;
            tenBookInfo.title = data.getInformation().tenBookInfo.title;
            tenBookInfo.isDue = data.getInformation().tenBookInfo.isDue;
            tenBookInfo.selfAllPunchCount = data.getInformation().tenBookInfo.selfAllPunchCount;
        }
        return tenBookInfo;
    }
}
