/*
 * Holds one article's learning progress: its id, type, name, total time and the last learn time.
 */
package com.alvalia.kt.ktandroid.task.comment;

/**
 * 进度信息
 */
public class ProgressInfoBean {

    public long articleId;
    public int learnProgress;
    public int lastLearnTime;
    public int articleType;
    public String articleName;
    public int articleTotalTime;
}
