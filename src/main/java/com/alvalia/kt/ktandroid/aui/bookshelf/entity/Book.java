/*
 * Plain data holder for one downloaded book: an identifier, title, cover and file paths, author,
 * download address, creation time and an integer kind. It is filled either through the all-fields
 * constructor or through the empty constructor plus setters, and read back through getters and a
 * descriptive string.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.entity;

/**
 * 定义下载图书数据结构
 *
 */
public class Book {
    /**
     * Boxed, so it stays null after the empty constructor until setBookId is called.
     */
    private Long bookId;
    private String title;
    private String coverPath;
    /**
     * Primitive, so it is 0 until set.
     */
    private long createTime;
    private String path;
    private String author;
    private String downloadUrl;
    private int type;


    public Book(Long bookId, String title, String coverPath, long createTime, String path, String author, String downloadUrl, int type) {
        this.bookId = bookId;
        this.title = title;
        this.coverPath = coverPath;
        this.createTime = createTime;
        this.path = path;
        this.author = author;
        this.downloadUrl = downloadUrl;
        this.type = type;
    }

    public Book() {
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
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

    /**
     * Boxes the primitive field on return, so the result is never null.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prefixes the output with "DBBook" and lists every field in declaration order, quoting
        // the string fields.
        return "DBBook{" +
                "bookId=" + bookId +
                ", title='" + title + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", createTime=" + createTime +
                ", path='" + path + '\'' +
                ", author='" + author + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Takes a primitive long even though the getter returns a boxed Long.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
