package com.alvalia.kt.ktandroid.epub.cache;

import com.alvalia.kt.ktandroid.epub.model.BookContent;

import java.util.ArrayList;

/**
 * Mutable state of one chapter-end page. The fields are public, so the setters are optional. The
 * defaults are type 1 and chapterIndex 1.
 */
public class ChapterEndData {
    public int type = 1;
    public int readingProgress;
    public String bookTitle;
    public int chapterIndex = 1;

    public int startOffset;
    public int endOffset;
    public boolean isChecked;
    public int ideaSize;
    public int ideaState;
    public int dianzanSize;
    public int dianzanState;
    public String sectionTitle;
    /**
     * -1 means no sequence has been assigned yet, the same value local_idea uses as its column
     * default.
     */
    public int sequence = -1;

    public String content;
    public int pageNo;
    public int height;
    public float lineSpacing;

    public int totalCount;
    public float density;
    public float scaledDensity;
    public boolean liked;
    public int viewHeight;

    public boolean hasIdea;
    public int viewWidth;
    public ArrayList<String> imageUrls;
    public ArrayList<BookContent> ideaList;
    public int ideaLimit;

    // -1 is stored as 0
    public void setReadingProgress(int readingProgress) {
        // Only -1 is mapped to 0; any other negative value is kept as given.
        if(readingProgress == -1){
            this.readingProgress = 0;
        }else{
            this.readingProgress = readingProgress;
        }
    }

    public void setIdeaSize(int ideaSize) {
        this.ideaSize = ideaSize;
    }

    public void setIdeaState(int ideaState) {
        this.ideaState = ideaState;
    }

    public void setDianzanSize(int dianzanSize) {
        this.dianzanSize = dianzanSize;
    }

    public void setDianzanState(int dianzanState) {
        this.dianzanState = dianzanState;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
