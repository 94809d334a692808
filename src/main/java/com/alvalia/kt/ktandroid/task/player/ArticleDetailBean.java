/*
 * Holds the full detail of one article as carried in ArticleDetailResult. This covers playback and
 * download addresses, size, ordering, permissions, comment and progress counters, and reporting
 * data. It also nests audiobook and album information.
 */
package com.alvalia.kt.ktandroid.task.player;

import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

public class ArticleDetailBean {

    public String whaleId;
    public String cover;
    public String articleName;
    public long duration;
    public boolean hasDetail;
    public String urlOnline;
    public String urlDownload;
    public long size;
    public long sort;
    public int audioType;
    public boolean canComment;
    public boolean canPlay;
    public int cannotPlayType;
    public int playSourceType;
    public int commentCount;
    public int learnProgress;
    public long articleId;
    public long trialDuration;
    public String catalogWhaleId;
    public String cannotPlayText;
    public int allowedDownload;
    public ShenceDataInfo reportedData;
    public AudioBookBean audiobook;
    public AlbumBean album;

    /**
     * Nested audiobook part, giving its book type info and whether it is in the bookrack.
     */
    public static class AudioBookBean {
        public BookTypeInfo bookTypeInfo;
        public boolean isInBookrack;
    }
}
