/*
 * Write-only bookmark holder: the setters store the chapter name, the bookmarked text and a
 * progress value kept as a String.
 */
package com.alvalia.kt.ktandroid.aui.ebook.bookmark;

/**
 * 书签：所在章节名、书签处的正文和阅读进度
 */
public class BookmarkItem {

    private String content;
    private String chapterName;
    private String progress;

    public void setContent(String content) {
        this.content = content;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
