/*
 * Holds one playback-history entry per article and persists it through the greenDAO session from
 * GreenDaoUtil. The entry records the id, audio or video type, time played, cover image, title and
 * subtitle. saveVideoHistory builds an entry from a VideoModel and passes it to saveHistory.
 * saveHistory writes it with insertOrReplace on a background thread via AsyncExecutor, so callers
 * return before the row is stored. getAllData reads the stored entries synchronously on the
 * calling thread.
 */
package com.alvalia.kt.ktandroid.db.history;

import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.util.util.AsyncExecutor;
import com.evviro.player.model.VideoModel;

import java.util.List;

public class ArticleHistoryModel {
    /**
     * Values stored in articleType; saveVideoHistory always uses TPYE_VIDEO.
     */
    public final static int TPYE_MUSIC = 0;
    public final static int TPYE_VIDEO = 1;
    String articleId;
    /**
     * 类型 0 音频   1视频
     */
    int articleType;

    /**
     * 播放时间
     */
    long lastTime;

    /**
     * 图片url
     */
    String imgUrl;

    /**
     * 标题
     */
    String title;

    /**
     * 副标题
     */
    String subTitle;

    public ArticleHistoryModel(String articleId, int articleType, long lastTime, String imgUrl, String title, String subTitle) {
        this.articleId = articleId;
        this.articleType = articleType;
        this.lastTime = lastTime;
        this.imgUrl = imgUrl;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * The no-arg constructor lets the DAO and saveVideoHistory create an instance and fill its
     * fields afterwards.
     */
    public ArticleHistoryModel() {
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public static void saveHistory(final ArticleHistoryModel articleHistoryModel) {

        // The write runs off the caller's thread and nothing is reported back, because onSuccess
        // is empty, so the caller cannot tell when or whether the row was stored.
        AsyncExecutor.executeInBackground(new AsyncExecutor.AsyncTaskCallback<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // insertOrReplace overwrites an existing row with the same key rather than adding
                // a second one.
                GreenDaoUtil.getDaoSession().getArticleHistoryModelDao().insertOrReplace(articleHistoryModel);
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });

    }

    /**
     * 保存视频播放记录
     */
    public static void saveVideoHistory(VideoModel videoModel) {
        // A missing model or a missing article id means no entry is built.
        if (videoModel == null||videoModel.articleId==null) {
            return;
        }
        ArticleHistoryModel articleHistoryModel = new ArticleHistoryModel();
        articleHistoryModel.articleId = videoModel.articleId;
        articleHistoryModel.articleType = TPYE_VIDEO;
        articleHistoryModel.imgUrl = videoModel.thumbUrl;
        // lastTime is the wall-clock time of this call in milliseconds, not a playback position.
        articleHistoryModel.lastTime = System.currentTimeMillis();
        // The lesson title becomes the main title, and the video's own title becomes the subtitle.
        articleHistoryModel.title = videoModel.lessonTitle;
        articleHistoryModel.subTitle = videoModel.title;

        saveHistory(articleHistoryModel);
    }

    /**
     * 获取所有数据
     */
    public static List<ArticleHistoryModel> getAllData() {
        // Runs on the calling thread, so calling it from the UI thread blocks on the database
        // read.
        return GreenDaoUtil.getDaoSession().getArticleHistoryModelDao().loadAll();
    }


}
