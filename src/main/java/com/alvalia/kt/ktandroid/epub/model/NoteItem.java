/*
 * Serializable note or chapter row that orders by sortKey with the largest first. It identifies
 * itself by uniqueId and falls back to pageNum when either side lacks one.
 */
package com.alvalia.kt.ktandroid.epub.model;

import java.io.Serializable;
import java.util.List;

public class NoteItem implements Serializable, Comparable {

    private static final long serialVersionUID = -7195136434459250965L;

    public int pageNum;
    public String noteText;

    // 用于排序
    public int sortKey = -1;
    public String uniqueId;

    public String chapterName;

    public String chapterId = "";

    public int level = 1;

    public int parentId = -1;
    public List<String> keywords;

    public List<Anchor> positions;
    public int startOffset;
    public int endOffset;

    // 章节表（LocalChapterStore）中的一行
    public String bookId;
    public int sequence = -1;
    public int indexStart;
    public int indexEnd;
    public String src;
    public int readState;


    /**
     * Casts the argument, so passing anything other than a NoteItem throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        NoteItem anotherNote = (NoteItem) another;
        return compareSortKey(anotherNote);
    }

    /**
     * A null or non-NoteItem argument falls to Object identity, so the result is false.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof NoteItem)) {
            return super.equals(object);
        }
        NoteItem other = (NoteItem) object;
        if (other.uniqueId == null || uniqueId == null) {
            return other.pageNum == pageNum;
        }

        return other.uniqueId.equals(uniqueId);

    }

    @Override
    public int hashCode() {

        return uniqueId == null ? pageNum : uniqueId.hashCode();
    }

    /**
     * Descending order: comparing sortKeys 5 and 3 gives -1 for the 5, so it sorts first; equal
     * keys give 0.
     */
    public int compareSortKey(NoteItem anotherNote) {
        // 按sortKey降序排列
        if (this.sortKey == anotherNote.sortKey) {
            return 0;
        } else if (this.sortKey < anotherNote.sortKey) {
            return 1;
        } else {
            return -1;
        }
    }

}
