/*
 * Holds the reading state of one open e-book as public mutable fields with defaults. It has no
 * methods; other code reads and writes the fields directly.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;

/**
 * 电子书阅读状态
 */

public class EbookState {

    //书籍的详情相关信息
    public SafeEBookDetail detail;

    //本地电子书文件路径
    public String epubPath = "";
    //电子书id
    public String ebookId;
    //当前章节的epub路径
    public String epubHref;

    //页数
    public int pageIndex;
    /**
     * Holds a page count next to pageIndex; nothing here ties it to totalPages.
     */
    public int pageCount;

    //阅读时间
    public long startTime = 0;
    //上次上报阅读进度的时间（秒）
    public long lastReportTime = 0;
    //切换章节时页面的起始位置
    public int switchStartPosition;

    //当前页面的起止位置
    public int pageStartPosition = 0;
    /**
     * Like pageStartPosition, this starts at 0 until a page is laid out.
     */
    public int pageEndPosition = 0;
    //切换章节时页面的结束位置
    public int switchEndPosition;

    //最后一次阅读的章节、阅读时间
    public String chapterTitle = "";
    public long lastReadTime;

    //目录中的章节索引、当前页码
    public int catalogueIndex = 0;
    public int currentPage = 0;

    //总页数
    public int totalPages = -1;

    //当前页书签的想法id
    public String bookmarkId = "";

    /**
     * Starts false until another part of the code marks the book as downloaded.
     */
    public boolean isDownloaded = false;
    //当前页是否有书签
    public boolean isBookmarked = false;

    //进度条上选中的页码
    public int targetPage;

    //是否显示想法
    public boolean isIdeaOpen = false;
}
