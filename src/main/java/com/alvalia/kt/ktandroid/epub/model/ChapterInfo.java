/*
 * Chapter data holder whose identity rests on chapterId alone.
 */
package com.alvalia.kt.ktandroid.epub.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节的数据模型类
 */
public class ChapterInfo {

    public String title;

    public int wordCount;

    public int startPage;
    public int endPage;

    public List<String> tags;

    public List<TextLine> sections;

    public List<TextBlock> notes;
    public ArrayList<String> paragraphs;

    public int chapterId;

    public int index;

    /**
     * Two chapters are equal when their chapterId matches, whatever their titles or page ranges;
     * hashCode returns chapterId itself, so hash-based sets and maps group them the same way.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChapterInfo) {
            ChapterInfo other = (ChapterInfo) obj;
            return other.chapterId == this.chapterId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return chapterId;
    }

}
