/*
 * Stores and reads the last playback position of each article through greenDAO. saveMusicProgress
 * forwards to saveProgress only while the current player item is a non-video track. saveProgress
 * drops writes that fall within the ClickThrottle window or have an empty or "0" id. Otherwise it
 * builds a row stamped with the current time and writes it with insertOrReplace on a background
 * thread. getProgress looks up the row for one article id synchronously and returns it as a
 * ProgressBean, falling back to zeros. The fields are public and are also written directly by the
 * static methods.
 */
package com.alvalia.kt.ktandroid.db.history;

import android.text.TextUtils;

import com.alvalia.kt.ktandroid.db.ArticleProgressModelDao;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.util.util.AsyncExecutor;

/**
 * 每一篇文章的播放进度记录
 */
public class ArticleProgressModel {
    public String articleId;
    /**
     * dbProgress and dbPosition are stored exactly as given; getProgress hands them back in
     * ProgressBean.dbCurPos and ProgressBean.dbProgress respectively.
     */
    public long dbProgress;
    public int dbPosition;

    /**
     * 更新时间戳
     */
    public long updateTime;

    /**
     * 视频音频总时长
     */
    public long wholeDuration;

    public ArticleProgressModel(String articleId, long dbProgress,int dbPosition, long updateTime, long wholeDuration) {
        this.articleId = articleId;
        this.dbProgress = dbProgress;
        this.dbPosition = dbPosition;
        this.updateTime = updateTime;
        this.wholeDuration = wholeDuration;
    }

    public ArticleProgressModel() {
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public long getDbProgress() {
        return dbProgress;
    }

    public void setDbProgress(long dbProgress) {
        this.dbProgress = dbProgress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Nothing is saved when no item is playing or when PlayerController's current item reports a
     * video type, whatever articleId says.
     */
    public static void saveMusicProgress(String articleId, long dbProgress,int dbPosition, long wholeDuration) {
        MusicModel musicModel = PlayerController.getCurrentMusic();
        if (musicModel == null || !musicModel.isNotVideoType()) {
            return;
        }
        saveProgress(articleId, dbProgress, dbPosition,wholeDuration);
    }




    public static void saveProgress(final String articleId, final long dbProgress, final int dbPosition, final long wholeDuration) {
        // Returns early whenever ClickThrottle.isFastClickWithin(5000L) is true, which rate-limits
        // saves; an empty id or the id "0" is never stored.
        if(ClickThrottle.isFastClickWithin(5000L) || TextUtils.isEmpty(articleId) || articleId.equals("0")){
            return;
        }
        AsyncExecutor.executeInBackground(new AsyncExecutor.AsyncTaskCallback<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                ArticleProgressModel progressModel = new ArticleProgressModel();
                progressModel.articleId = articleId;
                progressModel.dbProgress = dbProgress;
                progressModel.wholeDuration = wholeDuration;
                progressModel.dbPosition = dbPosition;
                // updateTime is taken when the background task runs, which can be slightly later
                // than the call.
                progressModel.updateTime = System.currentTimeMillis();
                // Database failures are only printed and onSuccess below is empty, so a failed
                // save is silent to the caller.
                try {
                    GreenDaoUtil.getDaoSession().getArticleProgressModelDao().insertOrReplace(progressModel);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });

    }


    /**
     * 获取保存的播放进度
     */
    public static ProgressBean getProgress(String articleId) {
        if (!TextUtils.isEmpty(articleId)) {
            try {
                // unique() returns null when no row matches; any exception it throws is swallowed
                // below and also leads to the zero result.
                ArticleProgressModel articleProgressModel = GreenDaoUtil.getDaoSession().getArticleProgressModelDao().queryBuilder().where(ArticleProgressModelDao.Properties.ArticleId.eq(articleId)).unique();
                if (articleProgressModel != null)
                    return new ProgressBean(articleProgressModel.dbProgress, articleProgressModel.wholeDuration, articleProgressModel.dbPosition);

            } catch (Exception e) {
            }
        }
        // An empty id, no matching row and a query error all yield zeros, so callers cannot tell a
        // never-played article from a failed lookup.
        return new ProgressBean(0, 0,0);
    }

    /**
     * Plain result holder that getProgress fills positionally from the stored row.
     */
    public static class ProgressBean {
        public long dbCurPos;
        public long dbTotalDura;
        public int dbProgress;

        public ProgressBean(long dbCurPos, long dbTotalDura,int dbProgress) {
            this.dbCurPos = dbCurPos;
            this.dbTotalDura = dbTotalDura;
            this.dbProgress = dbProgress;
        }
    }

    @Override
    public String toString() {
        // wholeDuration is not included in this text.
        return "ArticleProgressModel{" +
                "articleId='" + articleId + '\'' +
                ", dbProgress=" + dbProgress +
                ", dbPosition=" + dbPosition +
                ", updateTime=" + updateTime +
                '}';
    }

    public int getDbPosition() {
        return dbPosition;
    }

    public void setDbPosition(int dbPosition) {
        this.dbPosition = dbPosition;
    }

    public long getWholeDuration() {
        return wholeDuration;
    }

    public void setWholeDuration(long wholeDuration) {
        this.wholeDuration = wholeDuration;
    }
}
