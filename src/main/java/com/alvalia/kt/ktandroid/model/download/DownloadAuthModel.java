/*
 * Public-field record of article and lesson right values plus a canPlay flag.
 */
package com.alvalia.kt.ktandroid.model.download;

public class DownloadAuthModel {
    public int articleId;
    public int noRightType;
    public int lessonId;
    public int lessonRightType;
    public int playRightType;
    public String articleWhaleId;
    public boolean canPlay;
}
