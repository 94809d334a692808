/*
 * Plain list-item holder for shelf entries, filled by BookShelfConverter.toItemList from a
 * BookShelfBean and read back through its getters. toItemList copies most fields from the bean,
 * but downloadStatus and productType are left for the setters. The setters store their values
 * unchanged, with no checks.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;

public class BookShelfItem {
    private String id;
    private String title;
    private String imgUrl;
    private String url;
    /**
     * toItemList stores the bean's size times 1024 here; a bean size of 3 becomes 3072.
     */
    private long size;
    /**
     * toItemList writes the same product id text to both id and productId.
     */
    private String productId;
    /**
     * toItemList fills this from the same title as title, and coverUrl repeats imgUrl in the same
     * way.
     */
    private String titleAlt;
    private String coverUrl;
    /**
     * Null until setDownloadStatus is called; toItemList does not set it.
     */
    private PackageDownloadStatus.DownloadState downloadStatus;

    private boolean purchased;
    private String code;
    private int shouldBuyChapterIndex;
    /**
     * toItemList sets this to true only when the bean's productType is 2.
     */
    private boolean audiobook;
    /**
     * toItemList does not set this, so converted items keep the default 0 whatever the bean's type
     * is.
     */
    private int productType;
    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public int getShouldBuyChapterIndex() {
        return shouldBuyChapterIndex;
    }

    public void setShouldBuyChapterIndex(int shouldBuyChapterIndex) {
        this.shouldBuyChapterIndex = shouldBuyChapterIndex;
    }

    public boolean isAudiobook() {
        return audiobook;
    }

    public void setAudiobook(boolean audiobook) {
        this.audiobook = audiobook;
    }

    public PackageDownloadStatus.DownloadState getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(PackageDownloadStatus.DownloadState downloadStatus) {
        this.downloadStatus = downloadStatus;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitleAlt() {
        return titleAlt;
    }

    public void setTitleAlt(String titleAlt) {
        this.titleAlt = titleAlt;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
