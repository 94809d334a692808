/*
 * Holds the mutable state of one chapter-end page: chapter and page position, layout sizes, the
 * like and idea counts, and the page's content lists. Nearly every setter assigns its argument
 * unchanged. The one exception is setCurrentChapterIndex, which remaps -1. Writing a field
 * directly skips that remapping.
 */
package com.alvalia.kt.ktandroid.epub.cache;

import com.alvalia.kt.ktandroid.epub.model.BookContent;

import java.util.ArrayList;

/**
 * Mutable state of one chapter-end page. The fields are public, so the setters are optional. The
 * defaults are type 1 and currentPage 1.
 */
public class ChapterEndData {
    public int type = 1;
    public int currentChapterIndex;
    public String chapterTitle;
    public int currentPage = 1;

    public int startOffset;
    public int totalPages;
    public boolean isChecked;
    public int readingChapterIndex;
    public int targetCharIndex;
    public int dianzanSize;
    public int pageIdeaCount;
    public String ebookId;
    /**
     * -1 means no locked chapter has been assigned yet.
     */
    public int firstLockedChapter = -1;

    public String epubPath;
    public int chapterPageCount;
    public int pageInChapter;
    public float endViewHeight;

    public int totalCount;
    public float density;
    public float scaledDensity;
    public boolean liked;
    public int viewHeight;

    public boolean hasIdea;
    public int viewWidth;
    /**
     * Stays null until a caller assigns it; nothing in this class creates the list.
     */
    public ArrayList<String> titleLines;
    /**
     * Like titleLines, this is null until assigned, so readers must check for null before
     * iterating.
     */
    public ArrayList<BookContent> chapterPages;
    public int chapterCount;

    // -1 is stored as 0
    public void setCurrentChapterIndex(int currentChapterIndex) {
        // Only -1 is remapped. Other negative values, such as -2, are stored unchanged.
        if(currentChapterIndex == -1){
            this.currentChapterIndex = 0;
        }else{
            this.currentChapterIndex = currentChapterIndex;
        }
    }

    public void setReadingChapterIndex(int readingChapterIndex) {
        this.readingChapterIndex = readingChapterIndex;
    }

    public void setTargetCharIndex(int targetCharIndex) {
        this.targetCharIndex = targetCharIndex;
    }

    public void setDianzanSize(int dianzanSize) {
        this.dianzanSize = dianzanSize;
    }

    public void setPageIdeaCount(int pageIdeaCount) {
        this.pageIdeaCount = pageIdeaCount;
    }

    /**
     * No clamping against totalPages or chapterPageCount is done, so any int is accepted,
     * including 0.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEbookId(String ebookId) {
        this.ebookId = ebookId;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setChapterPageCount(int chapterPageCount) {
        this.chapterPageCount = chapterPageCount;
    }

    public void setPageInChapter(int pageInChapter) {
        this.pageInChapter = pageInChapter;
    }

    public void setFirstLockedChapter(int firstLockedChapter) {
        this.firstLockedChapter = firstLockedChapter;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
