package com.alvalia.kt.ktandroid.aui.ebook.idea;

/**
 * Holds one idea or underline. The adapter shows the content text only when isIdea is true.
 */
public class IdeaItem {

    public String noteId;
    public boolean isIdea;
    /**
     * Adjacent rows compare author.userId to decide whether to repeat the name, so it must be
     * non-null.
     */
    public IdeaAuthor author;
    public String title;
    public String content;
    public IdeaNote note;
    public String updateTime;
    public IdeaBook book;
    public IdeaAuthor sourceAuthor;
    /**
     * The list fragment sends the last item's value back as lastSortValue to fetch the next page.
     */
    public String sortValue;
    public int sortOrder;
    public int position;
    public static class IdeaBook {
        public String bookAuthor;
        public int bookId;
        public String bookTitle;
    }

    public static class IdeaAuthor {
        public String displayName;
        public String userId;
        public int userType;
        /**
         * Where the idea or bookmark sits: the chapter it belongs to, the chapter path it opens
         * at, and its position inside that chapter.
         */
        public String chapterId;
        public String startPosition;
        public int endPosition;
    }

    public static class IdeaNote {
        public String chapter;
        public int noteId;
        public String noteText;
        public int page;
        public boolean deleted;
    }
}
