/*
 * Holds one learning-history record for an article of a lesson: last learn time, total time,
 * progress, type and a lesson-wide progress. The fields are public and also reachable through
 * getters and setters, and the full constructor fills all nine at once. When Gson is built to
 * exclude fields without @Expose, only the annotated fields take part in JSON, which leaves out id
 * and lessonTotalProgress.
 */
package com.alvalia.kt.ktandroid.model.download;

import com.google.gson.annotations.Expose;

public class DownloadLessonModel {
    private Long id;
    @Expose
    public String lessonId;
    @Expose
    public long articleId;
    @Expose
    public String articleName;
    @Expose
    public long lastLearnTime;//最新学习时间
    @Expose
    public long articleTotalTime;//总时间
    @Expose
    public long learnProgress;//学习进度
    @Expose
    public long articleType;
    public int lessonTotalProgress;

    /**
     * The arguments map one-to-one onto the fields in declaration order.
     */
    public DownloadLessonModel(Long id, String lessonId, long articleId, String articleName, long lastLearnTime, long articleTotalTime, long learnProgress, long articleType, int lessonTotalProgress) {
        this.id = id;
        this.lessonId = lessonId;
        this.articleId = articleId;
        this.articleName = articleName;
        this.lastLearnTime = lastLearnTime;
        this.articleTotalTime = articleTotalTime;
        this.learnProgress = learnProgress;
        this.articleType = articleType;
        this.lessonTotalProgress = lessonTotalProgress;
    }

    /**
     * Leaves id null, the strings null and the numbers at 0.
     */
    public DownloadLessonModel() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public long getArticleId() {
        return this.articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return this.articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public long getLastLearnTime() {
        return this.lastLearnTime;
    }

    public void setLastLearnTime(long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public long getArticleTotalTime() {
        return this.articleTotalTime;
    }

    public void setArticleTotalTime(long articleTotalTime) {
        this.articleTotalTime = articleTotalTime;
    }

    public long getLearnProgress() {
        return this.learnProgress;
    }

    public void setLearnProgress(long learnProgress) {
        this.learnProgress = learnProgress;
    }


    public long getArticleType() {
        return articleType;
    }

    public void setArticleType(long articleType) {
        this.articleType = articleType;
    }

    public int getLessonTotalProgress() {
        return lessonTotalProgress;
    }

    public void setLessonTotalProgress(int lessonTotalProgress) {
        this.lessonTotalProgress = lessonTotalProgress;
    }

}
