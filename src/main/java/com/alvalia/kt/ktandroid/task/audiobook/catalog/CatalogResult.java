/*
 * Turns the audiobook catalog response into models the player and list screens use. getCatalogList
 * walks data.information.articleList and builds one CatalogInfo per article. Each entry gets its
 * own per-article fields, the lesson-wide flags, a 1-based position, and a playing mark when it
 * matches the track PlayerController reports. getProgressInfo separately copies the last-learned
 * position into the model ProgressInfo, but only when the server also sets hasProgress. The nested
 * beans mirror the JSON and are read only through these two converters and plain accessors.
 */
package com.alvalia.kt.ktandroid.task.audiobook.catalog;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.audiobook.ProgressInfo;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Both converters build new objects on every call, so repeated calls give independent lists. Only
 * getCatalogList reads the player state.
 */
public class CatalogResult extends HttpResult {

    private DataBean data;

    /**
     * Gives null unless data, information and progressInfo are all present and hasProgress is
     * true. A progress block sent with hasProgress false is therefore ignored.
     */
    public ProgressInfo getProgressInfo() {
        ProgressInfo progressInfo = null;
        if (data != null && data.getInformation() != null && data.getInformation().getProgressInfo() != null && data.getInformation().hasProgress) {
            // The nested ProgressInfo has the same simple name as the imported model class, so it
            // is written fully qualified here to copy from one into the other.
            DataBean.InformationBean.ProgressInfo info = data.getInformation().getProgressInfo();
            progressInfo = new ProgressInfo();
            progressInfo.setArticleId(info.articleId);
            progressInfo.setArticleName(info.articleName);
            progressInfo.setArticleTotalTime(info.articleTotalTime);
            progressInfo.setArticleType(info.articleType);
            progressInfo.setLastLearnTime(info.lastLearnTime);
            progressInfo.setLearnProgress(info.learnProgress);
        }

        return progressInfo;
    }

    /**
     * Always gives a non-null list. It is empty when data, information or articleList is missing
     * or empty, and otherwise has exactly one entry per article, in response order.
     */
    public List<CatalogInfo> getCatalogList() {
        List<CatalogInfo> list = new ArrayList<CatalogInfo>();
        // Read once before the loop, so every entry is compared against the same current track
        // even if playback changes meanwhile.
        MusicModel currentMusicModel = PlayerController.getCurrentMusic();
        if (data != null && data.getInformation() != null && data.getInformation().articleList != null && data.getInformation().getArticleList().size() > 0) {
            // The position is counted from 1 in response order and is independent of the server's
            // sort value. The third article gets index 3 whatever its sort is.
            int index = 1;
            for (DataBean.InformationBean.ArticleListBean articleListBean : data.getInformation().getArticleList()) {
                CatalogInfo catalogInfo = new CatalogInfo();
                // Purchase state, total count and lesson name are lesson-wide, so every entry
                // carries the same values.
                catalogInfo.setPurchased(data.getInformation().isPurchase);
                catalogInfo.setTry(articleListBean.isTrial());
                // The int id is turned into a string by concatenation, for example 42 becomes
                // "42". This matches the string comparison with the current track below.
                catalogInfo.setArticleId(articleListBean.getArticleId() + "");
                catalogInfo.setArticleName(articleListBean.getArticleName());
                catalogInfo.setDetailUrl(articleListBean.getDetailUrl());
                catalogInfo.setDuration(articleListBean.getDuration());
                // The size is scaled by 1024 * 1024. For example, size 3 becomes 3145728.
                catalogInfo.setFileSize(articleListBean.getSize() * 1024 * 1024);
                catalogInfo.setImgUrl(articleListBean.getImgUrl());
                // This is the lesson's articleTotal from the server, not the number of entries in
                // this list.
                catalogInfo.setTotalCount(data.getInformation().getArticleTotal());
                catalogInfo.setUrl(articleListBean.getUrl());
                catalogInfo.setUrlCompressed(articleListBean.getUrlCompressed());
                catalogInfo.setUrlM3u8(articleListBean.getUrlM3u8());
                // The private fields of the nested bean are read directly here; Java allows this
                // within the same top-level class.
                catalogInfo.setSortIndex(articleListBean.sort);
                catalogInfo.setCanPlay(articleListBean.isCanPlay());
                catalogInfo.setCannotPlayType(articleListBean.cannotPlayType);
                catalogInfo.setLessonName(data.information.lessonName);
                // A separate ShenceDataInfo is constructed for each entry from the lesson's
                // reportedData, and only its playType is set per article. Entries get none when
                // reportedData is absent.
                if (data.getInformation().reportedData != null) {
                    ShenceDataInfo shenceDataInfo = new ShenceDataInfo(data.getInformation().reportedData);
                    shenceDataInfo.playType = articleListBean.playType;
                    catalogInfo.setShenceDataInfo(shenceDataInfo);
                }
                catalogInfo.trialDuration = articleListBean.trialDuration;
                catalogInfo.haveDetail = articleListBean.haveDetail;
                catalogInfo.allowedDownload = articleListBean.allowedDownload;
                catalogInfo.whaleId = articleListBean.articleWhaleId;
                // TextUtils.equals tolerates a null articleId on the current track. Only an exact
                // string match marks the entry as playing; for example, "42" matches article 42.
                if (currentMusicModel != null && TextUtils.equals(currentMusicModel.articleId, "" + articleListBean.articleId)) {
                    catalogInfo.setPlaying(true);
                }
                // The index is assigned before incrementing, so the first entry gets 1.
                catalogInfo.setIndex(index);
                index++;
                list.add(catalogInfo);
            }
        }
        return list;
    }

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

        /**
         * Lesson-level part of the response. Its fields apply to every article in articleList.
         */
        public static class InformationBean {

            private int articleTotal;
            private List<ArticleListBean> articleList;
            private boolean isPurchase;
            private boolean hasProgress;
            private ProgressInfo progressInfo;

            private String lessonName;

            private ShenceDataInfo reportedData;

            /**
             * isPurchase and setPurchase, like isIsPurchase and setIsPurchase below, read and
             * write the same isPurchase field.
             */
            public boolean isPurchase() {
                return isPurchase;
            }

            public void setPurchase(boolean purchase) {
                isPurchase = purchase;
            }

            public boolean isHasProgress() {
                return hasProgress;
            }

            public void setHasProgress(boolean hasProgress) {
                this.hasProgress = hasProgress;
            }

            public ProgressInfo getProgressInfo() {
                return progressInfo;
            }

            public void setProgressInfo(ProgressInfo progressInfo) {
                this.progressInfo = progressInfo;
            }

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

            public List<ArticleListBean> getArticleList() {
                return articleList;
            }

            public void setArticleList(List<ArticleListBean> articleList) {
                this.articleList = articleList;
            }

            /**
             * Server-side progress record. getProgressInfo copies all six fields into the model
             * class unchanged.
             */
            public static class ProgressInfo {
                private long articleId;
                private String articleName;
                private int lastLearnTime;
                private int articleTotalTime;
                private int learnProgress;
                private int articleType;

                public long getArticleId() {
                    return articleId;
                }

                public void setArticleId(long articleId) {
                    this.articleId = articleId;
                }

                public String getArticleName() {
                    return articleName;
                }

                public void setArticleName(String articleName) {
                    this.articleName = articleName;
                }

                public int getLastLearnTime() {
                    return lastLearnTime;
                }

                public void setLastLearnTime(int lastLearnTime) {
                    this.lastLearnTime = lastLearnTime;
                }

                public int getArticleTotalTime() {
                    return articleTotalTime;
                }

                public void setArticleTotalTime(int articleTotalTime) {
                    this.articleTotalTime = articleTotalTime;
                }

                public int getLearnProgress() {
                    return learnProgress;
                }

                public void setLearnProgress(int learnProgress) {
                    this.learnProgress = learnProgress;
                }

                public int getArticleType() {
                    return articleType;
                }

                public void setArticleType(int articleType) {
                    this.articleType = articleType;
                }
            }

            /**
             * One chapter of the catalog. getCatalogList reads every field of it, some directly
             * rather than through accessors.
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
                 * Passed to setSortIndex as is; it is separate from the 1-based position that
                 * getCatalogList assigns.
                 */
                private int sort;
                private boolean canPlay;
                private int cannotPlayType; //0默认（没数据或1可以播放）1.需要订阅微课 2.已被举报违规  3.ios端非法传输视频3的可以播放
                /**
                 * These public fields are copied straight onto CatalogInfo without conversion;
                 * articleWhaleId goes to whaleId.
                 */
                public int trialDuration;
                public boolean haveDetail;
                public int allowedDownload;
                public String articleWhaleId;
                /**
                 * It has no accessor; getCatalogList reads it directly to set the playType of each
                 * entry's ShenceDataInfo.
                 */
                private int playType; //1免费2付费3vip付费课程4电子书5有声书

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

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

                public boolean isCanPlay() {
                    return canPlay;
                }

                public void setCanPlay(boolean canPlay) {
                    this.canPlay = canPlay;
                }

                public int getCannotPlayType() { return cannotPlayType; }

                public void setCannotPlayType(int cannotPlayType) { this.cannotPlayType = cannotPlayType; }
            }
        }
    }
}
