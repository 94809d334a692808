package com.alvalia.kt.ktandroid.aui.ebook;

import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;

/**
 * 电子书阅读状态
 */

public class EbookState {

    //书籍的详情相关信息
    public SafeEBookDetail detail;

    //书名
    public String title = "";
    //书本封面
    public String coverUrl;
    //作者
    public String author;

    //页数
    public int pageIndex;
    /**
     * pageCount starts at 0; guard any division by it until it is set.
     */
    public int pageCount;

    //阅读时间
    public long startTime = 0;
    public long totalReadTime = 0;
    public int readProgress;

    //当前的页面的滚动位置
    public int scrollPosition = 0;
    public int scrollOffset = 0;
    public int fontSize;

    //最后一次阅读的章节、阅读时间
    public String chapterTitle = "";
    public long lastReadTime;

    //想法、书签数量
    public int bookmarkCount = 0;
    public int ideaCount = 0;

    //最后一次阅读的章节索引
    public int selectedChapter = -1;

    //文件地址
    public String fileUrl = "";

    /**
     * isDownloaded and downloadStatus are separate fields; nothing here keeps them in step.
     */
    public boolean isDownloaded = false;
    public boolean isFavorite = false;

    //下载状态
    public int downloadStatus;

    //是否读完
    public boolean isFinished = false;
}
