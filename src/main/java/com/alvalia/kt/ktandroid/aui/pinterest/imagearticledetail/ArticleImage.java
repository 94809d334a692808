package com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail;

/**
 * One page entry of an ArticleDetail, as returned by getPages. This is a plain holder and the
 * setters store values unchecked. Strings stay null and numbers stay 0 until they are set.
 */
public class ArticleImage {
    private String imageUrl;
    private String title;
    private long timestamp;
    private String author;
    private String summary;
    private String source;
    private String link;
    private int sortOrder;
    private long size;
    private String coverUrl;
    private String tag;
    private String category;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
