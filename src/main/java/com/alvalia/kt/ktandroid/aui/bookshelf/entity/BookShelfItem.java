/*
 * Data holder for one stored bookshelf row, which can be either a book or a book list;
 * BookShelfDaoService reads and writes these rows. In that service, type 3 marks a book-list row
 * and types 1 and 2 mark books. A book belongs to a list when its bookListId equals the list's id,
 * and a bookListId beginning with "-" marks a book outside any list.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.entity;

/**
 * 书架条目实体
 *
 *  记录书架中的书和书单
 *
 */
public class BookShelfItem {

    /**
     * Boxed, unlike remoteId and the other numeric fields, so it can be null.
     */
    private Long userId;
    //远程id
    private long remoteId;
    private long updateTime;
    /**
     * A string rather than a number. BookShelfDaoService stores either the MD5 of a list title
     * here or, for a book taken out of a list, the bitwise complement of its remote id (remoteId 5
     * gives "-6").
     */
    private String bookListId;
    /**
     * Used as the descending sort key when the service lists shelves and the books inside a list.
     */
    private long lastReadingTime;
    /**
     * 3 means a book list; 1 and 2 are the book kinds the service queries as list members.
     */
    private int type;
    private long bookId;
    private long fileSize;
    private String title;
    private String coverPath;
    private String path;
    private long readingProgress;
    private String author;
    /**
     * Only carried in memory; nothing in the service queries on it.
     */
    private boolean selected;
    /**
     * Defaults to -1 only through the empty constructor, because the full constructor overwrites
     * it with its argument.
     */
    private int sortOrder = -1;
    private String extraInfo;

    public BookShelfItem() {
    }

    /**
     * Assigns all sixteen fields in parameter order, so the sortOrder default of -1 does not apply
     * here.
     */
    public BookShelfItem(Long userId, long remoteId, long updateTime, String bookListId, long lastReadingTime, int type, long bookId, long fileSize, String title, String coverPath, String path, long readingProgress, String author, boolean selected, int sortOrder, String extraInfo) {
        this.userId = userId;
        this.remoteId = remoteId;
        this.updateTime = updateTime;
        this.bookListId = bookListId;
        this.lastReadingTime = lastReadingTime;
        this.type = type;
        this.bookId = bookId;
        this.fileSize = fileSize;
        this.title = title;
        this.coverPath = coverPath;
        this.path = path;
        this.readingProgress = readingProgress;
        this.author = author;
        this.selected = selected;
        this.sortOrder = sortOrder;
        this.extraInfo = extraInfo;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public String getBookListId() {
        return bookListId;
    }

    public void setBookListId(String bookListId) {
        this.bookListId = bookListId;
    }

    public long getLastReadingTime() {
        return lastReadingTime;
    }

    public void setLastReadingTime(long lastReadingTime) {
        this.lastReadingTime = lastReadingTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getReadingProgress() {
        return readingProgress;
    }

    public void setReadingProgress(long readingProgress) {
        this.readingProgress = readingProgress;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
